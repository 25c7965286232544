/*
 * Runs on the IntentService worker thread. It takes a download URL from the "url" extra, streams
 * the file into FileUtils.updateDir as vanalyasis.apk, and on success opens the system installer
 * through the app's FileProvider. A failed download shows a toast and returns without launching
 * the installer. Each request writes to the same file name.
 */
package com.lannelor.vanalyasis.service;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.lannelor.vanalyasis.util.FileUtils;
import com.lannelor.vanalyasis.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载新版本安装包（extra "url"）到升级目录，然后请系统安装
 */
public class ApkUpdateService extends IntentService {

    public ApkUpdateService() {
        super("ApkUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing intent, or an absent or empty url, ends the request silently.
        String url = intent == null ? null : intent.getStringExtra("url");
        if (url == null || url.isEmpty()) {
            return;
        }
        File dir = new File(FileUtils.updateDir);
        // If the directory cannot be created, opening the output stream throws and the failure
        // toast is shown.
        dir.mkdirs();
        File apk = new File(dir, "vanalyasis.apk");
        // Both streams close when the copy finishes or fails. FileOutputStream truncates any
        // earlier vanalyasis.apk before writing.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NetworkUtil.showToast("下载失败，请稍后重试", false);
            return;
        }
        // The authority packageName + ".fileprovider" must match a FileProvider configured for the
        // app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because a Service has no activity task. GRANT_READ_URI_PERMISSION
        // lets the installer read the content URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(install);
    }
}
