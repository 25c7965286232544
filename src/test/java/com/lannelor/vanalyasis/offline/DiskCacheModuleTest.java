/*
 * Checks that Glide, rebuilt for the test application, keeps what it downloads in a glideCache
 * folder under the app's internal cache directory. External storage is marked removed before Glide
 * is built. A four-byte file is then fetched through downloadOnly, and once the future completes,
 * the folder must hold more than one file.
 */
package com.lannelor.vanalyasis.offline;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.bumptech.glide.Glide;

import com.lannelor.vanalyasis.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Future;

/** Glide finds the app's module (registered by Glide's compiler) and keeps what it loads in glideCache. */
@RunWith(RobolectricTestRunner.class)
public class DiskCacheModuleTest {

    @Test
    public void glideKeepsDownloadsInTheModulesCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Glide.tearDown(); // Glide is process-wide: build it again for this test's application
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        File source = new File(app.getFilesDir(), "photo.bin");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(new byte[] {1, 2, 3, 4});
        }
        // submit returns a Future; the test polls isDone instead of blocking on get.
        Future<File> download = Glide.with(app).downloadOnly().load(source).submit();
        AppDriver.waitFor(download::isDone);
        File cache = new File(app.getCacheDir(), "glideCache");
        String[] files = cache.list();
        // Glide's disk cache keeps a journal file beside its entries, so more than one file means
        // a downloaded entry was actually written.
        assertTrue("files in " + cache, files != null && files.length > 1);
    }
}
