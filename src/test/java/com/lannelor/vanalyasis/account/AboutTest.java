/*
 * Runs the app under Robolectric against a local server whose seed gains a second release entry at
 * version 1.1. It then checks the About screen's version line and notice text. It follows the
 * update path from the check-for-new dialog through ApkUpdateService to the install intent. A
 * second case turns notifications off and expects the check to offer the notification settings
 * instead of any version dialog. setUp starts the server before each test and tearDown stops it,
 * so each test sees the same seed.
 */
package com.lannelor.vanalyasis.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.service.ApkUpdateService;
import com.lannelor.vanalyasis.util.FileUtils;
import com.lannelor.vanalyasis.view.setting.SettingAboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Before
    public void setUp() throws Exception {
        // the seed plus a version 1.1 (the app is 1.0)
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of("stubs/server/seed.json"))).getAsJsonObject();
        // deepCopy keeps the first entry unchanged while the copy gets its own version and
        // publishno, so the array ends up holding both releases.
        JsonObject newer = seed.getAsJsonArray("versions").get(0).getAsJsonObject().deepCopy();
        newer.addProperty("version", "1.1");
        newer.addProperty("publishno", 11);
        seed.getAsJsonArray("versions").add(newer);
        // The server gets the edited seed as JSON text, so it must be built fully before this
        // call.
        AppDriver.startServer(seed.toString());
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /**
     * idle runs the work the click queued, so a follow-up dialog or a started service is visible
     * when the caller asserts.
     */
    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        AppDriver.idle();
    }

    @Test
    public void aboutShowsVersionAndNoticeAndDownloadsTheNewerVersion() throws Exception {
        Activity main = AppDriver.login();
        main.findViewById(R.id.main_tab_mine).performClick();
        main.findViewById(R.id.layout_setting_title).performClick();
        Activity settings = AppDriver.next(main);
        settings.findViewById(R.id.layout_setting_about).performClick();
        SettingAboutActivity about = AppDriver.next(settings);

        assertEquals("当前版本 1.0", ((TextView) about.findViewById(R.id.tv_setting_about_version)).getText().toString());
        TextView notice = about.findViewById(R.id.tv_setting_about_data);
        // The notice text arrives later than the screen, so this waits for it instead of reading
        // it at once.
        AppDriver.waitFor(() -> notice.getText().toString().startsWith("拍拍采是社区警务基础信息采集工具"));

        about.findViewById(R.id.layout_setting_about_checknew).performClick();
        // The update dialog shows only after the check completes, hence the wait rather than a
        // direct read of the latest dialog.
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("版本更新", shadowOf(update).getTitle().toString());
        tap(update, DialogInterface.BUTTON_POSITIVE);
        // Comparing by identity with update tells a newly shown dialog apart from the update
        // dialog that is still the latest one.
        if (ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog().isShowing()) {
            tap((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE); // not on WiFi: confirm
        }

        Application app = RuntimeEnvironment.getApplication();
        // This takes the service intent that the positive button started; the test fails here if
        // no service was started.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(ApkUpdateService.class.getName(), download.getComponent().getClassName());
        assertEquals(AppDriver.server.baseUrl() + "/download/app.apk", download.getStringExtra("url"));
        // Robolectric does not run an IntentService by itself; handleIntent runs its work on this
        // thread, so the file exists by the next line.
        Robolectric.buildIntentService(ApkUpdateService.class, download).create().handleIntent();

        File apk = new File(FileUtils.updateDir, "vanalyasis.apk");
        assertEquals("stand-in APK of version 1.1\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries a content URI under the app's FileProvider authority rather
        // than a file path.
        assertTrue(install.getData().toString().startsWith("content://com.lannelor.vanalyasis.fileprovider/"));
    }

    @Test
    public void checkNewWithNotificationsOffOffersTheirSettingsInstead() throws Exception {
        AppDriver.login();
        SettingAboutActivity about = AppDriver.start(SettingAboutActivity.class, new Intent());
        NotificationManager notifications = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are switched off before the click, because the check reads this setting
        // when it is pressed.
        shadowOf(notifications).setNotificationsEnabled(false);

        about.findViewById(R.id.layout_setting_about_checknew).performClick();
        // No wait is needed here, since the click shows this dialog at once.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("前往设置界面开启通知栏", shadowOf(ask).getMessage().toString());
        tap(ask, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(about).getNextStartedActivity().getAction());
        // If a version dialog had opened, it would now be the latest dialog and this check would
        // fail.
        assertEquals("no version dialog", ask, ShadowDialog.getLatestDialog());
    }
}
