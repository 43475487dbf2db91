package com.xiaomi.ad.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

// The ad-common file helpers write and read back a file; a write into a missing folder fails cleanly.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilsTest {

    @Test
    public void writeThenRead() {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        assertTrue(FileUtils.writeBytes("hello".getBytes(), file));
        assertEquals("hello", FileUtils.readFile(file));
        assertFalse(FileUtils.writeBytes("x".getBytes(), new File(file, "sub/x.txt")));
    }
}
