/*
 * Drives the password flows through the screens and the driver's server, checking each toast and
 * the password the server stores. firstLogin signs in a second seeded account whose initial
 * password leads to the first-password screen. Forgotten password goes through a permission
 * request, an SMS code and a matching pair of new passwords. Changing the password in settings
 * returns to login and then logs in with the new one. type and tapForToast are static and
 * package-private, so other tests in this package can call them.
 */
package com.lannelor.vanalyasis.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.click.DebouncedClickListener;
import com.lannelor.vanalyasis.view.MainActivity;
import com.lannelor.vanalyasis.view.login.FirstSettingPassWordActivity;
import com.lannelor.vanalyasis.view.login.LoginActivity;
import com.lannelor.vanalyasis.view.login.RePassWordActivity;
import com.lannelor.vanalyasis.view.setting.ChangePasswordActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * Account used only by firstLogin, signed in with its initial password "Init@2024".
     */
    static final String FIRST_TEL = "13800000002";

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    /**
     * Sets the text directly rather than through key events.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps and waits for the toast the answer brings. */
    static String tapForToast(Activity screen, int id) {
        // Clearing first makes sure a toast from an earlier step cannot satisfy the wait below.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        // Polls until any toast exists, then returns the latest one, which is the answer to this
        // tap.
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private FirstSettingPassWordActivity firstLogin() throws Exception {
        LoginActivity login = AppDriver.start(LoginActivity.class, new Intent());
        AppDriver.grantPermissions(login);
        AppDriver.typeLogin(login, FIRST_TEL, "Init@2024");
        // Login answers asynchronously, so the test waits for the next screen to start before
        // taking it.
        AppDriver.waitForStart(login);
        return AppDriver.next(login);
    }

    @Test
    public void firstPasswordIsSetAfterTheIdNumberIsChecked() throws Exception {
        FirstSettingPassWordActivity screen = firstLogin();
        type(screen, R.id.password_phone_text, FIRST_TEL);
        type(screen, R.id.password_name_text, "李协警");
        type(screen, R.id.password_newpwd_text, "Fresh@2025");
        type(screen, R.id.password_idcard_text, "350102199203081512");
        // The two ID numbers differ only in their last digit; the screen rejects the first with an
        // invalid-number toast and accepts the second.
        assertEquals("证件号码不合法，请重新输入！", tapForToast(screen, R.id.password_next_btn));

        type(screen, R.id.password_idcard_text, "350102199203081517");
        assertEquals("密码设置成功，请重新登录", tapForToast(screen, R.id.password_next_btn));
        assertTrue(screen.isFinishing());
        assertEquals("Fresh@2025", AppDriver.server.user(FIRST_TEL).get("password").getAsString());
    }

    @Test
    public void aHalfFilledFirstPasswordFormSendsNothing() throws Exception {
        FirstSettingPassWordActivity screen = firstLogin();
        type(screen, R.id.password_phone_text, FIRST_TEL);
        type(screen, R.id.password_newpwd_text, "Fresh@2025");
        // The half-filled check answers at once, so the toast is read without waiting.
        ShadowToast.reset();
        screen.findViewById(R.id.password_next_btn).performClick();
        assertEquals("请完整填写信息！", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
        // The server password is still the initial one, so nothing was sent.
        assertEquals("Init@2024", AppDriver.server.user(FIRST_TEL).get("password").getAsString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // No permissions yet: "forgot password" asks for them first, then opens the reset screen (not a login).
        LoginActivity login = AppDriver.start(LoginActivity.class, new Intent());
        type(login, R.id.userid, AppDriver.TEL);
        login.findViewById(R.id.login_forget_pwd_text).performClick();
        // Captures the permission request the tap made, because the reset screen opens only after
        // the result comes back.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        AppDriver.grantPermissions(login);
        // Builds an all-granted result array of the same length and delivers it to the activity by
        // hand.
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        AppDriver.idle();
        RePassWordActivity reset = AppDriver.next(login);
        assertEquals(AppDriver.TEL, ((TextView) reset.findViewById(R.id.password_phone_text)).getText().toString());

        type(reset, R.id.password_name_text, "张警官");
        type(reset, R.id.password_idcard_text, "350102198506152015");
        assertEquals("获取验证码成功", tapForToast(reset, R.id.password_code_btn));
        // Types the code the server recorded as last sent to this phone.
        type(reset, R.id.password_code_text, AppDriver.server.lastSmsCode(AppDriver.TEL));
        reset.findViewById(R.id.password_next_btn).performClick();

        type(reset, R.id.password_password1_text, "Reset@2025");
        type(reset, R.id.password_password2_text, "Reset@2026");
        reset.findViewById(R.id.password_save_btn).performClick();
        // The mismatch is caught on the screen, so its toast is read at once, with no wait.
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.password_password2_text, "Reset@2025");
        assertEquals("设置新密码成功", tapForToast(reset, R.id.password_save_btn));
        // The screen closes some time after the success toast, so the test polls for finishing.
        AppDriver.waitFor(reset::isFinishing);
        assertEquals("Reset@2025", AppDriver.server.user(AppDriver.TEL).get("password").getAsString());
    }

    /** The save button takes one tap per two seconds (app-wide): the tap stands for one after a pause. */
    private static void tapSave(ChangePasswordActivity change) throws Exception {
        // lastClickTime is static, so setLong takes null as its target; 0 makes the last tap look
        // long past and lets the next one through.
        Field last = DebouncedClickListener.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        change.findViewById(R.id.title_right).performClick();
    }

    @Test
    public void changedPasswordLogsInAgain() throws Exception {
        AppDriver.login();
        ChangePasswordActivity change = AppDriver.start(ChangePasswordActivity.class, new Intent());
        type(change, R.id.old_pwd, "not-my-password");
        type(change, R.id.new_pwd, "Change@2025");
        tapSave(change);
        assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
        // A wrong old password leaves the server's stored password unchanged.
        assertEquals(AppDriver.PASSWORD, AppDriver.server.user(AppDriver.TEL).get("password").getAsString());

        type(change, R.id.old_pwd, AppDriver.PASSWORD);
        tapSave(change);
        // A successful change starts the login screen with the phone filled in, and the server
        // holds the new password.
        AppDriver.waitForStart(change);
        LoginActivity login = AppDriver.next(change);
        assertEquals("Change@2025", AppDriver.server.user(AppDriver.TEL).get("password").getAsString());
        assertEquals(AppDriver.TEL, ((TextView) login.findViewById(R.id.userid)).getText().toString());

        AppDriver.grantPermissions(login);
        AppDriver.typeLogin(login, AppDriver.TEL, "Change@2025");
        // Logging in with the new password reaches MainActivity.
        assertEquals(MainActivity.class.getName(), AppDriver.waitForStart(login).getComponent().getClassName());
    }
}
