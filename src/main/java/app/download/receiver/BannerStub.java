/*
 * Holds a receiver that removes a download's entry from SdkCallback's downloadStates map when a
 * matching broadcast arrives. SdkCallback.addListener creates the single instance and registers
 * its receiver.
 */
package app.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.strings.StringDecoder2;

public class BannerStub {
    public static BannerStub instance;
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Only one decoded action is handled. The map key is the URI's scheme-specific part,
            // so a URI "x:abc" removes the entry "abc", while an empty part removes nothing.
            if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 176), action)) {
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                String key = uri.getSchemeSpecificPart();
                if (!TextUtils.isEmpty(key)) {
                    SdkCallback.getInstance().downloadStates.remove(key);
                }
            }
        }
    };
}
