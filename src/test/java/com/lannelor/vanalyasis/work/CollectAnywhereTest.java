/*
 * Robolectric test of the collect anywhere flow. The task list loads from the test server, the
 * first task opens a form built from that task's fields, and the form is filled through a
 * drop-down, a scanned address code and a photographed ID card before it is sent. setUp blocks
 * outside HTTP hosts, clears the FileProvider cache and starts the server before logging in;
 * tearDown stops the server and removes the proxy settings. Private helpers lay out a field and
 * tap its icon area, write a card photo where the form expects it, and read the form's private
 * fields by reflection.
 */
package com.lannelor.vanalyasis.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.bean.VanaPicture;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.personnel.Screens;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.sampling.AllTypeCollectAnywhereActivity;
import com.lannelor.vanalyasis.view.sampling.CollectAnywhereActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Collect anywhere: the task list, a task's form from its fields, filled and sent. */
@RunWith(RobolectricTestRunner.class)
public class CollectAnywhereTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.freshEventBus();
        // Outside hosts are blocked before any screen starts, so threads started by the map SDK
        // already find them blocked.
        Screens.noOutsideHosts(true);
        Screens.freshFileProvider();
        AppDriver.startServer();
        AppDriver.login();
        VanaUtils.putPreference(org.robolectric.RuntimeEnvironment.getApplication(), "commonUserLatitude", "26.08");
        // A stored location is written after login and before any screen opens.
        VanaUtils.putPreference(org.robolectric.RuntimeEnvironment.getApplication(), "commonUserLongitude", "119.30");
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
        // The proxy properties are process-wide, so they are cleared to keep them from reaching
        // later tests.
        Screens.noOutsideHosts(false);
    }

    /** A tap on the icon at the right end of a field. */
    private static void tapIcon(Activity screen, EditText field) {
        View root = screen.getWindow().getDecorView();
        // Without a layout pass the field has width 0, and the touch point would fall outside it.
        // The whole window is laid out at 1080 by 4000.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        long now = SystemClock.uptimeMillis();
        // The touch lands 2 pixels in from the right edge and 5 down; for a field 1000 wide that
        // is x 998. A down and an up at the same spot make the tap.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, field.getWidth() - 2, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getWidth() - 2, 5, 0));
        AppDriver.idle();
    }

    private static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void fillsATasksFormAndSendsIt() throws Exception {
        CollectAnywhereActivity tasks = AppDriver.start(CollectAnywhereActivity.class, new Intent());
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        // The server's task list has two tasks. Both rows fit in the 4000-pixel layout, so both
        // are laid out as children.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("each row as tall as its content", 2, Screens.rows(list));
        assertTrue(AppDriver.texts(tasks).contains("随地采集"));
        Screens.tapRow(list, 0);
        AllTypeCollectAnywhereActivity form = AppDriver.next(tasks);
        // The fields are looked up by these numeric ids, so the test waits until id 106 exists
        // before using any.
        AppDriver.waitFor(() -> form.findViewById(106) != null);
        assertEquals("流动人口登记", ((TextView) form.findViewById(R.id.task_title)).getText().toString());

        Screens.tap(form.findViewById(R.id.title_right));
        // An empty form is refused. Screens.tap resets the click guard, so the later submit is
        // still accepted.
        assertEquals("请填写必填项( * 为必填项)", ShadowToast.getTextOfLatestToast());

        // drop-down
        Screens.tap(field(form, 103));
        // Item index 1 is the second choice of the drop-down list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", field(form, 103).getText().toString());
        // The label is taken as the second child of the field's parent.
        TextView label = (TextView) ((ViewGroup) field(form, 103).getParent()).getChildAt(1);
        assertTrue("values and labels read on the page", AppDriver.readableOn(field(form, 103).getCurrentTextColor(), field(form, 103))
                && AppDriver.readableOn(label.getCurrentTextColor(), label));
        AppDriver.layOut(form);
        EditText value = field(form, 103);
        // The bottom padding, including the underline, must stay under half the field's height.
        assertTrue("the underline leaves the value its room", value.getTotalPaddingBottom() < value.getHeight() / 2);

        // QR code of the address
        tapIcon(form, field(form, 105));
        Intent scan = shadowOf(form).getNextStartedActivityForResult().intent;
        // The scan result carries an address URL under "CaptureIsbn". The field then shows the
        // full address text, while the sent values later contain the id DZ100003 from that URL.
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("CaptureIsbn", "http://qr.example/addr?id=DZ100003"));
        AppDriver.waitFor(() -> field(form, 105).getText().length() > 0);
        assertEquals("示例市城东区东街街道和平社区和平街8号", field(form, 105).getText().toString());

        // recognition: a photo of the known ID card fills the name and number
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers an activity for ACTION_IMAGE_CAPTURE in Robolectric's package manager, so the
        // capture intent resolves.
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        photographCard(form);
        assertEquals("王小明", field(form, 101).getText().toString());
        assertEquals("350102199003071234", field(form, 102).getText().toString());
        // Pending requests finish before the picture's urlpath is read from the form's facePicture
        // field.
        AppDriver.settleRequests();
        String sentPhoto = ((VanaPicture) read(form, "facePicture")).getUrlpath();

        Screens.tap(form.findViewById(R.id.title_right));
        AppDriver.waitFor(() -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The first record in the server's "collects" collection holds the sent values. After a
        // successful send the name field is cleared for the next record.
        JsonObject sent = AppDriver.server.collection("collects").get(0).getAsJsonObject();
        String values = sent.get("list").toString();
        assertTrue(values, values.contains("王小明") && values.contains("女") && values.contains("DZ100003"));
        assertEquals("", field(form, 101).getText().toString());

        photographCard(form);
        AppDriver.settleRequests();
        // A second card photo for the next record must leave the file of the first sent photo in
        // storage.
        assertTrue("the next record's photo leaves the sent one's", AppDriver.fileStored(sentPhoto));
    }

    /** Photographs the known ID card for the number field and waits for the name it fills. */
    private static void photographCard(Activity form) throws Exception {
        // Tapping the ID number field's icon starts the capture intent that is answered below.
        tapIcon(form, field(form, 102));
        Intent shot = shadowOf(form).getNextStartedActivityForResult().intent;
        Bitmap card = Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.rgb(0x3C, 0x78, 0xD8));
        // The 64 by 40 PNG is written to the form's private photoPath before the result is
        // delivered, since the form reads that file when RESULT_OK with null data arrives.
        try (FileOutputStream out = new FileOutputStream((String) read(form, "photoPath"))) {
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(shot, Activity.RESULT_OK, null);
        // Recognition is done once the name field is no longer empty.
        AppDriver.waitFor(() -> field(form, 101).getText().length() > 0);
    }

    private static Object read(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the object's own runtime class, not its superclasses. A
        // missing name throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
