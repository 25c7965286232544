/*
 * Resets a password in two steps on one screen. First, name, ID card and phone are checked and
 * sent to request an SMS code. After a code is entered, the layout swaps to a password pane whose
 * save button posts the phone, code and encrypted new password. Network results become messages
 * for handler, which starts the 60-second countdown on the code button or closes the screen. A
 * radio group picks the server root both requests use, and while the screen is started an
 * SmsReceiver fills the code field from incoming messages.
 */
package com.lannelor.vanalyasis.view.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.util.AesEncryptor;
import com.lannelor.vanalyasis.util.IdCardUtil;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.StringUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class RePassWordActivity extends BaseActivity implements View.OnClickListener , RadioGroup.OnCheckedChangeListener
{
	/**
	 * Set to this in onCreate; the handler's toasts use it.
	 */
	private Context context;
    @ViewInject(id = R.id.password_top_user_real)
    RelativeLayout userRealLayout;
    @ViewInject(id = R.id.password_phone_text)
    EditText phoneText;
    @ViewInject(id = R.id.password_code_text)
    EditText codeText;
    @ViewInject(id = R.id.password_code_btn)
    Button codeButton;
    @ViewInject(id = R.id.password_next_btn)
    Button nextButton;
    @ViewInject(id = R.id.password_top_user_title)
    TextView userTitle;
    @ViewInject(id = R.id.password_top_password_real)
    RelativeLayout passwordLayout;
    @ViewInject(id = R.id.password_password1_text)
    EditText password1Text;
    @ViewInject(id = R.id.password_password2_text)
    EditText password2Text;
    @ViewInject(id = R.id.password_save_btn)
    Button saveButton;
    /**
     * realName, idCard and phone hold the values read when a code was last requested.
     */
    String realName;
    @ViewInject(id = R.id.password_idcard_text)
    EditText idcardText;
    @ViewInject(id = R.id.password_name_text)
    EditText nameText;
    String idCard;
    String phone;
    @ViewInject(id = R.id.add_personnel_address)
	RadioGroup addressGroup;
    
    private SmsReceiver smsReceiver;
    private String smsCode = "";
	private String phoneArg = "";
	/**
	 * Taken from the "type" extra; 1 switches the title to the change-password text.
	 */
	private int type = 0;
	/**
	 * -1 after onCreate, 60 when a code has been sent, then counting down to 0. The code button
	 * sends a request only when this is 0 or less, so taps during the countdown do nothing.
	 */
	private int countdown = 0;
	/**
	 * Root for both requests; it starts as the primary URL and onCheckedChanged swaps it.
	 */
	private String baseUrl = VanaUtils.baseUrl;

	@SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 2000://设置新密码
                    Toast.makeText(context, "设置新密码成功", Toast.LENGTH_LONG).show();
                    // The pending tick is removed before finishing so the runnable stops
                    // rescheduling itself once the screen closes.
                    if (countdown > 0) {
                        countdownHandler.removeCallbacks(countdownRunnable);
                    }
                    RePassWordActivity.this.finish();
                    break;
                case 111://获取验证码
                    // Starting at 60 and posting at once makes the first tick decrement to 59 and
                    // show "59s".
                    countdown = 60;
                    codeButton.setText("60");
                    codeButton.setBackgroundResource(R.drawable.hollow_circle);
                    countdownHandler.post(countdownRunnable);
                    Toast.makeText(context, "获取验证码成功", Toast.LENGTH_LONG).show();
                    break;
                case 2001://显示错误信息
                	Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                	break;
                case 2015://获取验证码
                    smsCode = msg.obj.toString();
                    countdown = 60;
                    codeButton.setText("60");
                    codeButton.setBackgroundResource(R.drawable.hollow_circle);
                    countdownHandler.post(countdownRunnable);
                    Toast.makeText(context, "获取验证码成功", Toast.LENGTH_LONG).show();
                    break;
                case 2016://显示错误信息
                	Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_LONG).show();
                	break;
                case 222://设置新密码
                    Toast.makeText(RePassWordActivity.this, "设置新密码成功", Toast.LENGTH_LONG).show();
                    if (countdown > 0) {
                        countdownHandler.removeCallbacks(countdownRunnable);
                    }
                    RePassWordActivity.this.finish();
                    break;
            }
        }
    };
  //验证码倒计时
    Handler countdownHandler = new Handler();
    /**
     * Each tick decrements countdown. While the result is not zero it shows the remaining seconds
     * and reschedules itself one second later; at zero the button text and background are reset.
     * From 60 the button shows 59s down to 1s, then resets about 60 seconds after the code was
     * sent.
     */
    Runnable countdownRunnable = new Runnable() {
		@Override
		public void run() {
			countdown--;
	        if (countdown != 0) {
	        	codeButton.setText(countdown + "s");
	            countdownHandler.postDelayed(countdownRunnable, 1000);
	        } else {
	        	codeButton.setText(R.string.common_govalue);
	        	codeButton.setBackgroundResource(R.drawable.hollow_circle);
	        	countdownHandler.removeCallbacks(countdownRunnable);
	        }
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_notin_repassword);
		context = this;
		codeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		addressGroup.setOnCheckedChangeListener(this);
		
		//初始化验证码按钮数据
		countdown = -1;
        codeButton.setText(R.string.common_govalue);
    	codeButton.setBackgroundResource(R.drawable.hollow_circle);
    	//接受传过来的标志值
		Intent intent = getIntent();
		if(null != intent) {
			if (null != intent.getExtras()) {
				// A missing "phone" extra gives null, handled below; a missing "type" gives 0.
				phoneArg = intent.getExtras().getString("phone");
				type = intent.getExtras().getInt("type");
			}
		}
		phoneText.setText(phoneArg == null ? "" : phoneArg);
		
		if(type == 1){
			userTitle.setText(R.string.change_password);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	protected void onDestroy()
	{
		// Stops the countdown so it cannot tick on the views of a destroyed activity.
		countdownHandler.removeCallbacks(countdownRunnable);
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}

	//获取短信验证码
	public void requestSmsCode(Context context , String tel , String sfzhm , String realname) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("tel", tel);
			jsonObject.put("sfzhm",sfzhm);
			jsonObject.put("realname", realname);
			PostRequest<ServerResponse> request = OkGo.<ServerResponse>post(baseUrl + "/api/2.2/user/getsmscode.html").tag(context).upJson(jsonObject);
			request.execute(new ResponseCallback<ServerResponse>() {
				@Override
				public void onSuccess(Response<ServerResponse> response) {
					if(response != null) {
						if(response.body().code == 200) {
							NetworkUtil.showToast(response.body().msg,false);
							Message message = new Message();
				            message.what = 111;
				            handler.sendMessage(message);
						} else {
							NetworkUtil.showToast(response.body().msg,false);
						}
					}
				}
				
				@Override
				public void onError(Response<ServerResponse> response) {
					if(response != null) {
						NetworkUtil.showToast(response.getException().getMessage(),false);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//验证码方式重设密码
	public void resetPassword(Context context , String tel , String smscode , String password) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("tel", tel);
			jsonObject.put("smscode",smscode);
			jsonObject.put("password", password);
			PostRequest<ServerResponse> request = OkGo.<ServerResponse>post(baseUrl + "/api/2.2/user/resetpwd.html").tag(context).upJson(jsonObject);
			request.execute(new ResponseCallback<ServerResponse>() {
				@Override
				public void onSuccess(Response<ServerResponse> response) {
					if(response != null) {
						if(response.body().code == 200) {
							NetworkUtil.showToast(response.body().msg,false);
				            Message message = new Message();
				            message.what = 222;
				            handler.sendMessage(message);
						} else {
							NetworkUtil.showToast(response.body().msg,false);
							userRealLayout.setVisibility(View.VISIBLE);
				            passwordLayout.setVisibility(View.GONE);
				            password1Text.setText("");
				            password2Text.setText("");
						}
					}
				}
				
				@Override
				public void onError(Response<ServerResponse> response) {
					if(response != null) {
						NetworkUtil.showToast(response.getException().getMessage(),false);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A receiver from an earlier onStart is unregistered before the new one replaces it, so
		// only one is registered at a time.
		if (smsReceiver != null) unregisterReceiver(smsReceiver);
		smsReceiver = new SmsReceiver();
		IntentFilter intentFilter = new IntentFilter( "android.provider.Telephony.SMS_RECEIVED" );
		// Maximum priority lets this receiver see the SMS broadcast before lower-priority
		// receivers, and SmsReceiver may abort it once it finds a code.
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver( smsReceiver, intentFilter );
		// Matched codes are written straight into the code field.
		smsReceiver.setOnSmsListener( (code) -> setSmsCode(code));
	}
	
	private void setSmsCode(String code){
		codeText.setText( code );
	}

	@Override
	public void onClick(View v) {
		String codeValue = codeText.getText().toString();
		switch (v.getId()) {
		case R.id.password_code_btn:
			// These are the same checks as the first-login form: all three fields are required,
			// the phone length must be 7 to 13, and IdCardUtil must accept the ID.
			if (countdown <= 0) {
				realName = nameText.getText().toString();
				idCard = idcardText.getText().toString();
				phone = phoneText.getText().toString();
				if (StringUtil.isEmpty(realName) || StringUtil.isEmpty(idCard) || StringUtil.isEmpty(phone)) {
					NetworkUtil.showToast("请完整填写信息！",false);
					return;
				}
				
				if (StringUtil.isNotEmpty(phone) && !(phone.length() >= 7 && phone.length() <= 13)) {
					phoneText.setFocusable(true);
					NetworkUtil.showToast("联系方式不合法，请重新输入！",false);
					return;
				}
				
				if (StringUtil.isNotEmpty(idCard) && !IdCardUtil.isValidIdCard(idCard)) {
					idcardText.setFocusable(true);
					NetworkUtil.showToast("证件号码不合法，请重新输入！",false);
					return;
				}
				requestSmsCode(this , phone , idCard , realName);
			}
			break;
		case R.id.password_next_btn:
			// Next only checks that some code was typed; the code is first sent to the server on
			// save.
			if( StringUtil.isNotEmpty(codeValue) )
			{
				userRealLayout.setVisibility(View.GONE);
	            passwordLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				Toast.makeText(context, "请输入验证码", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.password_save_btn:
			try {
				String password1 = password1Text.getText().toString();
	            String password2 = password2Text.getText().toString();
	            String code = codeText.getText().toString();
	            // Checks run in this order: IdCardUtil.isValidPassword, password non-empty,
	            // confirmation non-empty, then equality. The first failure toasts and stops.
	            if ( !IdCardUtil.isValidPassword(password1) ) {
	            	Toast.makeText(context, "密码不合法，请重新输入" , Toast.LENGTH_LONG).show();
	            	return;
	            }
	            if ( StringUtil.isEmpty(password1) )
	            {
	            	NetworkUtil.showToast(R.string.password_top_password_title,false);
	                return;
	            }
	            if( StringUtil.isEmpty(password2) )
	            {
	            	Toast.makeText(context, "请输入确认新密码", Toast.LENGTH_LONG).show();
	                return;
	            }
	            if( !password1.equals( password2 ) )
	            {
	            	Toast.makeText(context, "两次密码不一致，请重新输入", Toast.LENGTH_LONG).show();
	                return;
	            }
	            
	            // The phone is read again from the field at save time, and the password gets the
	            // same fixed-key encryption and newline stripping as on the first-login form.
	            resetPassword(this , phoneText.getText().toString(),code, AesEncryptor.encrypt(password1, "YOUR_AES_KEY_16B").replace("\n", ""));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// rb_gender_other selects the primary root and rb_gender_jj the fallback; any other id
		// leaves baseUrl as it is. The choice affects only requests sent afterwards.
		switch (checkedId) {
		case R.id.rb_gender_other:
			baseUrl = VanaUtils.baseUrl;
			break;
		case R.id.rb_gender_jj:
			baseUrl = VanaUtils.fallbackBaseUrl;
			break;
		}
	}
}
