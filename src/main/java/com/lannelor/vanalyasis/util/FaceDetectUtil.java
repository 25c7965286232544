/*
 * Runs android.media.FaceDetector synchronously on a bitmap, converting it first when needed. It
 * reports either the faces found or that none were found through a listener, on the calling
 * thread.
 */
package com.lannelor.vanalyasis.util;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import java.util.Arrays;

/**
 * 人脸检测：用系统的 FaceDetector 找出图中的人脸（在调用线程上运行，结果交给监听）
 */
public class FaceDetectUtil {

    /**
     * The upper bound passed to FaceDetector, and the length of the result array.
     */
    public static final int MAX_FACES = 5;

    public interface FaceDetectListener {
        /** 找到的人脸（至少一张）和被检测的图 */
        void onFacesDetected(FaceDetector.Face[] faces, Bitmap bitmap);

        void onNoFaceFound(Bitmap bitmap);
    }

    public static void detectFaces(Bitmap bitmap, FaceDetectListener listener) {
        // FaceDetector 只收 RGB_565、宽为偶数的图
        Bitmap source = bitmap;
        // Example: a 1001-pixel-wide ARGB image is cropped to 1000 columns, dropping the
        // rightmost, and copied to RGB_565. An image that already conforms is used as it is.
        if (source.getConfig() != Bitmap.Config.RGB_565 || source.getWidth() % 2 != 0) {
            int width = source.getWidth() - source.getWidth() % 2;
            source = Bitmap.createBitmap(bitmap, 0, 0, width, bitmap.getHeight()).copy(Bitmap.Config.RGB_565, false);
        }
        FaceDetector detector = new FaceDetector(source.getWidth(), source.getHeight(), MAX_FACES);
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
        int count = detector.findFaces(source, faces);
        if (count > 0) {
            // findFaces fills only the first count slots, so the array is trimmed to drop the
            // trailing nulls. The listener gets the caller's bitmap; face coordinates still line
            // up, because cropping removes only the right edge.
            listener.onFacesDetected(Arrays.copyOf(faces, count), bitmap);
        } else {
            listener.onNoFaceFound(bitmap);
        }
    }
}
