/*
 * Checks that IdentifierSdk.getOuid throws a RuntimeException before init. After init, isSupported
 * must match IdentifierManager.supported, getOuid must return null and SdkState.initialized must
 * be set.
 */
package sdk.identifier.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import sdk.identifier.provider.IdentifierManager;

// the OUID API asks the vendor provider through IdentifierManager; it refuses before init.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IdentifierSdkTest {

    @Test
    public void initThenAskProvider() {
        // The shared flag is reset first, so the check before init does not depend on other tests
        // that ran in the same process.
        SdkState.initialized = false;
        try {
            IdentifierSdk.getOuid(RuntimeEnvironment.getApplication());
            // Reaching fail() means no exception was thrown; the message must match exactly.
            fail();
        } catch (RuntimeException e) {
            assertEquals("SDK Need Init First!", e.getMessage());
        }
        IdentifierSdk.init(RuntimeEnvironment.getApplication());
        assertEquals(IdentifierManager.supported, IdentifierSdk.isSupported());
        // no vendor provider answers here
        assertNull(IdentifierSdk.getOuid(RuntimeEnvironment.getApplication()));
        assertTrue(SdkState.initialized);
    }
}
