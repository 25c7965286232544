/*
 * Start-up screen that routes the user on launch. A background thread creates the app's external
 * storage folders. If "remember user name" is on and a user id and password are stored, it logs in
 * silently through login(). Otherwise it opens LoginActivity. When login succeeds, it saves the
 * server's user profile in preferences and rebuilds the local AppFunc table. If an operating org
 * id is stored, setOperateOrg() runs next and refreshes the Jwwg table before MainActivity opens.
 * Every failure path finishes this activity and opens LoginActivity. The one exception is a "no
 * such user" error, which first switches servers and retries once.
 */
package com.lannelor.vanalyasis.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.User;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.entity.UserLoginResponse;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.greendao.entity.AppFuncDB;
import com.lannelor.vanalyasis.greendao.entity.JwwgDB;
import com.lannelor.vanalyasis.greendao.gen.AddressInfoDBDao;
import com.lannelor.vanalyasis.greendao.gen.AppFuncDBDao;
import com.lannelor.vanalyasis.greendao.gen.JwwgDBDao;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.util.FileUtils;
import com.lannelor.vanalyasis.util.IdCardUtil;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.StringUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.login.LoginActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private String rememberUserName = null;
    private String userId = null;
    private String userPassword = null;
    /**
     * Loop limit for the welcome thread. Each pass sleeps 500 ms but adds only 100, so 600 gives
     * six passes, roughly 3 seconds, before the folders are created.
     */
    protected int _splashTime = 600;
    /**
     * Guards the one-time server switch in login's onError. It is set before the retry and cleared
     * when the retry fails too, so a later login attempt may switch again.
     */
    boolean loginRetried = false;
    /**
     * Org id read from "settingmenudataid" in login's success path, and sent by setOperateOrg as
     * curorgid.
     */
    private String orgId;
    /**
     * The DAO fields are filled in onCreate before any request is made, because the async
     * callbacks in login and setOperateOrg write through them.
     */
    private JwwgDBDao jwwgDao;
    private AddressInfoDBDao addressInfoDao;
    private AppFuncDBDao appFuncDao;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so it applies to the inflated layout. It switches
        // from the splash theme to the logo theme when the remember flag is "1".
        setTheme(R.style.AppTheme_Splash);
        rememberUserName = VanaUtils.getPreference(this, "RememberTheUserName");
        if (rememberUserName != null && rememberUserName.equals("1")) {
            setTheme(R.style.AppTheme_Logo);
        }
        setContentView(R.layout.activity_splish);
        // Credentials are read through VApplication's static context, which VApplication.onCreate
        // assigns. That must run before this activity.
        userId = VanaUtils.getPreference(VApplication.getInstances(), "commonUserId");
        userPassword = VanaUtils.getPreference(VApplication.getInstances(), "commonUserPassword");
        jwwgDao = LocalDbManager.getDaoSession().getJwwgDBDao();
        addressInfoDao = LocalDbManager.getDaoSession().getAddressInfoDBDao();
        appFuncDao = LocalDbManager.getDaoSession().getAppFuncDBDao();
        // Runs alongside the login request rather than gating it. Navigation does not wait for
        // this thread.
        Thread welcomeThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    while (waited < _splashTime) {
                        sleep(500);
                        waited += 100;
                    }
                } catch (final InterruptedException e) {
                } finally {
                    // 创建应用所需的本地目录
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        final File appRoot = new File(FileUtils.appRootDir);
                        if (!appRoot.exists()) {
                            appRoot.mkdirs();
                        }
                        // An empty .nomedia file in the app root. An IOException here is printed
                        // and the remaining directories are still created.
                        final File nomedia = new File(FileUtils.appRootDir + "/.nomedia");
                        if (!nomedia.exists()) {
                            try {
                                nomedia.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        final File image = new File(FileUtils.imageDir);
                        if (!image.exists()) {
                            image.mkdirs();
                        }
                        final File avatar = new File(FileUtils.avatarDir);
                        if (!avatar.exists()) {
                            avatar.mkdirs();
                        }
                        final File video = new File(FileUtils.videoDir);
                        if (!video.exists()) {
                            video.mkdirs();
                        }
                        final File camera = new File(FileUtils.cameraDir);
                        if (!camera.exists()) {
                            camera.mkdirs();
                        }
                        final File update = new File(FileUtils.updateDir);
                        if (!update.exists()) {
                            update.mkdirs();
                        }
                    }
                }
            }
        };
        welcomeThread.start();
        Intent intent = new Intent();
        // CLEAR_TOP is set on this shared intent. It is used only by the no-auto-login branch
        // below.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Writes the first-start flag and then reads it straight back. If the read yields empty,
        // neither branch runs and the splash screen stays open.
        VanaUtils.putPreference(SplashActivity.this, "COMMON_USER_FRIST_START", "1");
        // The Wi-Fi status preference is reset on every launch, and again after a successful
        // login.
        VanaUtils.putPreference(SplashActivity.this, "COMMON_USER_WIFI_STATUS", "无法配对");
        String isFristStart = VanaUtils.getPreferenceFlagged(SplashActivity.this, "COMMON_USER_FRIST_START", false);

        if (!StringUtil.isEmpty(isFristStart)) {
            // Auto-login requires the remember flag to be exactly "1" and both the stored user id
            // and the password to be non-empty. A missing piece sends the user to the login
            // screen.
            if (rememberUserName != null && rememberUserName.equals("1") && StringUtil.isNotEmpty(userId) && StringUtil.isNotEmpty(userPassword)) {
                User user = new User();
                // The login request sends the stored phone number as the user id, not
                // commonUserId. The stored password has its newlines removed first.
                user.setUserid(VanaUtils.getPreference(SplashActivity.this, "commonUserPhone"));
                user.setPassword(VanaUtils.getPreference(SplashActivity.this, "commonUserPassword").replace("\n", ""));
                login(SplashActivity.this, user);
            } else {
                // The login-start flag is cleared before handing off to LoginActivity.
                VanaUtils.putPreference(SplashActivity.this, "COMMON_USER_LOGIN_START", "");
                intent.setClass(SplashActivity.this, LoginActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        }
    }
    /**
     * Posts tel, password and logintype "1" as JSON to the login endpoint. On code 200 with a
     * result, it stores the profile and continues to setOperateOrg or MainActivity. Any exception
     * while the request is being built is printed, and the activity stays as it is.
     */
    public void login(final Context context, final User user) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tel", user.getUserid());
            jsonObject.put("password", user.getPassword());
            jsonObject.put("logintype", "1");

            String commonBaseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            String primaryBase = VanaUtils.baseUrl;
            String fallbackBase = VanaUtils.fallbackBaseUrl;
            String url;
            // Picks the server from the COMMON_BASEURL preference. If it contains "拍拍采"
            // (VApplication's default), the request goes to VanaUtils.baseUrl; otherwise it goes
            // to fallbackBaseUrl. onError swaps this preference between the two values before its
            // single retry.
            if (commonBaseUrl.contains("拍拍采")) {
                url = primaryBase + "/api/2.2/user/login.html";
            } else {
                url = fallbackBase + "/api/2.2/user/login.html";
            }
            OkGo.<ServerResponse<UserLoginResponse>>post(url)
                .tag(context)
                .upJson(jsonObject)
                .execute(new ResponseCallback<ServerResponse<UserLoginResponse>>() {
                    @Override
                    public void onSuccess(Response<ServerResponse<UserLoginResponse>> response) {
                        if (response != null) {
                            if (response.body().code == 200) {
                                UserLoginResponse userLoginResponse = response.body().result;
                                if (userLoginResponse != null) {
                                    if (!TextUtils.isEmpty(userLoginResponse.getJwwgdm())) {
                                        // The jwwg code is reported only when the response carries
                                        // a non-empty one.
                                        LoginActivity.reportJwwgCode(userLoginResponse.getJwwgdm(), VApplication.getInstances());
                                    }
                                    // Drops the previous org id entries before the fresh values
                                    // are written below.
                                    VanaUtils.removeUserPreference(SplashActivity.this, "commonOrgId");
                                    VanaUtils.removeUserPreference(SplashActivity.this, "userorgid");

                                    VanaUtils.putPreference(context, "COMMON_istest", userLoginResponse.getIftest());
                                    VanaUtils.putPreference(context, "commonUserPassword", user.getPassword());
                                    // The token and user id stored here are read back by
                                    // setOperateOrg. They must therefore be saved before that call
                                    // further down.
                                    VanaUtils.putPreference(context, "commonApiAuthToken", userLoginResponse.getUsertoken());
                                    VanaUtils.putPreference(context, "commonUserId", userLoginResponse.getUserid());
                                    VanaUtils.putPreference(context, "commonUserKind", userLoginResponse.getUserkind());
                                    VanaUtils.putPreference(context, "commonUserOrgKind", userLoginResponse.getUserorgkind());
                                    VanaUtils.putPreference(context, "commonUserOrgName", userLoginResponse.getUserorgname());
                                    VanaUtils.putPreference(context, "commonOrgCode", userLoginResponse.getOrgcode());
                                    VanaUtils.putPreference(context, "commonOrgId", userLoginResponse.getOrgid());
                                    VanaUtils.putPreference(context, "commonOrgName", userLoginResponse.getOrgname());
                                    VanaUtils.putPreference(context, "commonRealName", userLoginResponse.getRealname());
                                    VanaUtils.putPreference(context, "commonRouterUrl", userLoginResponse.getRouterurl());
                                    VanaUtils.putPreference(context, "commonUserPhone", userLoginResponse.getTel());
                                    VanaUtils.putPreference(context, "commonUserWifiProbe", userLoginResponse.getIfwifi());
                                    VanaUtils.putPreference(context, "commonUserWifiNo", userLoginResponse.getWifino());
                                    VanaUtils.putPreference(context, "COMMON_USER_ENDDATE", userLoginResponse.getEnddate());
                                    VanaUtils.putPreference(context, "jwwgdm", userLoginResponse.getJwwgdm());
                                    String phoneNumber = VanaUtils.getPreference(SplashActivity.this, "commonUserPhone");
                                    // Only numbers longer than 10 characters are shortened to
                                    // their last four characters. For example, an 11-character
                                    // number ending in 5678 becomes "5678" and is appended to the
                                    // real name for the watermark text. Shorter numbers are
                                    // appended whole.
                                    if (phoneNumber != null && phoneNumber.length() > 10) {
                                        phoneNumber = phoneNumber.substring(phoneNumber.length() - 4, phoneNumber.length());
                                    }
                                    VanaUtils.putPreference(context, "COMMON_WATER_TEXT", userLoginResponse.getRealname() + phoneNumber);
                                    VanaUtils.putPreference(SplashActivity.this, "COMMON_USER_WIFI_STATUS", "无法配对");
                                    // Gender is derived only from an 18-character ID number. A
                                    // result of 0 stores the female value; any other result stores
                                    // the male value. For other lengths, the previous
                                    // commonUserSex value is left as it was.
                                    if (userLoginResponse.getSfzhm() != null && userLoginResponse.getSfzhm().length() == 18) {
                                        int genderCode = IdCardUtil.getGenderFromIdCard(userLoginResponse.getSfzhm());
                                        if (genderCode == 0) {
                                            VanaUtils.putPreference(context, "commonUserSex", "女");
                                        } else {
                                            VanaUtils.putPreference(context, "commonUserSex", "男");
                                        }
                                    }
                                    VanaUtils.putPreference(context, "commonUserCardNo", userLoginResponse.getSfzhm());
                                    VanaUtils.putPreference(context, "userorgid", userLoginResponse.getUserorgid());
                                    VanaUtils.putPreference(context, "userorgcode", userLoginResponse.getUserorgcode());
                                    VanaUtils.putPreference(context, "COMMON_USER_LOGIN_START", "");
                                    VanaUtils.putPreference(context, "COMMON_USER_IS_LOGIN_LOAD", "1");
                                    VanaUtils.putPreference(context, "commonXzqhmc", userLoginResponse.getXzqhmc());
                                    VanaUtils.putPreference(context, "commonXzqhdm", userLoginResponse.getXzqhdm());

                                    // The table is emptied first so it mirrors this response. A
                                    // null or empty appfunc list leaves it empty.
                                    appFuncDao.deleteAll();
                                    List<UserLoginResponse.AppFunc> appFuncs = userLoginResponse.getAppfunc();
                                    if (appFuncs != null && appFuncs.size() > 0) {
                                        for (int i = 0; i < appFuncs.size(); i++) {
                                            AppFuncDB appFuncDB = new AppFuncDB();
                                            appFuncDB.setFunccode(appFuncs.get(i).getFunccode());
                                            appFuncDB.setFuncname(appFuncs.get(i).getFuncname());
                                            appFuncDB.setGranttype(appFuncs.get(i).getGranttype());
                                            appFuncDB.setOrderno(appFuncs.get(i).getOrderno());
                                            appFuncDao.insert(appFuncDB);
                                        }
                                    }

                                    orgId = VanaUtils.getPreference(SplashActivity.this, "settingmenudataid");
                                    // A stored operating org means one more request,
                                    // setOperateOrg, before MainActivity. Without one, the app
                                    // goes straight to MainActivity and the login-load flag is
                                    // reset to "0".
                                    if (!orgId.equals("")) {
                                        setOperateOrg();
                                    } else {
                                        Intent intent = new Intent();
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        VanaUtils.putPreference(SplashActivity.this, "COMMON_USER_IS_LOGIN_LOAD", "0");
                                        intent.setClass(SplashActivity.this, MainActivity.class);
                                        VanaUtils.putPreference(SplashActivity.this, "COMMON_USER_LOGIN_START", "");
                                        SplashActivity.this.startActivity(intent);
                                        SplashActivity.this.finish();
                                    }
                                }
                            }

                            // These checks run after the 200 block. A 200 with a result matches
                            // none of them, while a 200 with a null result falls into the last
                            // branch. Code 310 reopens login, 304 defers to VanaUtils.relogin, and
                            // any other code also reopens login.
                            if (response.body().code == 310) {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                finish();
                            } else if (response.body().code == 304) {
                                VanaUtils.relogin();
                            } else if (response.body().code != 200 || response.body().result == null) {
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ServerResponse<UserLoginResponse>> response) {
                        // A null exception message becomes "", so the contains and equals checks
                        // below cannot throw.
                        String errMsg = response.getException().getMessage();
                        if (errMsg == null) {
                            errMsg = "";
                        }
                        // A message containing the password-error text shows a toast and returns
                        // to the login screen.
                        if (errMsg.contains("密码错误")) {
                            NetworkUtil.showToast(response.getException().getMessage(), false);
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                        } else if (errMsg.equals("错误信息：无此用户或用户被锁定")) {
                            // 切换服务器后重试一次
                            if (!loginRetried) {
                                // The first failure flips COMMON_BASEURL to the other server and
                                // calls login again. The new call re-reads the preference, so it
                                // hits the other base URL. If the retry fails the same way, the
                                // flag is reset and the user is sent to the login screen.
                                if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")) {
                                    VanaUtils.putPreference(VApplication.getInstances(), "COMMON_BASEURL", "晋江");
                                } else {
                                    VanaUtils.putPreference(VApplication.getInstances(), "COMMON_BASEURL", "拍拍采");
                                }
                                loginRetried = true;
                                login(SplashActivity.this, user);
                            } else {
                                loginRetried = false;
                                NetworkUtil.showToast(response.getException().getMessage(), false);
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                finish();
                            }
                        } else {
                            // Any other error is shown as a toast and the user is sent back to the
                            // login screen.
                            NetworkUtil.showToast(errMsg, false);
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                        }
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Tells the server which org to operate under, using the user id and token just stored plus
     * orgId. On code 200 it shows the server message, empties the Jwwg and address tables, and
     * then opens MainActivity.
     */
    private void setOperateOrg() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", VanaUtils.getPreference(SplashActivity.this, "commonUserId"));
            jsonObject.put("usertoken", VanaUtils.getPreference(SplashActivity.this, "commonApiAuthToken"));
            jsonObject.put("curorgid", orgId);

            // Same server choice as in login, driven by the COMMON_BASEURL preference.
            String getBaseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            String url;
            if (getBaseUrl.contains("拍拍采")) {
                url = VanaUtils.baseUrl + "/api/2.2/user/setoperateorg.html";
            } else {
                url = VanaUtils.fallbackBaseUrl + "/api/2.2/user/setoperateorg.html";
            }
            OkGo.<ServerResponse<List<JwwgDB>>>post(url)
                .tag(this)
                .upJson(jsonObject)
                .execute(new ResponseCallback<ServerResponse<List<JwwgDB>>>() {
                    @Override
                    public void onSuccess(Response<ServerResponse<List<JwwgDB>>> response) {
                        if (response != null) {
                            if (response.body().code == 200) {
                                String msg = response.body().msg;
                                NetworkUtil.showToast(msg, false);

                                jwwgDao.deleteAll();
                                addressInfoDao.deleteAll();

                                List<JwwgDB> jwwgList = response.body().result;
                                if (jwwgList != null && jwwgList.size() > 0) {
                                    // Each entry is copied into a new JwwgDB with only the org
                                    // code, jwwg code and jwwg name set, and then inserted.
                                    for (int i = 0; i < jwwgList.size(); i++) {
                                        JwwgDB jwwg = new JwwgDB();
                                        jwwg.setGajgjgdm(jwwgList.get(i).getGajgjgdm());
                                        jwwg.setJwwgdm(jwwgList.get(i).getJwwgdm());
                                        jwwg.setJwwgmc(jwwgList.get(i).getJwwgmc());
                                        jwwgDao.insert(jwwg);
                                    }
                                }
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                VanaUtils.putPreference(SplashActivity.this, "COMMON_USER_IS_LOGIN_LOAD", "0");
                                intent.setClass(SplashActivity.this, MainActivity.class);
                                VanaUtils.putPreference(SplashActivity.this, "COMMON_USER_LOGIN_START", "");
                                SplashActivity.this.startActivity(intent);
                                SplashActivity.this.finish();
                            } else {
                                // Non-200 codes go to VanaUtils.handleApiError first. This screen
                                // always finishes, but it opens LoginActivity only when the code
                                // is neither 310 nor 312.
                                VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                                if (response.body().code != 310 && response.body().code != 312) {
                                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                                }
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ServerResponse<List<JwwgDB>>> response) {
                        // A network or parsing failure shows the exception message as a toast and
                        // returns to the login screen.
                        NetworkUtil.showToast(response.getException().getMessage(), false);
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }
                });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
