/*
 * Collects name, ID-card number, phone and a new password at first login, checks them locally, and
 * posts them with the stored user id and token to the first-set-password endpoint. onCreate wires
 * the next button to onClick, which calls submit. submit validates the input, shows a progress
 * dialog, builds the JSON body and sends it through OkGo with the activity as request tag. The
 * progressDialog field is opened in submit and dismissed by either network callback.
 */
package com.lannelor.vanalyasis.view.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.util.AesEncryptor;
import com.lannelor.vanalyasis.util.IdCardUtil;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.StringUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

//首次登录设置密码
public class FirstSettingPassWordActivity extends BaseActivity implements View.OnClickListener
{
	
	@ViewInject(id = R.id.password_name_text)
	EditText nameText;
	@ViewInject(id = R.id.password_idcard_text)
	EditText idcardText;
	@ViewInject(id = R.id.password_phone_text)
	EditText phoneText;
	@ViewInject(id = R.id.password_newpwd_text)
	EditText newPwdText;
	@ViewInject(id =  R.id.password_next_btn)
	Button nextButton;
	
	/**
	 * Kept as a field so the asynchronous callbacks, which run after submit has returned, can
	 * still dismiss it; each submit replaces it.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN pans the window instead of resizing it when the keyboard opens, so the form
		// layout stays fixed.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_setting_password);
        
        nextButton.setOnClickListener(this);
        
	}
	
	private void submit() {
		 
	    	// validate
	        String realNameTemp = nameText.getText().toString();
			// All four fields must be non-empty; any empty one stops here with a toast, before any
			// network call.
			if (StringUtil.isEmpty(realNameTemp) || StringUtil.isEmpty(idcardText.getText().toString()) || StringUtil.isEmpty(phoneText.getText().toString()) || StringUtil.isEmpty(newPwdText.getText().toString())) {
				NetworkUtil.showToast("请完整填写信息！",false);
				return;
			}
			
			// The phone is only length-checked, 7 to 13 characters inclusive: an 11-digit number
			// passes and a 6-digit one fails. Digits are not checked.
			if (StringUtil.isNotEmpty(phoneText.getText().toString()) && !(phoneText.getText().toString().length() >= 7 && phoneText.getText().toString().length() <= 13)) {
				phoneText.setFocusable(true);
				NetworkUtil.showToast("联系方式不合法，请重新输入！",false);
				return;
			}
			
			String sfzhmTemp = idcardText.getText().toString();
			// IdCardUtil.isValidIdCard decides the ID format; on failure the field is made
			// focusable and nothing is sent.
			if (StringUtil.isNotEmpty(sfzhmTemp) && !IdCardUtil.isValidIdCard(sfzhmTemp)) {
				idcardText.setFocusable(true);
				NetworkUtil.showToast("证件号码不合法，请重新输入！",false);
				return;
			}
			
			try {
				progressDialog = ProgressDialog.show(this, "", "正在修改,请等待...");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("tel", phoneText.getText().toString());
				jsonObject.put("sfzhm",sfzhmTemp);
				jsonObject.put("realname", realNameTemp);
				// The password travels AES-encrypted through AesEncryptor with a fixed key, and
				// newline characters are stripped from the encrypted text so it goes into the JSON
				// as one line.
				jsonObject.put("password", AesEncryptor.encrypt(newPwdText.getText().toString(), "YOUR_AES_KEY_16B").replace("\n", ""));
				// The saved user id and token identify the logged-in account in the request.
				jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
				jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
				// The server root depends on the stored COMMON_BASEURL preference: if it contains
				// a fixed marker text, VanaUtils.baseUrl is used, otherwise fallbackBaseUrl.
				String baseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ? VanaUtils.baseUrl : VanaUtils.fallbackBaseUrl;
				String interfaceUrl = "/api/2.2/user/firstsetpwd.html";
				// Tagging the request with this activity lets OkGo cancel it by that tag.
				OkGo.<ServerResponse>post(baseUrl+interfaceUrl).tag(this).upJson(jsonObject).execute(new ResponseCallback<ServerResponse>() {
					@Override
					public void onSuccess(Response<ServerResponse> response) {
						if (response != null) {
							// Code 200 means success: the server message is toasted and the
							// activity closes. Any other code is passed with its message to
							// VanaUtils.handleApiError.
							if (response.body().code == 200) {
								NetworkUtil.showToast(response.body().msg,false);
								finish();
							} else {
								VanaUtils.handleApiError(FirstSettingPassWordActivity.this, response.body().code, response.body().msg);
							}
						}
						// Runs after either branch, and also when response is null, so the dialog
						// closes in every success-callback path.
						if(progressDialog != null) {
							progressDialog.dismiss();
						}
					}
					
					@Override
					public void onError(Response<ServerResponse> response) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// On transport failure the message of the response's exception is shown.
						NetworkUtil.showToast(response.getException().getMessage(), false);
					}
				});
			} catch (Exception e) {
				// JSON or encryption failures are only printed, and no request is sent in that
				// case.
				e.printStackTrace();
			}
	 }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// Only the next button is handled; it starts submit.
		case R.id.password_next_btn:
			submit();
			break;
		}
	}
}
