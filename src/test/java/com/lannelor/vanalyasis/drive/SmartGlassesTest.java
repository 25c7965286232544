/*
 * Exercises the smart-glasses screens: the USB camera screen, the blacklist list with its add and
 * edit form, and the alarm list, against the AppDriver server. Blacklist people are added through
 * the real form using bitmaps drawn by `face`, and the same drawings are fed to the camera through
 * `see`, which first sets FaceDetectorShadow's static face position so the framework detector
 * reports where the eyes are. Those statics outlive a test, so setUp clears `faceShown` and `see`
 * sets all four before a frame. `openCamera` keeps the camera activity's controller so tearDown
 * can pause, stop and destroy it before stopping the server.
 */
package com.lannelor.vanalyasis.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.deepcam.commsdk.FaceSdkManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.greendao.entity.AlarmUSBDB;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.view.drive.AlarmInfoActivity;
import com.lannelor.vanalyasis.view.drive.AlarmListActivity;
import com.lannelor.vanalyasis.view.drive.BlackListActivity;
import com.lannelor.vanalyasis.view.drive.CURDBlackActivity;
import com.lannelor.vanalyasis.view.drive.USBCameraActivity2;
import com.lzy.okgo.OkGo;
import com.serenegiant.usb.UVCCamera;
import com.wildma.pictureselector.PictureSelectActivity;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics make Canvas drawing, JPEG compression and decoding work on real pixels, which
 * the drawn faces and the picked photos rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = FaceDetectorShadow.class)
public class SmartGlassesTest {
    /**
     * Set only by openCamera; stays null in tests that never open the camera screen, hence the
     * check in tearDown.
     */
    private ActivityController<USBCameraActivity2> cameraScreen;

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
        AppDriver.login();
        // The shadow's fields are static and shared by all tests, so a face left shown by a
        // previous test would otherwise be reported again.
        FaceDetectorShadow.faceShown = false;
    }

    @After
    public void tearDown() {
        if (cameraScreen != null) {
            // Closing the camera screen stops its face search before the server it reports to is
            // stopped.
            cameraScreen.pause().stop().destroy();
        }
        AppDriver.stopServer();
    }

    @Test
    public void cameraScreenWithoutCameraStartsAndOpensBlacklistAndAlarms() {
        USBCameraActivity2 camera = openCamera();
        assertTrue(AppDriver.texts(camera).contains("智能眼镜"));

        // No USB device is registered in this test, so the device button only brings up the
        // no-camera dialog; its negative button closes it.
        camera.findViewById(R.id.btn_device).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未找到USB摄像头", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        camera.findViewById(R.id.ll_black).performClick();
        assertTrue(AppDriver.next(camera) instanceof BlackListActivity);
        camera.findViewById(R.id.ll_alarm).performClick();
        assertTrue(AppDriver.next(camera) instanceof AlarmListActivity);
    }

    @Test
    public void blacklistIsListedAndKeptLocally() {
        BlackListActivity list = AppDriver.start(BlackListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Counts laid-out children rather than adapter data, so the row text read next is actually
        // on screen.
        AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 1);
        assertTrue(AppDriver.texts(list).contains("姓  名：王某某"));
        // Listing the blacklist also writes it to the local database; the server seeds one person,
        // whose blacklist id is "1".
        List<AlarmUSBDB> kept = LocalDbManager.getDaoSession().getAlarmUSBDBDao().loadAll();
        assertEquals(1, kept.size());
        assertEquals("1", kept.get(0).getBacklistid());
    }

    @Test
    public void addingNeedsANameAndAFacePhoto() throws Exception {
        CURDBlackActivity add = openAdd();
        // With every field empty the name is checked first; once a name and ID number are filled,
        // the missing photo is what the next save reports.
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) add.findViewById(R.id.tv_name)).setText("赵某");
        ((EditText) add.findViewById(R.id.tv_number)).setText("350102198001012345");
        add.findViewById(R.id.btn_save).performClick();
        assertEquals("请上传人脸照片", ShadowToast.getTextOfLatestToast());

        // A picture without a face is not taken as the face photo: the toast is unchanged, no
        // picture reaches the server and the server still holds only the seeded person.
        pickPhoto(add, scenery());
        assertEquals("请上传人脸照片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, AppDriver.server.collection("backlistpics").size());
        assertEquals(1, AppDriver.server.collection("backlists").size());
    }

    @Test
    public void addedPersonIsSavedWithPhotoAndCanBeEdited() throws Exception {
        // The remark field is saved as description; picture id 1 is the first picture uploaded to
        // this server, and a long eigenvalue string shows face features were computed from the
        // photo.
        JsonObject added = addPerson("赵某", "350102198001012345", faceA(200, 200, 100, 100, 1f));
        assertEquals("在逃人员", added.get("description").getAsString());
        assertTrue(added.get("originpicurl").getAsString().contains("backlist/showpic?picid=1"));
        assertTrue(added.get("origineigenvalues").getAsString().length() > 100);

        BlackListActivity list = AppDriver.start(BlackListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Two rows: the seeded person at position 0 and the one just added at position 1.
        AppDriver.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() == 2);
        row(rows, 1).performClick();
        CURDBlackActivity edit = AppDriver.next(list);
        assertEquals("赵某", ((EditText) edit.findViewById(R.id.tv_name)).getText().toString());
        ImageView photo = edit.findViewById(R.id.nice_iv0);
        // The edit form loads the stored photo asynchronously; it counts as loaded once
        // FaceSdkManager finds a face in the decoded bitmap.
        AppDriver.waitFor(() -> showsFace(photo.getDrawable()));

        ((EditText) edit.findViewById(R.id.tv_name)).setText("赵某某");
        edit.findViewById(R.id.btn_save).performClick();
        AppDriver.waitFor(edit::isFinishing);
        // Saving an edit changes the stored record in place: it is still at index 1, the
        // collection still holds two and the picture url is unchanged.
        JsonObject changed = AppDriver.server.collection("backlists").get(1).getAsJsonObject();
        assertEquals("赵某某", changed.get("bname").getAsString());
        assertEquals(added.get("originpicurl"), changed.get("originpicurl"));
        assertEquals(2, AppDriver.server.collection("backlists").size());
    }

    @Test
    public void alarmsAreListedOpenedAndDeleted() {
        AlarmListActivity alarms = AppDriver.start(AlarmListActivity.class, new Intent());
        RecyclerView rows = alarms.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> rows.getChildCount() == 2);
        // The server seeds two alarms; their similarities show in list order, 88% first.
        assertTrue(AppDriver.texts(alarms).contains("88%\n91%"));

        row(rows, 0).performClick();
        AlarmInfoActivity info = AppDriver.next(alarms);
        assertTrue(AppDriver.texts(info).contains("88%\n姓     名：王某某\n身份证件号：350102197001011234"));

        // The toolbar icon switches the list to selection mode, where a row tap selects it and the
        // save button asks before deleting.
        alarms.findViewById(R.id.iv_map_nearby).performClick();
        row(rows, 0).performClick();
        alarms.findViewById(R.id.btn_save).performClick();
        List<String> urls = new ArrayList<>();
        // OkGo holds one shared client: the recording interceptor is installed only for the
        // confirmed delete and the original client is put back afterwards, so no later request or
        // test goes through it.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            urls.add(chain.request().url().toString());
            return chain.proceed(chain.request());
        }).build());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> rows.getChildCount() == 1);
        OkGo.getInstance().setOkHttpClient(client);
        // Every URL the delete requested is checked, not only the last one.
        assertFalse("the token is not in a url", urls.toString().contains("usertoken"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.texts(alarms).contains("91%"));
        JsonArray warns = AppDriver.server.collection("warns");
        // Deleting only flags the record: the row at position 0 is the second stored warn, which
        // gets delflag "1" while the other keeps "0" and still shows 91%.
        assertEquals("0", warns.get(0).getAsJsonObject().get("delflag").getAsString());
        assertEquals("1", warns.get(1).getAsJsonObject().get("delflag").getAsString());
    }

    @Test
    public void deletingWithNothingSelectedIsRefused() {
        AlarmListActivity alarms = AppDriver.start(AlarmListActivity.class, new Intent());
        RecyclerView rows = alarms.findViewById(R.id.recyclerView);
        AppDriver.waitFor(() -> rows.getChildCount() == 2);
        alarms.findViewById(R.id.iv_map_nearby).performClick();
        alarms.findViewById(R.id.btn_save).performClick();
        // With no row selected, save shows no confirmation dialog at all.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void blacklistedFaceSeenByTheCameraRaisesTheAlarmAndIsSaved() throws Exception {
        // The seeded person is blacklist id 1, so the one added here is id 2; its photo is picture
        // 1, and the camera's snapshot later becomes picture 2.
        addPerson("赵某", "350102198001012345", faceA(200, 200, 100, 100, 1f));
        USBCameraActivity2 camera = connectedCamera();

        // FaceA at scale 1.5 centred on (320, 240) has its eyes at 240 − 20·1.5 = 210 and 2·25·1.5
        // = 75 apart, which is the position the detector is told to report.
        see(faceA(640, 480, 320, 240, 1.5f), 320, 210, 75);
        // Two warns are seeded, so a third one is the alarm this frame raised.
        AppDriver.waitFor(() -> AppDriver.server.collection("warns").size() == 3);
        JsonObject warn = AppDriver.server.collection("warns").get(2).getAsJsonObject();
        assertEquals("2", warn.get("backlistid").getAsString());
        assertEquals("10001", warn.get("warnuserid").getAsString());
        assertTrue(warn.get("picurl").getAsString().contains("backlist/showpic?picid=2"));
        // Similarity is stored as text like "88%"; the percent sign is stripped before comparing
        // with 85.
        assertTrue(Integer.parseInt(warn.get("similarity").getAsString().replace("%", "")) > 85);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertTrue(((TextView) popup.getContentView().findViewById(R.id.tv_alarm_similarity)).getText().toString().startsWith("相似度："));
        assertTrue(camera.findViewById(R.id.iv1).isShown());
    }

    @Test
    public void faceNotOnTheBlacklistRaisesNoAlarm() throws Exception {
        addPerson("赵某", "350102198001012345", faceA(200, 200, 100, 100, 1f));
        USBCameraActivity2 camera = connectedCamera();

        // FaceB's eyes are 2·15·1.5 = 45 apart, and its eyes and mouth differ in size and place
        // from the enrolled faceA.
        see(faceB(640, 480, 320, 240, 1.5f), 320, 225, 45);
        AppDriver.waitFor(() -> camera.findViewById(R.id.iv1).isShown());
        // Waits 2.5 s of real time after the frame is shown so a face search running off the main
        // thread has the chance to raise an alarm before the absence of one is checked.
        Thread.sleep(2500);
        AppDriver.idle();
        assertEquals(2, AppDriver.server.collection("warns").size());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    // ---- helpers ----

    /** Opens the camera screen (the local blacklist synced first) and connects a USB camera through its dialog. */
    private USBCameraActivity2 connectedCamera() {
        // Opening the blacklist screen syncs the server's list into the local database; waiting
        // for both people makes the camera compare against the one just added.
        BlackListActivity list = AppDriver.start(BlackListActivity.class, new Intent());
        AppDriver.waitFor(() -> LocalDbManager.getDaoSession().getAlarmUSBDBDao().count() == 2);
        list.finish();

        // UsbDevice has no usable public constructor, so the shadow creates it and its device name
        // is set through reflection.
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        UsbManager usb = (UsbManager) list.getSystemService(Context.USB_SERVICE);
        // The true flag registers the device with permission already granted.
        shadowOf(usb).addOrUpdateUsbDevice(device, true);

        USBCameraActivity2 camera = openCamera();
        camera.findViewById(R.id.btn_device).performClick();
        // The positive button of the device dialog connects to the registered device; the
        // "connecting" toast confirms that path ran.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertEquals("connecting", ShadowToast.getTextOfLatestToast());
        return camera;
    }

    /** Opens the camera screen; it is closed after the test (its face search stops with it). */
    private USBCameraActivity2 openCamera() {
        // Built with Robolectric.buildActivity instead of AppDriver.start so the controller is
        // kept for tearDown's pause, stop and destroy.
        cameraScreen = Robolectric.buildActivity(USBCameraActivity2.class, new Intent()).setup();
        AppDriver.idle();
        return cameraScreen.get();
    }

    /** The camera sees the scene; the detector reports the face at the eyes' midpoint. */
    private static void see(Bitmap scene, float midX, float midY, float eyesDistance) {
        FaceDetectorShadow.midX = midX;
        FaceDetectorShadow.midY = midY;
        FaceDetectorShadow.eyesDistance = eyesDistance;
        FaceDetectorShadow.faceShown = true;
        // The detector reports the face only from the static values set above, so all four must be
        // set before the frame is handed over.
        UVCCamera.see(scene);
    }

    private static CURDBlackActivity openAdd() {
        BlackListActivity list = AppDriver.start(BlackListActivity.class, new Intent());
        // On the blacklist screen this icon opens the add form.
        list.findViewById(R.id.iv_map_nearby).performClick();
        return AppDriver.next(list);
    }

    /** Adds a person through the add screen; returns the record the server kept. */
    private static JsonObject addPerson(String name, String idNumber, Bitmap photo) throws Exception {
        CURDBlackActivity add = openAdd();
        ((EditText) add.findViewById(R.id.tv_name)).setText(name);
        ((EditText) add.findViewById(R.id.tv_number)).setText(idNumber);
        ((EditText) add.findViewById(R.id.tv_remake)).setText("在逃人员");
        pickPhoto(add, photo);
        // Saving before the photo's upload has returned its url would be refused for a missing
        // photo.
        AppDriver.waitFor(() -> !add.getOriginPicUrl().isEmpty());
        add.findViewById(R.id.btn_save).performClick();
        AppDriver.waitFor(add::isFinishing);
        JsonArray all = AppDriver.server.collection("backlists");
        // The newest record is last in the collection.
        return all.get(all.size() - 1).getAsJsonObject();
    }

    /** Puts the photo in the gallery and picks it through the picture selector. */
    private static void pickPhoto(Activity screen, Bitmap photo) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A time-based name gives each picked photo its own file in the public pictures folder; it
        // is written as JPEG at quality 95.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "photo" + System.nanoTime() + ".jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        screen.findViewById(R.id.iv_black).performClick();
        // The request Intent is read without consuming it, then AppDriver.next starts the picker;
        // the picker's result code and Intent are handed back to the screen as its activity
        // result.
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        PictureSelectActivity picker = AppDriver.next(screen);
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppDriver.idle();
    }

    /** The row at the position, after the list has been laid out. */
    private static View row(RecyclerView rows, int position) {
        // Runs 100 ms of main-looper time so pending layout has run and the holder lookup finds
        // the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean showsFace(Drawable d) {
        // Any drawable other than a BitmapDrawable, including null, counts as no face.
        return d instanceof BitmapDrawable && FaceSdkManager.getInstance().detectFace(((BitmapDrawable) d).getBitmap()) != null;
    }

    /** A grey picture without a face. */
    private static Bitmap scenery() {
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // One flat colour, so there is nothing a face detector can find.
        b.eraseColor(0xFF6A8CAF);
        return b;
    }

    /** Person A: eyes wide apart and high, a wide mouth low. */
    private static Bitmap faceA(int w, int h, float cx, float cy, float s) {
        // Eyes 25·s to each side and 20·s above the centre with radius 8·s; mouth 20·s to each
        // side and centred 40·s below, 5·s to each side of that.
        return face(w, h, cx, cy, s, 25, -20, 8, 20, 40, 5);
    }

    /** Person B: eyes close together and low, a small round mouth high. */
    private static Bitmap faceB(int w, int h, float cx, float cy, float s) {
        return face(w, h, cx, cy, s, 15, -5, 12, 8, 25, 8);
    }

    private static Bitmap face(int w, int h, float cx, float cy, float s,
                               float eyeX, float eyeY, float eyeR, float mouthW, float mouthY, float mouthH) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFFB4B4B4);
        Canvas c = new Canvas(b);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(0xFFE0AC69);
        // Skin oval 120·s wide and 150·s tall around the centre.
        c.drawOval(new RectF(cx - 60 * s, cy - 75 * s, cx + 60 * s, cy + 75 * s), p);
        p.setColor(0xFF202020);
        // The eyes are mirrored about cx at height cy + eyeY·s, so their midpoint is (cx, cy +
        // eyeY·s) and they are 2·eyeX·s apart.
        c.drawCircle(cx - eyeX * s, cy + eyeY * s, eyeR * s, p);
        c.drawCircle(cx + eyeX * s, cy + eyeY * s, eyeR * s, p);
        p.setColor(0xFF781414);
        // The mouth spans mouthY ± mouthH below the centre, times s: for faceA at s = 1 it runs
        // from 35 to 45 below.
        c.drawRect(cx - mouthW * s, cy + (mouthY - mouthH) * s, cx + mouthW * s, cy + (mouthY + mouthH) * s, p);
        return b;
    }
}
