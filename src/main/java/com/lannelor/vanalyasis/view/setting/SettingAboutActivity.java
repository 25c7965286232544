/*
 * About screen that shows the installed version name and a notice text, and lets the user check
 * for a newer version. The notice is first filled from the cached preference setting_about_data.
 * When the network is up, fetchAppMsg then posts the stored user id and token to the server, and
 * on a reply whose apptype is "1" it replaces both the label and the cache with the new appmsg.
 * The check-new button first requires notifications to be enabled, offering a dialog that opens
 * the system settings, and only then calls VanaUtils.checkLatestVersion.
 */
package com.lannelor.vanalyasis.view.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaAppInfo;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.NotificationUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingAboutActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.back)
	TextView back;
	@ViewInject(id = R.id.title)
	TextView title;
	@ViewInject(id = R.id.tv_setting_about_version)
	TextView tv_cs_version;
	@ViewInject(id = R.id.tv_setting_about_data)
	TextView tv_cs_data;
	@ViewInject(id = R.id.layout_setting_about_checknew)
	Button bt_setting_about_checknew;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_about);
		back.setOnClickListener(this);
		bt_setting_about_checknew.setOnClickListener(this);
		showAboutInfo();
	}

	private void showAboutInfo() {
		back.setText(R.string.back_name);
		title.setText(R.string.tab_setting_about);
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			// Flag 0 asks for basic package data only; versionName is the only field this screen
			// reads.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionName = packInfo.versionName;
		tv_cs_version.setText(getResources().getString(R.string.tab_setting_about_vision) + " "
				+ versionName);
		if ("1".equals("1")) {
			tv_cs_data.setText(VanaUtils.getPreference(this,
					"setting_about_data") + "");
		}
		// Without a connection the cached text stays visible and a toast is shown instead of
		// sending a request.
		if (NetworkUtil
				.isNetworkConnected(VApplication.getInstances())) {
			fetchAppMsg(this);
		} else {
			NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		// Only the first press of back finishes the screen; repeats from a held key do not reach
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& keyEvent.getRepeatCount() == 0) {
			this.finish();
			return false;
		}
		return false;
	}

	private void fetchAppMsg(final Context context) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The body carries the stored user id and token as userid and usertoken, plus apptype
			// "1", which the reply's apptype is later matched against.
			jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
			jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
			jsonObject.put("apptype", "1");

			String base_url = VanaUtils.getPreference(
					VApplication.getInstances(), "COMMON_BASEURL");
			// The stored base URL is only tested for containing the literal; the request goes to
			// VanaUtils.baseUrl when it does and to VanaUtils.fallbackBaseUrl otherwise, never to
			// the stored value itself.
			base_url = base_url.contains("拍拍采") ? VanaUtils.baseUrl : VanaUtils.fallbackBaseUrl;

			base_url += "/api/2.2/app/appmsg.html";

			PostRequest request = OkGo.post(base_url)
					.tag(context);
			request.upJson(jsonObject).execute(new ResponseCallback<ServerResponse<VanaAppInfo>>() {
				@Override
				public void onSuccess(Response<ServerResponse<VanaAppInfo>> response) {
					// A null response is ignored; any exception while reading the result, such as
					// a missing result object, is caught and printed, so the cached text stays.
					if (response != null) {
						try {
							ServerResponse<VanaAppInfo> serverResponse = response.body();
							VanaAppInfo result = serverResponse.result;
							if (result.getApptype() != null && result.getApptype().equals("1")) {
								tv_cs_data.setText(result.getAppmsg() == null ? "" : result.getAppmsg());
								// A null appmsg is stored and shown as an empty string, so the
								// next opening shows an empty notice instead of older text.
								VanaUtils.putPreference(VApplication.getInstances(), "setting_about_data", result.getAppmsg() == null ? "" : result.getAppmsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.layout_setting_about_checknew:
			// Version checking depends on notification permission; with notifications off, this
			// tap makes no network check and no version request.
			if (!NotificationUtil.isNotificationEnabled(this)) {
				AlertDialog dialog = new AlertDialog.Builder(this).create();

				dialog.setTitle("提示");

				dialog.setMessage("前往设置界面开启通知栏");

				dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", (dialog1, which) -> dismissDialog(dialog1,which));
				// The positive button opens the system notification settings and dismisses the
				// dialog; the user must tap the button again after returning.
				dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", (dialog1, which) -> openNotificationSettings(dialog1,which));
				dialog.show();
			} else {
				if (NetworkUtil
						.isNetworkConnected(VApplication.getInstances())) {
					VanaUtils.checkLatestVersion(this);
				} else {
					NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
				}

			}
			break;
		default:
			break;
		}
	}

	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	private void openNotificationSettings(DialogInterface dialog, int which) {
		NotificationUtil.openNotificationSettings(this);
		dialog.dismiss();
	}

}
