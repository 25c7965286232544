/*
 * Sets Glide's disk cache to a 100 MB cache named glideCache. It first sets an
 * InternalCacheDiskCacheFactory built from the context and then replaces it. When external storage
 * reports "mounted", the replacement is a DiskLruCacheFactory under the app's external cache directory;
 * otherwise it is the same internal one again. Manifest parsing is off, so Glide does not look for
 * modules declared in the manifest; @GlideModule lets Glide's compiler register this one.
 */
package com.lannelor.vanalyasis.view.offline;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class DiskCacheModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 1024 * 1024 * 100 = 104,857,600 bytes, which fits in an int before it is widened to
        // long.
        long diskCacheSizeBytes = 1024 * 1024 * 100; // 100 MB
        // Later setDiskCache calls replace this one, so only the branch below decides the cache
        // used.
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glideCache", diskCacheSizeBytes));
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String downloadCacheDirectory = context.getExternalCacheDir().getAbsolutePath();
            String diskCacheFolder = downloadCacheDirectory + "/glideCache";
            builder.setDiskCache(new DiskLruCacheFactory(diskCacheFolder, diskCacheSizeBytes));
        } else {
            //这是如果上面的路径不可用的时候给的备用路径。
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glideCache", diskCacheSizeBytes));
        }
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
