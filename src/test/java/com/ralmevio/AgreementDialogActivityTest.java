package com.ralmevio;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.agreement.CacheItem;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogActivityTest {

    @Test
    public void acceptSavesConsentAndLetsTheGameGoOn() {
        AgreementDialogActivity dialog = Robolectric.buildActivity(AgreementDialogActivity.class).get();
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
        accept.setTag(2);

        dialog.onClick(accept);

        assertTrue(CacheItem.get(dialog).isSaved());
        assertTrue(wentOn[0]);
        assertTrue(dialog.isFinishing());
    }
}
