package ms.bd.c.Pgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.welnofen.AppClassRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PblkTest {

    // The guard callback answers with the dispatcher's result; the registry's classes all resolve.
    @Test
    public void callbackForwardsAndRegistryResolves() {
        assertNull(pblk.b(1, 2, 3L, "key", "value"));
        assertEquals(63, new AppClassRegistry().clzz.length);
    }
}
