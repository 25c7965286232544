/*
 * Login screen for the app's online and offline sign-in, with helper actions for calling support
 * and copying a contact for a messaging app. A tap on the login button checks the inputs, network
 * and permissions, then calls login, which posts the AES-encrypted password. On success, login
 * stores the user's profile in preferences, rebuilds the local greenDAO tables from the response,
 * and chains into syncAddressCollection, which opens MainActivity. Offline login compares the
 * typed credentials with the copy saved by the last successful online login. The request base URL
 * comes from the COMMON_BASEURL preference, which login's error path may flip once to retry
 * against the other server.
 */
package com.lannelor.vanalyasis.view.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.User;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.entity.UserLoginResponse;
import com.lannelor.vanalyasis.greendao.entity.AppFuncDB;
import com.lannelor.vanalyasis.greendao.entity.JwwgDB;
import com.lannelor.vanalyasis.greendao.entity.VanaAddressCollectionDB;
import com.lannelor.vanalyasis.greendao.gen.AddressInfoDBDao;
import com.lannelor.vanalyasis.greendao.gen.AppFuncDBDao;
import com.lannelor.vanalyasis.greendao.gen.JwwgDBDao;
import com.lannelor.vanalyasis.greendao.gen.VanaAddressCollectionDBDao;
import com.lannelor.vanalyasis.greendao.gen.VanaWifiDBDao;
import com.lannelor.vanalyasis.greendao.gen.VanaWorkInfoDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.AesEncryptor;
import com.lannelor.vanalyasis.util.AppActivityStack;
import com.lannelor.vanalyasis.util.IdCardUtil;
import com.lannelor.vanalyasis.util.JwwgCodeUtil;
import com.lannelor.vanalyasis.util.LocationReporter;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.StringUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.MainActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.bugly.beta.Beta;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 用户登录
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class LoginActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, EasyPermissions.PermissionCallbacks {
    /**
     * Checked all at once before a login or password reset; request code 1 is used for login and 2
     * for password reset, and onPermissionsGranted tells them apart.
     */
    private static String[] allPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};//申请的权限
    /**
     * Only the two location permissions, kept apart from the full set above.
     */
    private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};//申请的权限

    @ViewInject(id = R.id.login_save_pwd_checkbox_img)
    ImageView saveCheckImage;
    @ViewInject(id = R.id.login_forget_pwd_text)
    TextView forgetPwdText;
    @ViewInject(id = R.id.userid)
    EditText userIdInput;
    @ViewInject(id = R.id.password)
    EditText passwordInput;
    @ViewInject(id = R.id.login)
    Button loginButton;
    @ViewInject(id = R.id.offline_login)
    Button offlineLoginButton;
    @ViewInject(id = R.id.login_linearLayout)
    LinearLayout loginLayout;
    @ViewInject(id = R.id.rl_bottom1)
    RelativeLayout callServiceLayout;
    @ViewInject(id = R.id.rl_bottom2)
    RelativeLayout addWechatLayout;

    /**
     * Raw text from the id box at the moment the login button was tapped; saved after a successful
     * online login so offline login can check against it.
     */
    private String loginUserId;
    /**
     * Plain password typed at tap time; it is only stored after encryption (see the 200 branch of
     * login).
     */
    private String loginPassword;
    /**
     * Built in onClick and reused by onPermissionsGranted, so a login can resume after the
     * permission dialog returns.
     */
    private User loginUser;
    /**
     * Time in ms of the last back press that showed the exit toast; it starts at 0, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;

    /**
     * DAO handles fetched once in onCreate; the 200 branch of login wipes their tables and refills
     * the app-function and grid tables.
     */
    private JwwgDBDao jwwgDao;//警务网格
    private AddressInfoDBDao addressInfoDao;//地址信息
    private VanaAddressCollectionDBDao addressCollectionDao;//常用地址
    private VanaWorkInfoDBDao workInfoDao;//上班信息
    private AppFuncDBDao appFuncDao;//权限表
    /**
     * Shared by login and syncAddressCollection; whichever callback runs dismisses it if it is
     * still showing.
     */
    private LoadingDialog loadingDialog;
    private VanaWifiDBDao wifiDao;//wifi参数表
    /**
     * 定位相关
     */
    private AMapLocationClient locationClient;
    /**
     * Written only by onLocationChanged for a fix with error code 0; updateLocation reads it and
     * assumes it is non-null.
     */
    private AMapLocation lastLocation = null;    // 最近一次的定位结果
    /**
     * Guards the single server-switch retry in login's onError; set before the retry, then cleared
     * by any success or by the second failure, so at most two attempts happen per tap.
     */
    boolean retriedOtherServer = false;//是否重试

    /**
     * Wires the views, sets the remember-name default, prefills the phone from the last login,
     * opens the DAO handles and starts the Bugly upgrade check; the DAOs must be set here before
     * login can succeed.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软键盘弹出时平移界面
        setContentView(R.layout.activity_notin_login);
        saveCheckImage.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        offlineLoginButton.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        callServiceLayout.setOnClickListener(this);
        addWechatLayout.setOnClickListener(this);
        // First run: an empty preference becomes "1", so the remember-name option starts on and
        // the preference is always present when onClick later calls equals on it.
        if (StringUtil.isEmpty(VanaUtils.getPreference(this, "RememberTheUserName"))) {
            VanaUtils.putPreference(this, "RememberTheUserName", "1");//记住用户名
        }
        // Icon login_check_new2 means remember is on ("1"); login_check_new means off; the same
        // pairing is used in onClick.
        saveCheckImage.setBackgroundResource("1".equals(VanaUtils.getPreference(this, "RememberTheUserName")) ? R.drawable.login_check_new2 : R.drawable.login_check_new);
        // Prefills the id box from commonUserLoginPhone when it is set.
        if (!StringUtil.isEmpty(VanaUtils.getPreference(LoginActivity.this, "commonUserLoginPhone"))) {
            userIdInput.setText(VanaUtils.getPreference(LoginActivity.this, "commonUserLoginPhone"));
        }
        // All six DAOs come from the same shared DaoSession.
        jwwgDao = LocalDbManager.getDaoSession().getJwwgDBDao();
        addressInfoDao = LocalDbManager.getDaoSession().getAddressInfoDBDao();
        addressCollectionDao = LocalDbManager.getDaoSession().getVanaAddressCollectionDBDao();
        workInfoDao = LocalDbManager.getDaoSession().getVanaWorkInfoDBDao();
        appFuncDao = LocalDbManager.getDaoSession().getAppFuncDBDao();
        wifiDao = LocalDbManager.getDaoSession().getVanaWifiDBDao();
        // Bugly's upgrade check runs on every creation of this screen.
        Beta.checkUpgrade();//检查更新
    }

    /**
     * 登录事件
     *
     * @param context
     * @param user
     */
    public void login(final Context context, final User user) {
        // Shows a blocking loading dialog, posts tel, encrypted password and logintype "1" as
        // JSON, and branches on the server code: 201 opens first-time password setup, 200 stores
        // the session and chains into syncAddressCollection, anything else goes to handleApiError.
        // Any exception while building the request is only printed, and the dialog stays up.
        try {
            loadingDialog = LoadingDialog.create(LoginActivity.this, false);
            loadingDialog.show();
            // The password is AES-encrypted and newlines are stripped before sending; this same
            // encrypt-and-strip form is what offline login compares against later.
            String password = AesEncryptor.encrypt(user.getPassword(), "YOUR_AES_KEY_16B").replace("\n", "");//密码aes加密后提交
            //组织登录凭证json
            JSONObject json = new JSONObject();
            json.put("tel", user.getUserid());
            json.put("password", password);
            json.put("logintype", "1");
            // If COMMON_BASEURL contains the marker string, baseUrl is used, otherwise
            // fallbackBaseUrl; onError flips this preference to switch servers.
            String url= VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")? VanaUtils.baseUrl + "/api/2.2/user/login.html":VanaUtils.fallbackBaseUrl + "/api/2.2/user/login.html";
            // The request is tagged with the given context, which OkGo can use to find or cancel
            // requests by tag.
            OkGo.<ServerResponse<UserLoginResponse>>post(url).tag(context).upJson(json).execute(new ResponseCallback<ServerResponse<UserLoginResponse>>() {
                @Override
                public void onSuccess(Response<ServerResponse<UserLoginResponse>> response) {
                    // Any successful HTTP response ends a retry cycle, so a later failure may
                    // again trigger one server switch.
                    retriedOtherServer = false;
                    //请求访问返回
                    if (response != null) {
                        // Code 201 is a first login: token and user id are saved so the
                        // password-setup screen can authenticate, and the password box is cleared.
                        if (response.body().code == 201) {
                            //返回码为201跳转到初次登录修改密码页面
                            UserLoginResponse loginResult = response.body().result;
                            VanaUtils.putPreference(context, "commonApiAuthToken", loginResult.getUsertoken());
                            VanaUtils.putPreference(context, "commonUserId", loginResult.getUserid());
                            NetworkUtil.showToast(response.body().msg, false);
                            passwordInput.setText("");
                            Intent intent = new Intent(LoginActivity.this, FirstSettingPassWordActivity.class);
                            startActivity(intent);
                        } else if (response.body().code == 200) {
                            //返回码200，登录成功并保存用户相关信息
                            try {
                                // Written with putUserPreference, a store separate from
                                // putPreference; the offline login branch reads these two values
                                // back, and only an online login with code 200 writes them.
                                VanaUtils.putUserPreference(LoginActivity.this, "commonUserPhone", loginUserId);
                                VanaUtils.putUserPreference(LoginActivity.this, "commonUserPassword", AesEncryptor.encrypt(loginPassword, "YOUR_AES_KEY_16B").replace("\n", ""));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UserLoginResponse loginResult = response.body().result;
                            if (loginResult != null) {
                                // The police-grid code is reported only when the response carries
                                // a non-empty one; reportJwwgCode decides further whether an
                                // upload is needed.
                                if(!TextUtils.isEmpty(loginResult.getJwwgdm())){
                                    //上传警务网格
                                    reportJwwgCode(loginResult.getJwwgdm(),LoginActivity.this);
                                }
                                //清除老用户登录信息，防止登陆失败时出现上一个用户的登录信息
                                VanaUtils.removeUserPreference(LoginActivity.this, "commonOrgId");
                                // The two org ids are removed first, so if a later step fails the
                                // previous user's org values do not remain in this store.
                                VanaUtils.removeUserPreference(LoginActivity.this, "userorgid");
                                // The session, profile and org fields below overwrite the previous
                                // user's values in the general preference store;
                                // commonUserPassword stores the encrypted form, not the typed
                                // text.
                                VanaUtils.putPreference(context, "COMMON_istest", loginResult.getIftest());
                                VanaUtils.putPreference(context, "commonUserPassword", password);//保存密码
                                VanaUtils.putPreference(context, "commonApiAuthToken", loginResult.getUsertoken());
                                VanaUtils.putPreference(context, "commonUserId", loginResult.getUserid());
                                VanaUtils.putPreference(context, "commonUserKind", loginResult.getUserkind());//用户类型
                                VanaUtils.putPreference(context, "commonUserOrgKind", loginResult.getUserorgkind());//归属组织机构级别
                                VanaUtils.putPreference(context, "commonUserOrgName", loginResult.getUserorgname());//归属组织机构名称
                                VanaUtils.putPreference(context, "commonOrgCode", loginResult.getOrgcode());//归属物业
                                VanaUtils.putPreference(context, "commonOrgId", loginResult.getOrgid());//归属物业id
                                VanaUtils.putPreference(context, "commonOrgName", loginResult.getOrgname());//归属物业名称
                                VanaUtils.putPreference(context, "commonRealName", loginResult.getRealname());//真实名称
                                VanaUtils.putPreference(context, "commonRouterUrl", loginResult.getRouterurl());//路由url
                                VanaUtils.putPreference(context, "commonUserPhone", loginResult.getTel());//手机号码
                                VanaUtils.putPreference(context, "commonUserWifiProbe", loginResult.getIfwifi());//是否具有WiFi探针工具权限
                                VanaUtils.putPreference(context, "commonUserWifiNo", loginResult.getWifino());//WiFi序列号
                                VanaUtils.putPreference(context, "COMMON_USER_ENDDATE", loginResult.getEnddate());
                                VanaUtils.putPreference(context, "jwwgdm", loginResult.getJwwgdm());//警务网格代码
                                // Builds the watermark text: for a stored phone of 11 or more
                                // characters only the last four are kept, e.g. 13812345678 gives
                                // 5678 and a watermark of realname + "5678"; shorter values are
                                // appended whole.
                                String phoneNum = VanaUtils.getPreference(LoginActivity.this, "commonUserPhone");
                                if (phoneNum != null && phoneNum.length() > 10) {
                                    phoneNum = phoneNum.substring(phoneNum.length() - 4);//获取水印后四位
                                }
                                VanaUtils.putPreference(context, "COMMON_WATER_TEXT", loginResult.getRealname() + phoneNum);
                                // Each login resets the pairing status and, further down, clears
                                // COMMON_USER_LOGIN_START and sets the first-login flag.
                                VanaUtils.putPreference(LoginActivity.this, "COMMON_USER_WIFI_STATUS", "无法配对");//wifi配对状态，登陆时置为无法配对
                                // Gender is derived only for an 18-character ID number; IdCardUtil
                                // returning 0 maps to female, anything else to male, and other
                                // lengths leave the old commonUserSex value untouched.
                                if (loginResult.getSfzhm() != null && loginResult.getSfzhm().length() == 18) {
                                    VanaUtils.putPreference(context, "commonUserSex", IdCardUtil.getGenderFromIdCard(loginResult.getSfzhm()) == 0 ? "女" : "男");
                                }
                                VanaUtils.putPreference(context, "commonUserCardNo", loginResult.getSfzhm());
                                VanaUtils.putPreference(context, "userorgid", loginResult.getUserorgid());//用户所属组织机构id，跟orgid不同
                                VanaUtils.putPreference(context, "userorgcode", loginResult.getUserorgcode());//用户所属组织机构代码，跟orgcode不同
                                VanaUtils.putPreference(context, "COMMON_USER_LOGIN_START", "");//重新登录，置空开始定位标识
                                VanaUtils.putPreference(context, "COMMON_USER_IS_LOGIN_LOAD", "1");//已经首次登录

                                //保存用户所属行政区划信息
                                VanaUtils.putPreference(context, "commonXzqhmc", loginResult.getXzqhmc());//行政区划名称
                                VanaUtils.putPreference(context, "commonXzqhdm", loginResult.getXzqhdm());//行政区划代码

                                //删除所有已保存数据
                                jwwgDao.deleteAll();
                                // All six local tables are emptied before the new user's data is
                                // written, so no rows from the previous account survive; the
                                // address table is refilled later by syncAddressCollection.
                                addressInfoDao.deleteAll();
                                addressCollectionDao.deleteAll();
                                workInfoDao.deleteAll();
                                appFuncDao.deleteAll();
                                wifiDao.deleteAll();

                                //缓存权限数据
                                List<UserLoginResponse.AppFunc> appfunc = loginResult.getAppfunc();
                                // Each app function from the response becomes one AppFuncDB row; a
                                // null or empty list leaves the table empty.
                                if (appfunc != null && appfunc.size() > 0) {
                                    for (int i = 0; i < appfunc.size(); i++) {
                                        AppFuncDB af = new AppFuncDB();
                                        af.setFunccode(appfunc.get(i).getFunccode());
                                        af.setFuncname(appfunc.get(i).getFuncname());
                                        af.setGranttype(appfunc.get(i).getGranttype());
                                        af.setOrderno(appfunc.get(i).getOrderno());
                                        appFuncDao.insert(af);
                                    }
                                }

                                //缓存警务网格数据
                                List<UserLoginResponse.Jwwg> jwwg = loginResult.getJwwg();
                                if (jwwg != null && jwwg.size() > 0) {
                                    //登录的用户有警务网格数据，则默认使用网格设置
                                    VanaUtils.putPreference(LoginActivity.this, "settingcsqflag", "wgss");//默认使用网格设置
                                    // A non-empty grid list also switches settingcsqflag to grid
                                    // mode, then each grid entry is saved as one JwwgDB row; the
                                    // address sync that follows is the step that opens
                                    // MainActivity.
                                    for (int i = 0; i < jwwg.size(); i++) {
                                        JwwgDB jd = new JwwgDB();
                                        jd.setGajgjgdm(jwwg.get(i).getGajgjgdm());
                                        jd.setJwwgdm(jwwg.get(i).getJwwgdm());
                                        jd.setJwwgmc(jwwg.get(i).getJwwgmc());
                                        jwwgDao.insert(jd);
                                    }
                                }

                                //同步常用地址数据
                                syncAddressCollection(LoginActivity.this, "");
                            }
                        } else {
                            // Codes other than 200 and 201 are handed to the shared API error
                            // handler with the server message.
                            VanaUtils.handleApiError(LoginActivity.this, response.body().code, response.body().msg);
                        }
                    }
                    // This runs right after syncAddressCollection sends its request, so the dialog
                    // usually closes before the address sync answers; the sync callbacks check
                    // isShowing for that reason.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onError(Response<ServerResponse<UserLoginResponse>> response) {
                    // The dialog is closed first, so a retry below opens a fresh one through
                    // login.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Only this exact error message triggers a switch of server; any other failure
                    // is just shown as a toast.
                    if ("错误信息：无此用户或用户被锁定".equals(response.getException().getMessage())) {
                        if (!retriedOtherServer) {
                            //切换服务器后重试一次
                            if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")) {
                                // Flips COMMON_BASEURL between its two values, so the recursive
                                // login below builds its URL against the other base address.
                                VanaUtils.putPreference(VApplication.getInstances(), "COMMON_BASEURL", "晋江");
                            } else {
                                VanaUtils.putPreference(VApplication.getInstances(), "COMMON_BASEURL", "拍拍采");
                            }
                            retriedOtherServer = true;
                            login(LoginActivity.this, user);
                        } else {
                            //重试一次还是失败了，还原标识，给出提示
                            retriedOtherServer = false;
                            // Second failure with the same message: the flag is reset and the
                            // message is shown, so the next tap may retry again.
                            NetworkUtil.showToast(response.getException().getMessage(), false);
                        }
                    } else {
                        NetworkUtil.showToast(response.getException().getMessage(), false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载常用地址数据
     * @param context
     * @param addressName
     */
    private void syncAddressCollection(final Context context, String addressName) {
        // Sends the user id, token and address-name filter to the collection endpoint, caches each
        // returned address, marks online mode and opens MainActivity; login passes an empty
        // filter.
        try {
            JSONObject json = new JSONObject();
            // Reads the id and token that the 200 branch of login has just written, so it must run
            // after those writes.
            json.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            json.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            json.put("dzmc", addressName);
            // Uses the same COMMON_BASEURL rule as login, so after a server flip both calls go to
            // the same base address.
            String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")?VanaUtils.baseUrl+"/api/2.2/ywjldzsc/ywjldzscs.html":VanaUtils.fallbackBaseUrl+"/api/2.2/ywjldzsc/ywjldzscs.html";
            OkGo.<ServerResponse<List<VanaAddressCollectionDB>>>post(url).tag(context).upJson(json).execute(new ResponseCallback<ServerResponse<List<VanaAddressCollectionDB>>>() {
                @Override
                public void onSuccess(Response<ServerResponse<List<VanaAddressCollectionDB>>> response) {
                    //请求访问返回
                    if (response != null) {
                        // MainActivity opens only on code 200; any other code goes to the error
                        // handler and the user stays on the login screen.
                        if (response.body().code == 200) {
                            //返回码200，直接返回数据
                            List<VanaAddressCollectionDB> addressCollection = response.body().result;
                            // Returned rows are inserted as they come; the table was emptied just
                            // before in login, so no duplicates from the previous account remain.
                            if (addressCollection != null && addressCollection.size() > 0) {
                                for (int i = 0; i < addressCollection.size(); i++) {
                                    addressCollectionDao.insert(addressCollection.get(i));
                                }
                            }
                            // COMMON_OFFLINE_FLAG "1" marks a session from an online login; the
                            // offline branch of onClick sets "2".
                            VanaUtils.putPreference(LoginActivity.this, "COMMON_OFFLINE_FLAG", "1");//置为登录成功离线使用标识
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        } else {
                            // Uses the application context, not this activity, for the error
                            // handler.
                            VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                        }
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onError(Response<ServerResponse<List<VanaAddressCollectionDB>>> response) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // A network failure here leaves the user logged in through preferences, but
                    // MainActivity is not opened.
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only asks the runtime to collect garbage; the VM may ignore it.
        System.gc();//建议垃圾回收器，释放空间
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Two back presses within 2000 ms exit: e.g. presses at t and t+1500 ms end every activity
        // and the process, while t and t+2500 ms just show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按返回键，双击退出 退出程序
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                Toast.makeText(LoginActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
                return true;
            } else {
                // All activities in AppActivityStack are finished before the process is killed.
                AppActivityStack.getInstance().finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    @SuppressLint({"CheckResult", "MissingPermission"})
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view) {
        // Fetched once up front; each branch checks it for null before hiding the keyboard.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            case R.id.login_linearLayout:
                //点击空白处收起软键盘
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.passwordInput.getWindowToken(), 0);
                }
                break;
            case R.id.login:
                //用户登录
                loginUserId = userIdInput.getText().toString();
                // The login branch needs both fields non-empty and a network, then checks
                // permissions: with all granted it saves the device id and logs in; otherwise it
                // asks with code 1 and onPermissionsGranted resumes the login.
                loginPassword = passwordInput.getText().toString();
                if (StringUtil.isNotEmpty(loginUserId) && StringUtil.isNotEmpty(loginPassword)) {
                    if (inputMethodManager != null) {
                        //关闭软键盘
                        inputMethodManager.hideSoftInputFromWindow(this.passwordInput.getWindowToken(), 0);
                    }
                    this.loginUser = new User();
                    this.loginUser.setUserid(this.loginUserId);
                    this.loginUser.setPassword(this.loginPassword);
                    // The connectivity check uses the application instance; without a connection a
                    // toast is shown and the method returns.
                    if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
                        //获取手机设备id
                        if (EasyPermissions.hasPermissions(this, allPermissions)) {
                            // The device id may be null, in which case an empty string is stored;
                            // any exception here, including from login setup, is only printed.
                            try {
                                TelephonyManager tm = (TelephonyManager) VApplication.context.getSystemService(VApplication.context.TELEPHONY_SERVICE);
                                VanaUtils.putPreference(this, "commonDeviceId", tm.getDeviceId() != null ? tm.getDeviceId() : "");//手机设备id
                                // Passes the application object as context, so that object becomes
                                // the OkGo tag and the preference context.
                                login(VApplication.getInstances(), this.loginUser);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            EasyPermissions.requestPermissions(this, "请在设置中打开拍拍采授权权限", 1, allPermissions);
                        }
                        break;
                    }
                    NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
                    return;
                }
                // Reached only when the id or password is empty.
                Toast.makeText(this, "请填写正确的用户名和密码", Toast.LENGTH_LONG).show();
                return;
            case R.id.login_save_pwd_checkbox_img:
                //记住用户名
                if (VanaUtils.getPreference(this, "RememberTheUserName").equals("1")) {
                    // Flips the remember-name preference between "1" and "0" and swaps the icon to
                    // match.
                    VanaUtils.putPreference(this, "RememberTheUserName", "0");
                    saveCheckImage.setBackgroundResource(R.drawable.login_check_new);
                } else {
                    VanaUtils.putPreference(this, "RememberTheUserName", "1");
                    saveCheckImage.setBackgroundResource(R.drawable.login_check_new2);
                }
                break;
            // Forget password: clears the password box and, given a network and all permissions,
            // saves the device id and opens RePassWordActivity with the typed phone; missing
            // permissions go through request code 2 instead.
            case R.id.login_forget_pwd_text:
                //忘记密码，进入找回密码页面
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(this.userIdInput.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(this.passwordInput.getWindowToken(), 0);
                }
                passwordInput.setText("");//清空密码框
                if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
                    if (EasyPermissions.hasPermissions(this, allPermissions)) {
                        try {
                            TelephonyManager tm = (TelephonyManager) VApplication.context.getSystemService(VApplication.context.TELEPHONY_SERVICE);
                            VanaUtils.putPreference(this, "commonDeviceId", tm.getDeviceId() != null ? tm.getDeviceId() : "");//手机设备id
                            Intent intent = new Intent(this, RePassWordActivity.class);
                            intent.putExtra("phone", userIdInput.getText().toString());
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        EasyPermissions.requestPermissions(this, "请在设置中打开智采通授权权限", 2, allPermissions);
                    }
                    break;
                }
                NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
                return;
            // Offline login: needs a phone and encrypted password saved by an earlier online login
            // with code 200; the typed id must equal the saved phone and the typed password,
            // encrypted and stripped the same way, must equal the saved ciphertext.
            case R.id.offline_login://点击了脱网登录
                try {
                    // Read from the user-preference store, which logging in writes with
                    // putUserPreference.
                    String phone = VanaUtils.getUserPreference(LoginActivity.this, "commonUserPhone");//上次在线登录，保存在本地的号码
                    String pwd = VanaUtils.getUserPreference(LoginActivity.this, "commonUserPassword");//上次在线登录，保存在本地的密码
                    // No saved credentials shows the same mismatch toast as wrong credentials.
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
                        NetworkUtil.showToast("与之前登录账号密码不一致", false);//本地没有，代表是首次登录
                    } else if (phone.equals(userIdInput.getText().toString()) && pwd.equals(AesEncryptor.encrypt(passwordInput.getText().toString(), "YOUR_AES_KEY_16B").replace("\n", ""))) {
                        // COMMON_OFFLINE_FLAG "2" marks an offline session for MainActivity.
                        VanaUtils.putPreference(LoginActivity.this, "COMMON_OFFLINE_FLAG", "2");//置为脱网使用标识，2代表脱网使用
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    } else {
                        NetworkUtil.showToast("与之前登录账号密码不一致", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            // Support: the number is copied, then the dialer opens pre-filled through ACTION_DIAL,
            // which needs no call permission.
            case R.id.rl_bottom1:
                // 拨打客服电话
                // 复制号码到剪切板
                copyToClipboard("4000-123-456");
                // 跳转到拨号活动
                Intent data = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-123-456"));
                startActivity(data);
                break;

            // Does nothing when package com.tencent.mm is not installed; otherwise copies the
            // contact number and asks whether to open that app.
            case R.id.rl_bottom2:
                //打开微信
                if (isWeChatInstalled(this)) {
                    // 复制号码到剪切板
                    copyToClipboard("13800000000");
                    // 弹出提示框
                    AlertDialog.Builder builders = new AlertDialog.Builder(this);
                    builders.setTitle("提示");
                    builders.setMessage("已复制，是否添加微信好友?");
                    // Yes closes the dialog and launches the app; No only closes it.
                    builders.setPositiveButton("是", (dialog, which) -> openWeChat(dialog, which));
                    builders.setNegativeButton("否", (dialog, which) -> dismissDialog(dialog, which));
                    builders.create().show();
                }

                break;
        }

    }

    /**
     * 跳转至微信
     *
     */
    private void openWeChat(DialogInterface dialog, int which) {
        // Dismisses the dialog, then starts the launcher activity of package com.tencent.mm in a
        // new task; startActivity throws if that component cannot be found.
        dialog.dismiss();
        Intent intents = new Intent();
        ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intents.setAction(Intent.ACTION_MAIN);
        intents.addCategory(Intent.CATEGORY_LAUNCHER);
        intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intents.setComponent(componentName);
        startActivity(intents);
    }

    /**
     * 关闭对话框
     *
     * @param dialog
     * @param which
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        // Static, since it only touches the dialog.
        dialog.dismiss();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Called by EasyPermissions with the granted subset, even when other requested permissions
        // were denied.
        Log.e("onPermissionsGranted ", "onPermissionsGranted:" + requestCode + ":" + perms.size());
        // Continues only if phone-state access is held, because the device id is read next.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) VApplication.context.getSystemService(Context.TELEPHONY_SERVICE);
        VanaUtils.putPreference(this, "commonDeviceId", tm.getDeviceId() != null ? tm.getDeviceId() : "");//手机设备id
        // Request code 2 came from forget password, so the reset screen opens instead of a login.
        if (requestCode == 2) {
            //忘记密码时申请的权限，进入找回密码页面
            Intent intent = new Intent(this, RePassWordActivity.class);
            intent.putExtra("phone", userIdInput.getText().toString());
            startActivity(intent);
            return;
        }
        // Any other code resumes the login with the loginUser saved in onClick.
        login(LoginActivity.this, loginUser);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d("onPermissionsDenied ", "onPermissionsDenied:" + requestCode + ":" + perms.size());
        // When a permission is marked never-ask-again, EasyPermissions offers to open the app
        // settings screen; otherwise nothing happens here.
        EasyPermissions.checkDeniedPermissionsNeverAskAgain(LoginActivity.this, "没有请求的权限，此应用程序可能无法正常工作。打开应用程序设置屏幕以修改应用程序权限。", R.string.menu_settings, R.string.cancel, perms);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the platform result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     *  复制文本到剪切板
     *
     * @param ads
     */
    private void copyToClipboard(String ads) {
        // Copies the text as an unlabeled plain-text clip; the success toast shows even if the
        // clipboard service is null.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(null, ads);
            clipboard.setPrimaryClip(clip);
        }
        NetworkUtil.showToast("复制成功！", false);
    }

    /**
     *
     * 判断是否安装了微信
     *
     * @param context 上下文
     * @return true 已安装，false 未安装
     */
    public static boolean isWeChatInstalled(Context context) {
        boolean isInstalled = false;
        // Scans the package list visible to this app for com.tencent.mm and stops at the first
        // match; a null list returns false.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals("com.tencent.mm")) {
                    isInstalled = true;
                    break;
                }
            }
        }
        return isInstalled;
    }

    /**
     * 上传用户最新警务网格信息
     */
    public static void reportJwwgCode(String jwwgcode,Context context){
        //上传警务网格
        if (JwwgCodeUtil.needsReport(jwwgcode)) {
            // Runs only when JwwgCodeUtil.needsReport accepts the code; the payload is type 2 with
            // force set, and the reporter gets the newly incremented shared sequence.
            LocationReporter.ReportPayload payload = new LocationReporter.ReportPayload();
            payload.type = 2;
            // Increments the static counter before the call, so each report gets a number one
            // higher than the last one issued.
            LocationReporter.sequence++;
            payload.value = jwwgcode;//上传最新警务网格
            payload.force = true;//强制上传
            LocationReporter.getInstance().report(context, LocationReporter.sequence, payload);
        }
    }

    /**
     * Only calls the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationClient is released only if one was set.
        if(null != locationClient){
            locationClient.onDestroy();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        //保存定位结果
        if (locationClient != null) {
            // Only a fix with error code 0, while a client exists, updates lastLocation and the
            // stored location; failures are only logged with their code and info.
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    int locationType = aMapLocation.getLocationType();//获取当前定位结果来源
                    double latitude = aMapLocation.getLatitude();//获取纬度
                    double longitude = aMapLocation.getLongitude();//获取经度
                    float accuracy = aMapLocation.getAccuracy();//获取精度信息
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
                    Date date = new Date(aMapLocation.getTime());
                    df.format(date);//定位时间
                    String address = aMapLocation.getAddress();//地址
                    String addressCounty = aMapLocation.getCountry();//国家信息
                    String addressProvider = aMapLocation.getProvince();//省信息
                    String addressCity = aMapLocation.getCity();//城市信息
                    String addressAera = aMapLocation.getDistrict();//城区信息
                    String addressStreet = aMapLocation.getStreet();//街道信息
                    String addressStreetNum = aMapLocation.getStreetNum();//街道门牌号信息
                    String addressCityCode = aMapLocation.getCityCode();//城市编码
                    String addressAderCode = aMapLocation.getAdCode();//地区编码
                    String addressAprt = aMapLocation.getAoiName();//获取当前定位点的AOI信息
                    //保存位置
                    lastLocation = aMapLocation;
                    // Must come after lastLocation is set, because updateLocation reads it
                    // directly.
                    updateLocation();
                } else {
                    //定位失败
                    Log.e("AmapErr", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
                }
            }
        }
    }

    /**
     * Converts lastLocation, stores latitude and longitude, trims the address, and saves province,
     * city and district into application preferences.
     */
    private void updateLocation() {
        //保存位置
        double lat = lastLocation.getLatitude();//获取纬度
        double lng = lastLocation.getLongitude();//获取经度
        // convertCoordinates returns [longitude, latitude], so index 1 is stored as latitude and
        // index 0 as longitude.
        double[] arrBD = convertCoordinates(lng, lat);
        VanaUtils.putPreference(VApplication.getInstances(), "commonUserLatitude", "" + arrBD[1]);
        VanaUtils.putPreference(VApplication.getInstances(), "commonUserLongitude", "" + arrBD[0]);
        // Removes the province name, then a leading 中国 of two characters: e.g. 中国X省Y市Z路 with
        // province X省 becomes 中国Y市Z路, then Y市Z路.
        String userAddress = lastLocation.getAddress().replace(lastLocation.getProvince(), "");
        if (userAddress.startsWith("中国")) {
            userAddress = userAddress.substring(2);
        }
        VanaUtils.putPreference(VApplication.getInstances(), "commonUserAddress", "" + (userAddress));
        VanaUtils.putPreference(VApplication.getInstances(),"commonUserLocation_Priovices", "" + lastLocation.getProvince());//省信息

        VanaUtils.putPreference(VApplication.getInstances(), "commonUserLocation_City", "" + lastLocation.getCity());//城市信息
        VanaUtils.putPreference(VApplication.getInstances(),"commonUserLocation_Aera", "" + lastLocation.getDistrict());//城区信息
        String address = VanaUtils.getPreference(VApplication.getInstances(), "commonUserAddress");
        Log.d("我的位置",address);
    }

    //转换为百度坐标
    private double[] convertCoordinates(double longitude, double latitude) {
        // Turns the point into a radius z and angle theta, adds small sine and cosine corrections
        // scaled by x_pi, then shifts by 0.0065 in x and 0.006 in y. Example: (0, 0) gives z = 0
        // and theta = 0.000003, so the result is [0.0065, 0.006].
        double[] coordinates = new double[2];
        double x_pi = 52.35987755982988;
        double z = Math.sqrt(longitude * longitude + latitude * latitude) + 0.00002 * Math.sin(latitude * x_pi);
        double theta = Math.atan2(latitude, longitude) + 0.000003 * Math.cos(longitude * x_pi);
        coordinates[0] = z * Math.cos(theta) + 0.0065;
        coordinates[1] = z * Math.sin(theta) + 0.006;
        return coordinates;
    }

    /**
     * Empty; pointer capture changes need no handling on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
