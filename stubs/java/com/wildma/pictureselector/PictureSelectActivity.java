// Stand-in for the unserved PictureSelector library (com.wildma.pictureselector), camera and
// gallery: picks the newest image of the shared Pictures folder, crops it to the asked ratio and
// size when cropping is on, and answers its path (RESULT_OK), or RESULT_CANCELED when there is none.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureSelectActivity extends Activity {
    public static final String ENABLE_CROP = "enable_crop";
    public static final String CROP_WIDTH = "crop_width";
    public static final String CROP_HEIGHT = "crop_Height";
    public static final String RATIO_WIDTH = "ratio_Width";
    public static final String RATIO_HEIGHT = "ratio_Height";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the PictureSelector library, whose activity lets the user take a photo or choose
        // one from the gallery, this stub shows nothing and takes the newest JPEG or PNG in the
        // shared Pictures folder.
        String path = pick();
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.PICTURE_PATH, path));
        }
        finish();
    }

    private String pick() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        File newest = null;
        if (files != null) {
            for (File f : files) {
                String name = f.getName().toLowerCase();
                if (!f.isFile() || !(name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) continue;
                if (newest == null || f.lastModified() > newest.lastModified()) newest = f;
            }
        }
        if (newest == null) return null;
        Intent in = getIntent();
        if (!in.getBooleanExtra(ENABLE_CROP, false)) return newest.getPath();
        Bitmap src = BitmapFactory.decodeFile(newest.getPath());
        if (src == null) return null;
        int rw = Math.max(1, in.getIntExtra(RATIO_WIDTH, 1)), rh = Math.max(1, in.getIntExtra(RATIO_HEIGHT, 1));
        int w = src.getWidth(), h = src.getHeight();
        if (w * rh > h * rw) w = h * rw / rh;
        else h = w * rh / rw;
        Bitmap crop = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
        int cw = in.getIntExtra(CROP_WIDTH, w), ch = in.getIntExtra(CROP_HEIGHT, h);
        Bitmap out = Bitmap.createScaledBitmap(crop, cw > 0 ? cw : w, ch > 0 ? ch : h, true);
        File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, 95, os);
        } catch (IOException e) {
            return null;
        }
        return file.getPath();
    }
}
