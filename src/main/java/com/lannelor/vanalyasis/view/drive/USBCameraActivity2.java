/*
 * Shows a live USB camera preview, finds faces in each preview frame and matches them against face
 * features stored in the local AlarmUSBDB table, raising an alarm popup and posting the capture to
 * a server on a strong match. Frames go from the helper's preview callback to processFrame, which
 * encodes JPEG and hands off to detectFaces on a new thread. That thread draws a box overlay and
 * leaves a cropped face in faceBitmap for FaceSearchTask, a polling thread that runs the face
 * SDK's detection, feature extraction and comparison. The feature cache loaded in onResume must be
 * filled before any match is possible. Connection runs from the device dialog through
 * onDialogResult and requestPermission to usbListener.onConnectDev, and isCameraConnected gates
 * the search thread.
 */
package com.lannelor.vanalyasis.view.drive;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.usb.UsbDevice;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.deepcam.commsdk.CompareResult;
import com.deepcam.commsdk.FaceInfo;
import com.deepcam.commsdk.FaceSdkManager;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.greendao.entity.AlarmUSBDB;
import com.lannelor.vanalyasis.greendao.gen.AlarmUSBDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.AppActivityStack;
import com.lannelor.vanalyasis.util.FaceDetectUtil;
import com.lannelor.vanalyasis.util.FileUtils;
import com.lannelor.vanalyasis.util.ImageEncodeUtil;
import com.lannelor.vanalyasis.util.StatusBarUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.encoder.RecordParams;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * Acts as the CameraDialog's parent, supplying the USB monitor and receiving the user's choice,
 * and as the preview view's surface callback, which starts and stops the preview.
 */
public class USBCameraActivity2 extends BaseActivity implements com.serenegiant.usb.CameraDialog.CameraDialogParent, com.serenegiant.usb.widget.CameraViewInterface.Callback {

    /**
     * These view fields are filled by FinalActivity.initInjectedView in onCreate and are null
     * before it runs; this view must implement CameraViewInterface because onCreate casts it.
     */
    @ViewInject(id = R.id.camera_view)
    public View cameraContainer;
    @ViewInject(id = R.id.seekbar_brightness)
    public SeekBar brightnessBar;
    @ViewInject(id = R.id.seekbar_contrast)
    public SeekBar contrastBar;
    @ViewInject(id = R.id.switch_rec_voice)
    public Switch recVoiceSwitch;
    @ViewInject(id = R.id.iv1)
    ImageView faceImage;
    @ViewInject(id = R.id.btn_device)
    Button deviceButton;
    @ViewInject(id = R.id.ll_black)
    LinearLayout blackListLayout;
    @ViewInject(id = R.id.ll_alarm)
    LinearLayout AlarmLayout;
    @ViewInject(id = R.id.tv_left_title)
    TextView titleText;
    @ViewInject(id = R.id.tv_left_back)
    TextView backText;
    @ViewInject(id = R.id.yong_title_layout)
    View titleLayout;
    /**
     * Set by the search thread from the matched database row; if no row id equals the comparison
     * status, both keep the values from the previous match.
     */
    String backlistId, picUrl;

    private com.jiangdg.usbcamera.UVCCameraHelper cameraHelper;
    private com.serenegiant.usb.widget.CameraViewInterface cameraView;
    private AlertDialog resolutionDialog;
    /**
     * isCameraConnected is set by onConnectDev and onSurfaceCreated and cleared on failed connect,
     * surface destroy and onDestroy; FaceSearchTask does work only while it is true.
     * needsReconnect is set when the user picks a device, blocks repeat permission requests and
     * makes detach close the camera.
     */
    private boolean needsReconnect, isCameraConnected, detecting = false, previewReset = false;
    /**
     * Hand-off slot between detection threads, which write the latest crop, and FaceSearchTask,
     * which reads and clears it every 2 s; a crop overwritten before the next poll is never
     * searched.
     */
    private Bitmap faceBitmap;
    private AlarmPopupWindow alarmPopup;
    private String uploadedPicUrl;
    /**
     * Rows loaded in onResume; FaceSearchTask maps a comparison status back to a row by comparing
     * it with each row id.
     */
    private List<AlarmUSBDB> mlist;
    private Thread faceSearchThread;

    /**
     * initInjectedView must run before initViews, which uses the injected fields.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usbcamera2);
        FinalActivity.initInjectedView(this);

        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
        AppActivityStack.getInstance().addActivity(this);

        initViews();
        cameraView = (com.serenegiant.usb.widget.CameraViewInterface) cameraContainer;
        cameraView.setCallback(this);
        cameraHelper = com.jiangdg.usbcamera.UVCCameraHelper.getInstance();
        cameraHelper.setDefaultFrameFormat(0);

        // Registers usbListener, so the attach, connect and detach events below come from this
        // monitor.
        cameraHelper.initUSBMonitor(this, cameraView, usbListener);
        // The thread starts before the SDK is initialised but idles until the camera is connected
        // and a crop exists.
        faceSearchThread = new Thread(new FaceSearchTask());
        faceSearchThread.start();
        FaceSdkManager.getInstance().init(this, true, 0, 4);
        FaceSdkManager.getInstance().loadFeatureCache("", false);
        deviceButton.setOnClickListener(v -> onDeviceClick(v));

        // 设置预览帧监听
        cameraHelper.setOnPreviewFrameListener(data -> processFrame(data));
        blackListLayout.setOnClickListener(this::onBlackListClick);
        AlarmLayout.setOnClickListener(this::onAlarmListClick);
    }

    /**
     * Opens the device picker only while no camera is connected; its choice comes back through
     * onDialogResult.
     */
    private void onDeviceClick(View v) {
        if (isCameraConnected) {
            return;
        }
        com.serenegiant.usb.CameraDialog.showDialog(this);
    }

    private int frameCount = 0;

    /**
     * Encodes each YUV preview frame to JPEG at the helper's current preview size and starts one
     * new detection thread per frame.
     */
    private void processFrame(byte[] data) {
        frameCount++;
        byte[] jpeg = ImageEncodeUtil.yuvToJpeg(data, cameraHelper.getPreviewWidth(), cameraHelper.getPreviewHeight());
        detecting = true;

        new Thread() {

            public void run() {
                detectFaces(jpeg);
            }
        }.start();
    }

    private void onBlackListClick(View v) {
        startActivity(new Intent(this, BlackListActivity.class));
    }

    private void onAlarmListClick(View v) {
        startActivity(new Intent(this, AlarmListActivity.class));
    }

    /**
     * Empties the SDK's feature cache and re-adds every AlarmUSBDB row, keying each row's
     * eigenvalues by its id as an int, so the status returned by compareFeatures can be matched
     * back to a row id in FaceSearchTask.
     */
    @Override
    protected void onResume() {
        super.onResume();
        FaceSdkManager.getInstance().clearCache();
        AlarmUSBDBDao alarmUSBDBDao = LocalDbManager.getDaoSession().getAlarmUSBDBDao();
        this.mlist = alarmUSBDBDao.loadAll();
        if(mlist.size()>0) {
            for (int i = 0; i < mlist.size(); i++) {
                AlarmUSBDB mchangeDetailDB = alarmUSBDBDao.loadAll().get(i);
                FaceSdkManager.getInstance().addFeatureCache(mchangeDetailDB.getId().intValue(), mchangeDetailDB.getEigenvalues());
            }
        }
    }

    /**
     * Decodes the JPEG and makes a mutable RGB_565 copy, the pixel format Android's FaceDetector
     * requires, then hands it to FaceDetectUtil.
     */
    private void detectFaces(byte[] imageData) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        Bitmap rgbBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);


        FaceDetectUtil.detectFaces(rgbBitmap, new FaceDetectUtil.FaceDetectListener() {
            // For each face, draws a yellow square on a transparent bitmap the size of the preview
            // and posts it to faceImage as an overlay. The square's half-side is twice the eye
            // distance: with mid-point (320,240) and eye distance 40, faceWidth is 80, giving the
            // rectangle (240,160)-(400,320).
            @Override
            public void onFacesDetected(FaceDetector.Face[] faces, Bitmap bitmap) {
                if (faces.length > 0) {
                    for (FaceDetector.Face face : faces) {
                        Bitmap bitmapF = Bitmap.createBitmap(cameraHelper.getPreviewWidth(), cameraHelper.getPreviewHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmapF);
                        PointF point = new PointF();
                        face.getMidPoint(point);
                        float dist = face.eyesDistance();
                        float faceWidth = dist * 2.0f;
                        int left = (int) (point.x - faceWidth);
                        int top = (int) (point.y - faceWidth);
                        int right = (int) (point.x + faceWidth);
                        int bottom = (int) (point.y + faceWidth);
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        Rect rect = new Rect(left, top, right, bottom);
                        Paint pen = new Paint();
                        pen.setColor(Color.YELLOW);
                        pen.setStrokeWidth(5);
                        pen.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(rect, pen);
                        faceImage.post(() -> showFaceImage(bitmapF));
                        int leftX, leftY, fw, mh;
                        leftX = (int) (point.x - faceWidth);
                        leftY = (int) (point.y - faceWidth);
                        // The cast binds before the multiply, so faceWidth 80.7 gives fw 160.
                        fw = (int) faceWidth * 2;

                        // Before creating cropped face Bitmap
                        if (bitmap != null) {
                            int imageWidth = bitmap.getWidth();
                            int imageHeight = bitmap.getHeight();

                            // Calculate crop coordinates (adjust as needed)
                            fw = fw + 50; // Example: increase by 50
                            mh = fw;      // Maintain aspect ratio
                            leftX = left - 50; // Adjust left coordinate
                            leftY = top - 50;  // Adjust top coordinate
                            // Clamping the origin to 0 and then shrinking width and height keeps
                            // the region inside the source bitmap, as createBitmap requires.
                            // Because mh copies fw before clamping, the crop stays square unless
                            // an edge cuts it.
                            if (leftX < 0) leftX = 0;
                            if (leftY < 0) leftY = 0;
                            // keep the crop inside the bitmap
                            if (leftX + fw > imageWidth) fw = imageWidth - leftX;
                            if (leftY + mh > imageHeight) mh = imageHeight - leftY;

                            // With several faces in one frame, each pass overwrites faceBitmap, so
                            // only the last face's crop reaches the search thread.
                            faceBitmap = Bitmap.createBitmap(bitmap, leftX, leftY, fw, mh);

                        }


                    }
                }
            }

            // Runs on the UI thread via faceImage.post, since the detection callback runs on a
            // worker thread.
            private void showFaceImage(Bitmap bitmap) {
                faceImage.setVisibility(View.VISIBLE);
                faceImage.setImageBitmap(bitmap);
            }

            // Recycles the bitmap passed back when no face is found; nothing is handed to the
            // search thread for this frame.
            @Override
            public void onNoFaceFound(Bitmap bitmap) {
                bitmap.recycle();
                detecting = false;

            }
        });
    }


    /**
     * Polls every 2000 ms until interrupted. Each pass saves the pending crop to a PNG, decodes it
     * back and runs the SDK's own detection. If that finds a face, it extracts a feature string
     * and compares it with the cache loaded in onResume.
     */
    class FaceSearchTask implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    if (cameraHelper != null && isCameraConnected && faceBitmap != null) {

                        // Clearing faceBitmap right after saving means each crop is searched at
                        // most once.
                        String netPath = FileUtils.saveBitmapAsPng(faceBitmap, "deep_");
                        faceBitmap = null;
                        File tmpFile = new File(netPath);
                        Bitmap bitmap = BitmapFactory.decodeFile(tmpFile.getPath());
                        // A null FaceInfo means the SDK found no face in the crop, so no
                        // comparison is made and nothing is raised.
                        FaceInfo faceInfo = FaceSdkManager.getInstance().detectFace(bitmap);
                        if (faceInfo != null) {
                            String codec = FaceSdkManager.getInstance().getFaceFeature(bitmap, faceInfo);
                            CompareResult compareResult = new CompareResult();
                            // 特征比較
                            int ret = FaceSdkManager.getInstance().compareFeatures(codec, compareResult);
                            // A match needs return code 0 and a score strictly above 0.85: 0.87
                            // raises the alarm, while exactly 0.85 does not.
                            if (ret == 0 && compareResult.getScore() > 0.85f) {
                                // 获取人脸数据
                                if (mlist.size() > 0) {
                                    for (int i = 0; i < mlist.size(); i++) {

                                        if (compareResult.getStatus() == mlist.get(i).getId().intValue()) {
                                            backlistId = mlist.get(i).getBacklistid();
                                            picUrl = mlist.get(i).getPicurl();
                                        }
                                    }
                                }
                                // The popup is built on the UI thread, but the upload is started
                                // from this background thread; OkGo runs the request
                                // asynchronously and reports through the callbacks.
                                USBCameraActivity2.this.runOnUiThread(() -> showAlarmPopup(bitmap, compareResult));
                                uploadCapture(bitmap, backlistId, codec, "" + compareResult.getScore());
                            }
                        }
                    }
                    // The sleep runs on every pass, matched or not. onDestroy's interrupt wakes it
                    // with InterruptedException, and re-setting the interrupt flag makes the while
                    // test end the loop.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }

            }
        }

        /**
         * Skips the popup once the activity is destroyed, since a window cannot be attached to it
         * then. It reads the picUrl field as it is when the UI thread runs.
         */
        private void showAlarmPopup(Bitmap bitmap, CompareResult compareResult) {

            if (!isDestroyed()) {
                alarmPopup = new AlarmPopupWindow(USBCameraActivity2.this, bitmap, picUrl, compareResult.getScore());
                alarmPopup.showAlarm(titleLayout);
            }
        }
    }

    /**
     * Posts the face bitmap as a base64 data URI. The regex strips spaces, tabs and line breaks
     * from the encoded text so the string is one unbroken run. Only an answer with code 200 leads
     * to saveWarning, so no warning is recorded without an uploaded picture. Errors and exceptions
     * are otherwise dropped.
     */
    private void uploadCapture(Bitmap faceImage, String backlistId, String eigenvalues, String score) {
        try {
            Matcher m = Pattern.compile("\\s*|\t|\r|\n").matcher(VanaUtils.bitmapToBase64(faceImage));
            String pic = m.replaceAll("");
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            jSONObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            // Uses the org id preference when it is non-empty and otherwise falls back to the
            // common org id.
            if (!VanaUtils.getPreference(this, "userorgid").equals("")) {
                jSONObject.put("orgid", VanaUtils.getPreference(VApplication.context, "userorgid"));
            } else {
                jSONObject.put("orgid", VanaUtils.getPreference(VApplication.context, "commonOrgId"));
            }
            jSONObject.put("pic", "data:image/jpeg;base64," + pic);
            jSONObject.put("warnflag", true);
            PostRequest upload = OkGo.post("https://203.0.113.10:8084/appapi/api/2.2/backlist/uploadpic").tag(USBCameraActivity2.this).upJson(jSONObject);
            upload.execute(new ResponseCallback<ServerResponse>() {
                @Override
                public void onSuccess(Response<ServerResponse> response) {
                    if (response.body().code == 200) {
                        // Stores the server result as a String for saveWarning to read; it assumes
                        // the result field holds the uploaded picture's URL text.
                        uploadedPicUrl = (String) response.body().result;
                        saveWarning(backlistId, eigenvalues, score);
                    }
                }

                @Override
                public void onError(Response<ServerResponse> response) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a warning record that links the matched row's id, the uploaded picture URL, the
     * feature string and the user's stored address. Its result is not acted on.
     */
    private void saveWarning(String backlistId, String eigenvalues, String score) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            jSONObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            jSONObject.put("backlistid", backlistId);
            jSONObject.put("picurl", uploadedPicUrl);
            jSONObject.put("eigenvalues", eigenvalues);
            jSONObject.put("address", VanaUtils.getPreference(VApplication.getInstances(), "commonUserAddress"));
            jSONObject.put("warnuserid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            // The score text is rounded to two places and then shown as a whole percentage:
            // "0.9166" becomes "0.92", which times 100 is 92, sent as "92%".
            jSONObject.put("similarity", (int) (Float.parseFloat(formatScore(score, 2))*100) + "%");

            PostRequest upload = OkGo.post("https://203.0.113.10:8084/appapi/api/2.2/backlist/savewarn").tag(USBCameraActivity2.this).upJson(jSONObject);
            upload.execute(new ResponseCallback<ServerResponse>() {
                @Override
                public void onSuccess(Response<ServerResponse> response) {
                    if (response != null) {
                        if (response.body().code == 200) {

                        }
                    }
                }

                @Override
                public void onError(Response<ServerResponse> response) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Both bars run 0 to 100 and pass their value straight to the camera, but only while it is
     * open. onProgressChanged also fires for programmatic setProgress calls, so the read-back in
     * applyCameraSettings writes those values back to the camera.
     */
    private void initViews() {
        titleText.setText("智能眼镜");
        backText.setText("返回");
        backText.setOnClickListener(v -> onBackClick(v));

        // 亮度调节
        brightnessBar.setMax(100);
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (cameraHelper != null && cameraHelper.isCameraOpened()) {
                    cameraHelper.modifyCameraParams(com.jiangdg.usbcamera.UVCCameraHelper.MODE_BRIGHTNESS, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 对比度调节
        contrastBar.setMax(100);
        contrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (cameraHelper != null && cameraHelper.isCameraOpened()) {
                    cameraHelper.modifyCameraParams(com.jiangdg.usbcamera.UVCCameraHelper.MODE_CONTRAST, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void onBackClick(View v) {
        finish();
    }


    /**
     * Registering in onStart and unregistering in onStop limits USB events to while the activity
     * is visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (cameraHelper != null) {
            cameraHelper.registerUSB();
            frameCount = 0; // 重置帧计数器

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (cameraHelper != null) {
            cameraHelper.unregisterUSB();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_toobar, menu);
        return true;
    }

    /**
     * Every action first needs an opened camera and otherwise shows a toast. Recording toggles on
     * isPushing. Starting it creates test666.h264 under the utility root and writes only encoded
     * frames whose frameType equals 1 into that stream. It also disables the voice switch so its
     * value cannot change mid-recording. Stopping closes the stream before stopping the pusher.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_takepic:
                if (cameraHelper == null || !cameraHelper.isCameraOpened()) {
                    showToast("sorry,camera open failed");
                    return super.onOptionsItemSelected(item);
                }
                String picPath = com.jiangdg.usbcamera.UVCCameraHelper.ROOT_PATH
                        + System.currentTimeMillis()
                        + ".jpg";
                cameraHelper.capturePicture(picPath, new com.serenegiant.usb.common.AbstractUVCCameraHandler.OnCaptureListener() {
                });
                break;
            case R.id.menu_recording:
                if (cameraHelper == null || !cameraHelper.isCameraOpened()) {
                    showToast("sorry,camera open failed");
                    return super.onOptionsItemSelected(item);
                }
                if (!cameraHelper.isPushing()) {
                    String videoPath = com.jiangdg.usbcamera.UVCCameraHelper.ROOT_PATH
                            + System.currentTimeMillis();
                    com.jiangdg.usbcamera.utils.FileUtils.createfile(com.jiangdg.usbcamera.utils.FileUtils.ROOT_PATH + "test666.h264");
                    RecordParams params = new RecordParams();
                    params.setRecordPath(videoPath);
                    params.setRecordDuration(0);
                    // The switch's checked state is passed as the voice-close flag.
                    params.setVoiceClose(recVoiceSwitch.isChecked());
                    cameraHelper.startPusher(params, new com.serenegiant.usb.common.AbstractUVCCameraHandler.OnEncodeResultListener() {

                        // 视频帧回调
                        @Override
                        public void onEncodeResult(byte[] buffer, int type, int size, long stamp, int frameType) {
                            if (frameType == 1) {
                                com.jiangdg.usbcamera.utils.FileUtils.putFileStream(buffer, type, size);
                            }
                        }

                        @Override
                        public void onRecordResult(String path) {
                            Log.i("Debug", "videoPath = " + path);
                        }
                    });
                    showToast("start record...");
                    recVoiceSwitch.setEnabled(false);
                } else {
                    com.jiangdg.usbcamera.utils.FileUtils.releaseFile();
                    cameraHelper.stopPusher();
                    showToast("stop record...");
                    recVoiceSwitch.setEnabled(true);
                }
                break;
            case R.id.menu_focus:
                if (cameraHelper == null || !cameraHelper.isCameraOpened()) {
                    showToast("sorry,camera open failed");
                    return super.onOptionsItemSelected(item);
                }
                cameraHelper.startCameraFoucs();
                break;
            case R.id.menu_resolution:
                if (cameraHelper == null || !cameraHelper.isCameraOpened()) {
                    showToast("sorry,camera open failed");
                    return super.onOptionsItemSelected(item);
                }
                showResolutionDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the list from the camera's supported sizes in "WxH" form; the choice is handled by
     * onResolutionSelected.
     */
    private void showResolutionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_list, null);
        ListView listView = (ListView) rootView.findViewById(R.id.listview_dialog);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResolutionList());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onResolutionSelected(parent, view, position, id));

        builder.setView(rootView);
        resolutionDialog = builder.create();
        resolutionDialog.show();
    }

    /**
     * Splits the chosen entry on "x": "1280x720" gives 1280 and 720. The dialog is dismissed only
     * when the camera is still open; otherwise the selection is ignored and the dialog stays up.
     */
    private void onResolutionSelected(AdapterView parent, View view, int position, long id) {
        if (cameraHelper != null && cameraHelper.isCameraOpened()) {
            String resolution = (String) parent.getItemAtPosition(position);
            String[] tmp = resolution.split("x");
            if (tmp.length >= 2) {
                int widht = Integer.valueOf(tmp[0]);
                int height = Integer.valueOf(tmp[1]);
                cameraHelper.updateResolution(widht, height);
            }
            resolutionDialog.dismiss();
        }
    }

    /**
     * Returns an empty list when the camera reports no sizes or null, and skips null entries.
     */
    private List<String> getResolutionList() {
        List<String> resolutions = new ArrayList<String>();
        List<Size> list = cameraHelper.getSupportedPreviewSizes();
        if (list != null && list.size() != 0) {
            resolutions = new ArrayList<String>();
            for (Size size : list) {
                if (size != null) {
                    resolutions.add(size.width + "x" + size.height);
                }
            }
        }
        return resolutions;
    }

    /**
     * Closes the recording stream, interrupts the search thread and releases the helper, in that
     * order.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.jiangdg.usbcamera.utils.FileUtils.releaseFile();
        if (faceSearchThread != null) {
            faceSearchThread.interrupt();
        }
        if (cameraHelper != null) {
            cameraHelper.release();
            isCameraConnected = false; // the face search stops with the released camera
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Connection outcomes drive isCameraConnected; detach acts only for a device the user chose
     * through the dialog.
     */
    private com.jiangdg.usbcamera.UVCCameraHelper.OnMyDevConnectListener usbListener = new com.jiangdg.usbcamera.UVCCameraHelper.OnMyDevConnectListener() {
        @Override
        public void onAttachDev(UsbDevice device) {
            // Only shows a toast when the helper sees no USB devices; opening a device waits for
            // the dialog.
            if (cameraHelper == null || cameraHelper.getUsbDeviceCount() == 0) {
                showToast("check no usb camera");
                return;
            }
        }

        @Override
        public void onDettachDev(UsbDevice device) {
            // Resetting needsReconnect here lets the dialog request permission again after the
            // device returns.
            if (needsReconnect) {
                needsReconnect = false;
                cameraHelper.closeCamera();
                showToast(device.getDeviceName() + " is out");
            }
        }

        @Override
        public void onConnectDev(UsbDevice device, boolean isConnected) {
            if (!isConnected) {
                showToast("fail to connect,please check resolution params");
                isCameraConnected = false;
            } else {
                isCameraConnected = true;
                showToast("connecting");
                // The settings read-back sleeps, so it runs on its own thread instead of this
                // callback's.
                new Thread(() -> applyCameraSettings()).start();
            }
        }

        // Waits 2.5 s after connecting and then copies the camera's brightness and contrast into
        // the seek bars. Looper.prepare gives this thread a looper. quitSafely followed by loop
        // handles any messages already due, then lets loop return so the thread ends.
        private void applyCameraSettings() {
            try {
                Thread.sleep(2500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Looper.prepare();
            // read back the current brightness and contrast
            if (cameraHelper != null && cameraHelper.isCameraOpened()) {
                brightnessBar.setProgress(cameraHelper.getModelValue(com.jiangdg.usbcamera.UVCCameraHelper.MODE_BRIGHTNESS));
                contrastBar.setProgress(cameraHelper.getModelValue(com.jiangdg.usbcamera.UVCCameraHelper.MODE_CONTRAST));
            }
            Looper.myLooper().quitSafely();
            Looper.loop();
        }

        @Override
        public void onDisConnectDev(UsbDevice device) {
            showToast("disconnecting");
        }
    };

    /**
     * Called by CameraDialog to list and open devices through the helper's monitor.
     */
    @Override
    public com.serenegiant.usb.USBMonitor getUSBMonitor() {
        return cameraHelper.getUSBMonitor();
    }

    /**
     * Only a confirmed choice made while no request is pending asks for permission on device index
     * 0. The connection result then arrives in usbListener.onConnectDev.
     */
    @Override
    public void onDialogResult(boolean canceled) {
        if (!canceled && !needsReconnect) {
            needsReconnect = true;
            if (cameraHelper != null) {
                cameraHelper.requestPermission(0);
            }
        }
    }

    /**
     * Starts the preview only for an opened camera not yet marked connected, so a second surface
     * creation does not restart it.
     */
    @Override
    public void onSurfaceCreated(com.serenegiant.usb.widget.CameraViewInterface view, Surface surface) {
        if (!isCameraConnected && cameraHelper.isCameraOpened()) {
            cameraHelper.startPreview(cameraView);
            isCameraConnected = true;
            frameCount = 0; // 重置帧计数器
            previewReset = false;
            detecting = false;
        }
    }

    /**
     * Resets the frame counter on each size change.
     */
    @Override
    public void onSurfaceChanged(com.serenegiant.usb.widget.CameraViewInterface view, Surface surface, int width, int height) {
        frameCount = 0; // 重置帧计数器
        previewReset = false;
    }

    /**
     * Stopping the preview also clears isCameraConnected, which pauses FaceSearchTask until the
     * next connect.
     */
    @Override
    public void onSurfaceDestroy(com.serenegiant.usb.widget.CameraViewInterface view, Surface surface) {
        if (isCameraConnected && cameraHelper.isCameraOpened()) {
            cameraHelper.stopPreview();
            isCameraConnected = false;
        }
    }

    /**
     * 小数保留
     * @param scale 几位小数点
     */
    public static String formatScore(String b, int scale) {
        // Returns an empty string for null or empty input instead of trying to parse it.
        if (b == null || b.equalsIgnoreCase("")) {
            return "";
        }
        BigDecimal bg = new BigDecimal(b);
        // Rounds half up: "0.875" with scale 2 becomes "0.88", and "0.9" becomes "0.90".
        return bg.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }
}
