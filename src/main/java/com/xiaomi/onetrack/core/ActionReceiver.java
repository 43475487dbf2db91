/*
 * Listens for broadcasts and, when the intent's action equals either of two strings, writes one of
 * two descriptions to the debug log; it keeps no state and ignores every other action.
 */
package com.xiaomi.onetrack.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger;

import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.i111i1iI;
import i11I1Ii.iiii11I1.iiii11I1.i111i1iI.i111i1iI.iiii11I1_2;

public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(i111i1iI.i111i1iI(new byte[]{}, 223))
                || action.equals(i111i1iI.i111i1iI(new byte[]{}, 45))) {
            // The description is chosen by a separate comparison with a third string, made only
            // after the action has matched one of the two above.
            String stateDescription = action.equals(i111i1iI.i111i1iI(new byte[]{}, 64))
                    ? iiii11I1_2.i111i1iI(new byte[]{}, 182)
                    : i111i1iI.i111i1iI(new byte[]{}, 19);
            Logger.debug(i111i1iI.i111i1iI(new byte[]{}, 243),
                    stateDescription);
        }
    }
}
