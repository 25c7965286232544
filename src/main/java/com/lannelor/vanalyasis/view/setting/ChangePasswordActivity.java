/*
 * Lets a logged-in user change their password. The save listener trims both inputs, rejects empty
 * or identical values, and compares the AES-encrypted old password with the encrypted value kept
 * in user preferences before it calls changePassword. changePassword posts the user id and both
 * encrypted passwords as JSON to the changepwd endpoint through OkGo. On success it removes the
 * stored id, password and cached wifi values, opens the login screen in a fresh task and calls
 * AppActivityStack.finishAll. The progressDialog field is shared between the click handler that
 * opens it and the callbacks that dismiss it.
 */
package com.lannelor.vanalyasis.view.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.click.DebouncedClickListener;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.util.AesEncryptor;
import com.lannelor.vanalyasis.util.AppActivityStack;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.StringUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.login.LoginActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

/**
 * @description: 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(id = R.id.title_back)
    TextView backButton;
    @ViewInject(id = R.id.title_name)
    TextView titleView;
    //原密码
    @ViewInject(id = R.id.old_pwd)
    EditText oldPasswordField;
    //新密码
    @ViewInject(id = R.id.new_pwd)
    EditText newPasswordField;
    //保存按钮
    @ViewInject(id = R.id.title_right)
    TextView saveButton;

    /**
     * Set to this activity at the end of onCreate; the click listeners read it, and they only fire
     * after onCreate has returned.
     */
    private Context context;
    /**
     * Null until a save attempt passes every check; it then holds the spinner that onSuccess and
     * onError dismiss, which is why both check it for null.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Only the back button is routed to this activity's onClick; save gets its own listener
        // below.
        backButton.setOnClickListener(this);
        backButton.setText(R.string.back_name);
        titleView.setText(R.string.change_password);
        saveButton.setText(R.string.save);
        saveButton.setOnClickListener(saveClickListener);
        context = this;
    }

    /**
     * 修改密码接口
     *
     * @param context
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    public void changePassword(final Context context, final String oldPassword, final String newPassword) {
        // Any exception while building the JSON or encrypting is only printed, and in that case no
        // request is sent.
        try {
            JSONObject msgContent = new JSONObject();
            msgContent.put("userid", VanaUtils.getPreference(context, "commonUserId"));
            // Newlines are stripped from the encrypted text so it has the same form as the value
            // compared in the save listener, which uses the same key and the same replace.
            msgContent.put("oldpwd", AesEncryptor.encrypt(oldPassword, "YOUR_AES_KEY_16B").replace("\n", ""));
            msgContent.put("password", AesEncryptor.encrypt(newPassword, "YOUR_AES_KEY_16B").replace("\n", ""));
            String commonBaseurl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            // The host is VanaUtils.baseUrl when the stored COMMON_BASEURL contains the marker
            // text, otherwise fallbackBaseUrl; the changepwd path is appended to whichever is
            // chosen.
            String urlPrefix = commonBaseurl.contains("拍拍采") ? VanaUtils.baseUrl : VanaUtils.fallbackBaseUrl;
            OkGo.<ServerResponse>post(urlPrefix + "/api/2.2/user/changepwd.html")
                    .tag(context)
                    .upJson(msgContent)
                    .execute(new ResponseCallback<ServerResponse>() {
                        @Override
                        public void onSuccess(Response<ServerResponse> response) {
                            if (response != null) {
                                NetworkUtil.showToast(response.body().msg, false);
                                // The phone number is copied into commonUserLoginPhone before the
                                // id and password entries are removed, so that value survives the
                                // logout.
                                VanaUtils.putPreference(context, "commonUserLoginPhone", VanaUtils.getPreference(context, "commonUserPhone"));
                                VanaUtils.removeUserPreference(context, "commonUserId");//重新登录，清除userId
                                VanaUtils.removeUserPreference(context, "commonUserPassword");//重新登录，清除密码
                                // The id and password keys are removed through both
                                // removeUserPreference and removePreference, so neither helper
                                // still holds them.
                                VanaUtils.removePreference(context, "commonUserId");//重新登录，清除commonUserId
                                VanaUtils.removePreference(context, "commonUserPassword");//重新登录，清除commonUserPassword
                                VanaUtils.removePreference(ChangePasswordActivity.this, "commonUserWifiNo");//重新登录，清除wifi名称缓存
                                VanaUtils.removePreference(ChangePasswordActivity.this, "commonUserWifiProbe");//重新登录，清除wifi探针号缓存
                                Intent intent = new Intent(context, LoginActivity.class);//跳转登录页
                                // NEW_TASK together with CLEAR_TASK starts login as the root of a
                                // new task; finishAll then closes the activities that
                                // AppActivityStack still tracks.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                AppActivityStack.instance.finishAll();//关闭所有页面
                            }
                            // The dialog is dismissed after the navigation, and also when the
                            // response is null.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Response<ServerResponse> response) {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            NetworkUtil.showToast(response.getException().getMessage(), false);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_back) {
            this.finish();
        }
    }

    /**
     * Save is handled in onSingleClick of DebouncedClickListener rather than in onClick.
     */
    private DebouncedClickListener saveClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Both inputs are trimmed, so "  abc " becomes "abc" and input made only of spaces
            // counts as empty.
            String oPassword = oldPasswordField.getText().toString().trim();
            String nPassword = newPasswordField.getText().toString().trim();
            //判断非空
            if (!oPassword.equals("") && !nPassword.equals("")) {
                // Identical old and new values are rejected before the stored password is read.
                if (oPassword.equals(nPassword)) {
                    Toast.makeText(context, "两次密码不能相同", Toast.LENGTH_LONG).show();
                } else {
                    //获取本地保存的密码
                    String storedPassword = VanaUtils.getUserPreference(ChangePasswordActivity.this, "commonUserPassword");
                    String enteredPassword = null;
                    try {
                        //将输入的原密码加密进行对比
                        enteredPassword = AesEncryptor.encrypt(oPassword, "YOUR_AES_KEY_16B").replace("\n", "");
                        // The stored value is compared as encrypted text, so "abc" only matches if
                        // it was stored after encryption with the same key and the same newline
                        // stripping.
                        if (storedPassword.equals(enteredPassword)) {
                            if (StringUtil.isEmpty(oPassword) || StringUtil.isEmpty(nPassword)) {
                                Toast.makeText(context, "请填写完信息", Toast.LENGTH_LONG).show();
                            } else {
                                // The dialog is opened before the request is sent, so on this path
                                // the callbacks find a non-null progressDialog.
                                progressDialog = ProgressDialog.show(context, "", "请稍候...");
                                changePassword(ChangePasswordActivity.this, oPassword, nPassword);
                            }
                        } else {
                            Toast.makeText(context, "旧密码输入错误", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        // Encryption or comparison failures are only printed; no toast is shown
                        // and the dialog is not opened.
                        e.printStackTrace();
                    }
                }
            } else {
                NetworkUtil.showToast("密码不能为空", false);
            }
        }
    };
}
