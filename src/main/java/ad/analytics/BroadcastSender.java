/*
 * Sends one of two broadcast intents, chosen by a boolean, through the application context when
 * analytics starts or stops.
 */
package ad.analytics;

import android.content.Intent;

import app.helper.GlobalContext;
import decoder.StringDecoder;
import decoder.StringDecoder2;

public class BroadcastSender {
    public static void sendStartBroadcast(boolean debugMode) {
        if (debugMode) {
            GlobalContext.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[0], 162)));
        } else {
            GlobalContext.getApplication().sendBroadcast(new Intent(StringDecoder2.decode(new byte[0], 36)));
        }
    }

    /**
     * A true flag sends one action and false sends the other; nothing else is attached to the
     * intent.
     */
    public static void sendStopBroadcast(boolean analyticsEnabled) {
        if (analyticsEnabled) {
            GlobalContext.getApplication().sendBroadcast(new Intent(StringDecoder2.decode(new byte[0], 58)));
        } else {
            GlobalContext.getApplication().sendBroadcast(new Intent(StringDecoder.decode(new byte[0], 178)));
        }
    }
}
