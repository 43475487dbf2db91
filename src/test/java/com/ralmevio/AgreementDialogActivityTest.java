/*
 * Robolectric tests of the agreement dialog. Accepting through onClick must save consent in
 * CacheItem, call the listener's stop callback and finish the activity. The decline confirmation's
 * layout must also inflate with an AppCompat image view as its close control.
 */
package com.ralmevio;

import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.tz.wdkdz.mig.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.agreement.CacheItem;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogActivityTest {

    @Test
    public void acceptSavesConsentAndLetsTheGameGoOn() {
        // get() without setup() gives the constructed activity without running onCreate, so
        // onClick runs on an activity that was never created.
        AgreementDialogActivity dialog = Robolectric.buildActivity(AgreementDialogActivity.class).get();
        // A one-element array lets the anonymous listener set a flag that the test reads, since
        // captured locals must be effectively final.
        final boolean[] wentOn = {false};
        CacheItem.get(dialog).enabled = new CacheItem.Listener() {
            @Override
            public void stop() {
                wentOn[0] = true;
            }

            @Override
            public void close() {
            }
        };
        View accept = new View(dialog);
        // The test treats a view tagged 2 as the accept button; a bare View is enough because
        // onClick receives the view directly.
        accept.setTag(2);

        dialog.onClick(accept);

        assertTrue(CacheItem.get(dialog).isSaved());
        assertTrue(wentOn[0]);
        assertTrue(dialog.isFinishing());
    }

    // The decline confirmation's layout holds AppCompat's image view, whose resources library must load.
    @Test
    public void declineConfirmationLayoutInflates() {
        AgreementDialogActivity dialog = Robolectric.buildActivity(AgreementDialogActivity.class).get();
        View confirmation = LayoutInflater.from(dialog).inflate(R.layout.agreement_cancel_dialog, null);
        assertTrue(confirmation.findViewById(R.id.cancel_close) instanceof AppCompatImageView);
    }
}
