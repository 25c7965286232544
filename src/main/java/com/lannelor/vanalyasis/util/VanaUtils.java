/*
 * Static helpers for an Android client. Most of the class is thin wrappers over two
 * SharedPreferences files, "vanalyasisPreference" and "user". These files act as shared state: the
 * login renewal, the version check and the MAC counter all read and rewrite them. The API error
 * handler can start a silent re-login, which refreshes the stored session keys and can switch the
 * server choice once. The update flow must start with checkLatestVersion, because it fills the
 * static appContext, updateUrl and updateContent that the dialog and service-start code later
 * read. The rest are code/text lookup tables for form fields, masking, MAC de-duplication and
 * bitmap or keyboard helpers.
 */
package com.lannelor.vanalyasis.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaLastVersion;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.entity.UserLoginResponse;
import com.lannelor.vanalyasis.greendao.entity.VanaWifiDB;
import com.lannelor.vanalyasis.service.ApkUpdateService;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.house.EditSpinner;
import com.lannelor.vanalyasis.view.login.LoginActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class VanaUtils {

	public static String languagePackage = "com.lannelor.vanalyasis.language";
	/**
	 * Primary server root. relogin and checkLatestVersion use it when the COMMON_BASEURL
	 * preference contains the marker text they test for, and use fallbackBaseUrl otherwise. Both
	 * fields are non-final, so they can be reassigned while the app runs.
	 */
	public static String baseUrl = "https://api.service.example/appapi";
	public static String fallbackBaseUrl = "https://203.0.113.10:8000/appapi";

	/** 房屋备案审核接口的相对路径，调用方拼在 baseUrl 或 fallbackBaseUrl 之后 */
	public static final String reviewListUrl = "/socialcollection/renthouse/getReviewList";
	public static final String auditListUrl = "/socialcollection/renthouse/getAuditList";
	public static final String statisticalUrl = "/socialcollection/renthouse/getStatistical";
	public static final String toAuditCountUrl = "/socialcollection/renthouse/getToAuditCount";
	public static final String reviewUrl = "/socialcollection/renthouse/review";

	/**
	 * These full URLs are joined once, when the class initializes, from whatever baseUrl holds at
	 * that moment. Reassigning baseUrl later leaves them unchanged, and they never switch to
	 * fallbackBaseUrl.
	 */
	public static final String REVIEW_LIST_URL = VanaUtils.baseUrl + reviewListUrl;
	public static final String AUDIT_LIST_URL = VanaUtils.baseUrl + auditListUrl;
	public static final String STATISTICAL_URL = VanaUtils.baseUrl + statisticalUrl;
	public static final String TO_AUDIT_COUNT_URL = VanaUtils.baseUrl + toAuditCountUrl;
	public static final String REVIEW_URL = VanaUtils.baseUrl + reviewUrl;

	/**
	 * Shared by every relogin call. It is set just before the single retry against the other
	 * server. It is cleared on a successful login or when the retry also fails, so one rejected
	 * login leads to at most one extra attempt.
	 */
	static boolean retried = false;
	/**
	 * Routes a non-success API code. 304 re-logs in silently with the stored credentials. 310 and
	 * 312 close every tracked activity and reopen the login screen. Any other code, including an
	 * unknown one, only shows msg as a toast.
	 */
	public static void handleApiError(Context context, int code, String msg) {
		if (code == 304) {
			relogin();
		} else if (code == 310 || code == 312) {
			NetworkUtil.showToast("账号在其他设备终端登录，如不是本人操作，请重新登录后修改密码", false);
			// All tracked activities are finished before the login screen starts, so back
			// navigation cannot return to a screen of the ended session.
			AppActivityStack.getInstance().finishAll();
			Intent intent = new Intent(context, LoginActivity.class);
			// NEW_TASK is needed because context may not be an Activity, and starting an activity
			// from a non-Activity context without this flag throws.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			NetworkUtil.showToast(msg, false);
		}
	}

	/**
	 * Rebuilds the session from the phone number and password stored in preferences. It posts the
	 * login asynchronously and, on success, rewrites every session key. No result is returned;
	 * callers only see the updated preferences. Each call re-reads COMMON_BASEURL, which is how
	 * the retry in onError reaches the other server.
	 */
	public static void relogin() {
		try {
			// getPreference returns an empty string for a missing key, so replace() cannot hit
			// null here. Newlines are stripped before the password is sent.
			String password = VanaUtils.getPreference(VApplication.getInstances(), "commonUserPassword").replace("\n","");
			JSONObject param = new JSONObject();
			param.put("tel", VanaUtils.getPreference(VApplication.getInstances(), "commonUserPhone"));
			param.put("password", password);
			param.put("logintype", "1");
			PostRequest<ServerResponse<UserLoginResponse>> post;
			// The server is chosen from the stored COMMON_BASEURL value on every call, not cached.
			// If the value lacks the marker, the request goes to fallbackBaseUrl.
			if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")) {
				post = OkGo.<ServerResponse<UserLoginResponse>>post(
						VanaUtils.baseUrl + "/api/2.2/user/login.html").tag(VApplication.getInstances());
			} else {
				post = OkGo.<ServerResponse<UserLoginResponse>>post(
						VanaUtils.fallbackBaseUrl + "/api/2.2/user/login.html").tag(VApplication.getInstances());
			}
			post.upJson(param).execute(new ResponseCallback<ServerResponse<UserLoginResponse>>() {
				@Override
				public void onSuccess(Response<ServerResponse<UserLoginResponse>> response) {
					// Only code 200 counts as success. Any other code in a delivered body is
					// ignored silently, with no toast and no retry.
					if (response != null && response.body().code == 200) {
						retried = false;
						UserLoginResponse ret = response.body().result;
						if (ret != null) {
							if(!TextUtils.isEmpty(ret.getJwwgdm())){
								LoginActivity.reportJwwgCode(ret.getJwwgdm(),VApplication.getInstances());
							}
							VanaUtils.removeUserPreference(VApplication.getInstances(), "commonOrgId");
							VanaUtils.removeUserPreference(VApplication.getInstances(), "userorgid");
							// Each field of the login result is stored so that screens reading
							// these keys get the new token and profile. putPreference turns null
							// getters into empty strings, so no key is left holding null.
							VanaUtils.putPreference(VApplication.getInstances(), "COMMON_istest", ret.getIftest());
							VanaUtils.putPreference(VApplication.getInstances(), "commonUserPassword", password);
							VanaUtils.putPreference(VApplication.getInstances(), "commonApiAuthToken",
									ret.getUsertoken());
							VanaUtils.putPreference(VApplication.getInstances(), "commonUserId", ret.getUserid());
							VanaUtils.putPreference(VApplication.getInstances(), "commonUserKind", ret.getUserkind());
							VanaUtils.putPreference(VApplication.getInstances(), "commonUserOrgKind",
									ret.getUserorgkind());
							VanaUtils.putPreference(VApplication.getInstances(), "commonUserOrgName",
									ret.getUserorgname());
							VanaUtils.putPreference(VApplication.getInstances(), "commonOrgCode", ret.getOrgcode());
							VanaUtils.putPreference(VApplication.getInstances(), "commonOrgId", ret.getOrgid());
							VanaUtils.putPreference(VApplication.getInstances(), "commonOrgName", ret.getOrgname());
							VanaUtils.putPreference(VApplication.getInstances(), "commonRealName", ret.getRealname());
							VanaUtils.putPreference(VApplication.getInstances(), "commonRouterUrl", ret.getRouterurl());
							VanaUtils.putPreference(VApplication.getInstances(), "commonUserPhone", ret.getTel());
							VanaUtils.putPreference(VApplication.getInstances(), "commonUserWifiProbe",
									ret.getIfwifi());
							VanaUtils.putPreference(VApplication.getInstances(), "commonUserWifiNo",
									ret.getWifino());
							VanaUtils.putPreference(VApplication.getInstances(), "COMMON_USER_ENDDATE",
									ret.getEnddate());
							VanaUtils.putPreference(VApplication.getInstances(), "jwwgdm", ret.getJwwgdm());
							// Watermark text is the real name plus the phone tail. A stored phone
							// longer than 10 characters is cut to its last four, for example
							// "12345678901" becomes "8901"; a shorter value is used whole. It is
							// read back from preferences, so it is the value just written from
							// getTel().
							String phoneFor4 = VanaUtils.getPreference(VApplication.getInstances(), "commonUserPhone");
							if (phoneFor4 != null && phoneFor4.length() > 10) {
								phoneFor4 = phoneFor4.substring(phoneFor4.length() - 4, phoneFor4.length());
							}
							VanaUtils.putPreference(VApplication.getInstances(), "COMMON_WATER_TEXT",
									ret.getRealname()+phoneFor4);
							// With no paired number, the Wi-Fi status key gets a fixed status
							// text. With a number present, the existing status is left untouched.
							if (TextUtils.isEmpty(ret.getWifino())) {
								VanaUtils.putPreference(VApplication.getInstances(),
										"COMMON_USER_WIFI_STATUS", "无法配对");
							}
							// Sex is derived only from an 18-character ID number. Other lengths
							// leave the previous commonUserSex value in place, while the card
							// number itself is still overwritten.
							if (ret.getSfzhm() != null && ret.getSfzhm().length() == 18) {
								VanaUtils.putPreference(VApplication.getInstances(), "commonUserSex",
										IdCardUtil.getGenderFromIdCard(ret.getSfzhm())==0 ? "女" : "男");
							}
							VanaUtils.putPreference(VApplication.getInstances(), "commonUserCardNo", ret.getSfzhm());
							VanaUtils.putPreference(VApplication.getInstances(), "userorgid", ret.getUserorgid());
							VanaUtils.putPreference(VApplication.getInstances(), "userorgcode", ret.getUserorgcode());
							VanaUtils.putPreference(VApplication.getInstances(), "COMMON_USER_LOGIN_START","");
							VanaUtils.putPreference(VApplication.getInstances(), "COMMON_USER_IS_LOGIN_LOAD","1");
							VanaUtils.putPreference(VApplication.getInstances(), "commonXzqhmc", ret.getXzqhmc());
							VanaUtils.putPreference(VApplication.getInstances(), "commonXzqhdm", ret.getXzqhdm());
						}
					}
				}

				@Override
				public void onError(Response<ServerResponse<UserLoginResponse>> response) {
					// Only this exact server message triggers a server switch. Any other failure
					// message is shown as a toast without retrying.
					if ("错误信息：无此用户或用户被锁定".equals(response.getException().getMessage())) {
						// 切换服务器地址后重试一次
						if (!retried) {
							// Toggles COMMON_BASEURL between the marker value and the other value
							// before calling relogin again. apply() updates the in-memory
							// preferences at once, so the nested call already reads the new value
							// and picks the other URL.
							if (getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")) {
								VanaUtils.putPreference(VApplication.getInstances(), "COMMON_BASEURL", "晋江");
							} else {
								VanaUtils.putPreference(VApplication.getInstances(), "COMMON_BASEURL", "拍拍采");
							}
							retried = true;
							VanaUtils.relogin();

						} else {
							// A second failure after a switch resets the flag, so a later relogin
							// may switch once more. The server choice stays on the value set by
							// the retry.
							retried = false;
							NetworkUtil.showToast(response.getException().getMessage(), false);
						}
					} else {
						NetworkUtil.showToast(response.getException().getMessage(), false);
					}
				}
			});
		} catch (Exception e0) {
			// Failures while building the JSON body are only logged. In that case no request is
			// sent and no callback runs.
			e0.printStackTrace();
		}
	}

// 取值
	public static String getPreference(Context context, String key) {
		// Reads a string from the main preference file, returning "" for a missing key. A key
		// stored with putIntPreference (such as the MAC counters) makes getString throw
		// ClassCastException.
		return context.getSharedPreferences("vanalyasisPreference", Context.MODE_PRIVATE).getString(key, "");
	}

	public static String getPreferenceFlagged(Context context, String key,
			boolean temp) {
		return context.getSharedPreferences("vanalyasisPreference", Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Acts on the separate "user" file only. Keys with the same name in "vanalyasisPreference" are
	 * not touched.
	 */
	public static void removeUserPreference(Context context, String key) {
		SharedPreferences.Editor settings = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
		settings.remove(key);
		settings.apply();
	}

	public static void removePreference(Context context, String key) {
		SharedPreferences.Editor settings = context.getSharedPreferences("vanalyasisPreference", Context.MODE_PRIVATE).edit();
		settings.remove(key);
		settings.apply();
	}

//存值
	public static void putPreference(Context context, String key, String value) {
		try{
			SharedPreferences.Editor settings = context.getSharedPreferences("vanalyasisPreference", Context.MODE_PRIVATE).edit();
			settings.putString(key,value==null?"":value);
			settings.apply();
		}catch(Exception e){e.printStackTrace();}

	}

	/**
	 * Same contract as putPreference, but against the "user" file read by getUserPreference.
	 */
	public static void putUserPreference(Context context, String key,
			String value) {
		try{
			SharedPreferences.Editor settings = context.getSharedPreferences("user", Context.MODE_PRIVATE).edit();
			settings.putString(key,value==null?"":value);
			settings.apply();
		}catch(Exception e){e.printStackTrace();}
	}

	public static String getUserPreference(Context context, String key) {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * Int values share the main file with string values. The same key must not be read with
	 * getPreference, which would throw ClassCastException.
	 */
	public static void putIntPreference(Context context, String key, int value) {
		SharedPreferences.Editor settings = context.getSharedPreferences("vanalyasisPreference", Context.MODE_PRIVATE).edit();
		settings.putInt(key,value);
        settings.apply();
	}

	/**
	 * Writes 0, which getIntPreference cannot tell apart from a key that was never set.
	 */
	public static void resetIntPreference(Context context, String key) {
		SharedPreferences.Editor settings = context.getSharedPreferences("vanalyasisPreference", Context.MODE_PRIVATE).edit();
		settings.putInt(key,0);
        settings.apply();
	}

	public static int getIntPreference(Context context, String key) {
		return context.getSharedPreferences("vanalyasisPreference", Context.MODE_PRIVATE).getInt(key, 0);
	}

	/**
	 * 清除SharedPreferences
	 **/
	public static void clearPreferences(Context context) {
		// Deletes the backing XML at the conventional data-directory path. Deleting the file alone
		// would not reach values already cached in memory.
		File file = new File("/data/data/" + context.getPackageName()
				+ "/shared_prefs" + "/" + "vanalyasisPreference" + ".xml");
		if (file.exists()) {
			file.delete();
		}
		// Clearing through the editor empties the process-wide cached instance that later
		// getPreference calls read. apply() then persists an empty file.
		SharedPreferences preferences = context.getSharedPreferences("vanalyasisPreference", Context.MODE_PRIVATE);
		if (preferences != null) {
			preferences.edit().clear().apply();
		}
	}

	/**
	 * Set only by checkLatestVersion. showUpdateDialog and the update starters build their dialogs
	 * and service intents on it, so they depend on that call having run first.
	 */
	private static Context appContext;

	/**
	 * Asks the server for the newest app version and compares it with the installed version name.
	 * A newer version records updateUrl and updateContent and opens the update dialog. An equal or
	 * older version shows a toast. A non-200 code goes to handleApiError.
	 */
	public static void checkLatestVersion(Context context) {
		try {
			appContext = context;
			JSONObject data = new JSONObject();
			// Credentials are read from the stored session keys written by login and relogin. If
			// they are missing, empty strings are sent.
			data.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
			data.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
			data.put("apptype", "1");
			data.put("ostype", "2");
			String url = "";
			if (VanaUtils.getPreference(VApplication.getInstances(),"COMMON_BASEURL").contains("拍拍采")){
				url = VanaUtils.baseUrl + "/appversion/getlastversion.html";
			}else{
				url = VanaUtils.fallbackBaseUrl + "/appversion/getlastversion.html";
			}
			OkGo.<ServerResponse<VanaLastVersion>>post(url).tag(context)
					.upJson(data)
					.execute(new ResponseCallback<ServerResponse<VanaLastVersion>>() {
						@Override
						public void onSuccess(Response<ServerResponse<VanaLastVersion>> response) {
							if (response != null) {
								if (response.body().code == 200) {
									VanaLastVersion ret = response.body().result;
									String my_version = "";
									// A null installed version name leaves "" here.
									// compareVersionNames reads "" as all zeros, so any server
									// version with a non-zero part counts as newer.
									if (VersionUtil.getVersionName(appContext) != null)
										my_version = VersionUtil.getVersionName(appContext);
									if (compareVersionNames(ret.getVersion(), my_version) > 0) {
										updateUrl = ret.getUpdateurl();
										updateContent = ret.getContent();
										showUpdateDialog();

									} else {
										NetworkUtil.showToast("已经是最新版本了哦", true);
									}
								} else {
									handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
								}
							}
						}

						@Override
						public void onError(Response<ServerResponse<VanaLastVersion>> response) {
							NetworkUtil.showToast(response.getException().getMessage(), false);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares dotted version names part by part as numbers, returning -1, 0 or 1. For example,
	 * "1.10.0" against "1.9" compares 1=1, then 10>9, and returns 1. A plain string comparison
	 * would order these the other way.
	 */
	public static int compareVersionNames(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		// The shorter name is padded with zeros, so "1.2" and "1.2.0" compare equal (0).
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			long va = i < pa.length ? versionPart(pa[i]) : 0;
			long vb = i < pb.length ? versionPart(pb[i]) : 0;
			if (va != vb) {
				return va < vb ? -1 : 1;
			}
		}
		return 0;
	}

	private static long versionPart(String s) {
		// Trims the part and drops everything from the first non-digit on: "3-beta" becomes 3,
		// while "beta" or "" becomes 0. A digit run too long for a long makes parseLong throw
		// NumberFormatException.
		String digits = s.trim().replaceAll("\\D.*$", "");
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}

	/**
	 * Filled by the checkLatestVersion success callback. They stay null/empty until a newer
	 * version has been found.
	 */
	private static String updateUrl;
	private static String updateContent = "";

	public static void showUpdateDialog() {
		// The dialog is not cancelable by back or outside touch, so it closes only through one of
		// its two buttons.
		AlertDialog dialog = new AlertDialog.Builder(appContext).create();
		dialog.setTitle("版本更新");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// Sizes are given in dp and converted with the screen density. At density 2.0 the text
		// tops out at 500 px and the side padding is 50 px.
		float density = appContext.getResources().getDisplayMetrics().density;
		TextView textView = new TextView(appContext);
		textView.setMovementMethod(new ScrollingMovementMethod());
		textView.setVerticalFadingEdgeEnabled(true);
		textView.setTextSize(14);
		textView.setMaxHeight((int) (250 * density));
		dialog.setView(textView, (int) (25 * density), (int) (15 * density), (int) (25 * density), 0);
		// One listener serves both buttons. It tells them apart by the which argument, and only
		// the positive button starts an update.
		UpdateClickListener listener = new UpdateClickListener();
		textView.setText("欢迎您下载使用新版本");
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "立即更新", listener);
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "以后再说", listener);
		dialog.show();
	}

	/**
	 * On Wi-Fi, starts ApkUpdateService with the stored updateUrl. On any other network, it first
	 * asks for confirmation in a second dialog whose buttons call cancelUpdate or confirmUpdate.
	 */
	private static void confirmAndStartUpdate() {
		if (!NetworkUtil.isWifiConnected(appContext)) {
			AlertDialog dialog = new AlertDialog.Builder(appContext).create();
			dialog.setTitle("提示");
			dialog.setMessage("当前为非WiFi网络下，是否进行更新？");
			dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
					(arg0, arg1) -> cancelUpdate(arg0, arg1));
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
					(arg0, arg1) -> confirmUpdate(arg0, arg1));
			dialog.show();
		} else {
			// The download URL travels to the service as the "url" extra; the service reads
			// nothing else from this intent.
			Intent intent = new Intent(appContext, ApkUpdateService.class);
			intent.putExtra("url", updateUrl);


			appContext.startService(intent);
		}
	}

	private static void cancelUpdate(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}

	/**
	 * Same service start as the Wi-Fi branch, reached only after the user accepts updating without
	 * Wi-Fi.
	 */
	private static void confirmUpdate(DialogInterface dialogInterface, int i) {
		Intent intent = new Intent(appContext, ApkUpdateService.class);
		intent.putExtra("url", updateUrl);

		appContext.startService(intent);
		dialogInterface.dismiss();

	}

	/**
	 * Runs for both update-dialog buttons. The negative button falls to default and only closes
	 * the dialog.
	 */
	static class UpdateClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				confirmAndStartUpdate();
				break;
			default:
				break;
			}
			// Dismisses after either choice, so the non-cancelable dialog never stays open.
			dialog.dismiss();
		}
	}

	/**
	 * Maps form text to a code and covers two vocabularies at once: sex labels give 1/2/9, and
	 * person-category labels give 1/2/3. Unknown text or null gives "".
	 */
	public static String genderTextToCode(String genderText) {
		String genderCode = "";
		if (genderText != null) {
			if (genderText.equals("男")) {
				genderCode = "1";
			} else if (genderText.equals("女")) {
				genderCode = "2";
			}else if (genderText.equals("其他")) {
				genderCode = "9";
			}else if (genderText.equals("境内人员")) {
				genderCode = "1";
			} else if (genderText.contains("境外")) {
				genderCode = "2";
			} else if (genderText.equals("无证件人员")) {
				genderCode = "3";
			}
			return genderCode;
		} else {
			return "";
		}
	}

	/**
	 * Maps the seven person-category labels to "0" through "6". It is the inverse of
	 * personTypeCodeToText, so a round trip returns the original label. Unknown text or null gives
	 * "".
	 */
	public static String personTypeTextToCode(String personTypeText) {
		String personTypeCode = "";
		if (personTypeText != null) {
			if (personTypeText.equals("境内人员")) {
				personTypeCode = "0";
			} else if (personTypeText.equals("境外人员-外国人")) {
				personTypeCode = "1";
			} else if (personTypeText.equals("境外人员-华侨")) {
				personTypeCode = "2";
			} else if (personTypeText.equals("境外人员-台湾人")) {
				personTypeCode = "3";
			}else if (personTypeText.equals("境外人员-香港人")) {
				personTypeCode = "4";
			}else if (personTypeText.equals("境外人员-澳门人")) {
				personTypeCode = "5";
			}else if (personTypeText.equals("无证件人员")) {
				personTypeCode = "6";
			}
			return personTypeCode;
		} else {
			return "";
		}
	}

	/**
	 * Inverse of personTypeTextToCode. Codes outside "0" to "6", or null, give "".
	 */
	public static String personTypeCodeToText(String personTypeCode) {
		String personTypeText = "";
		if (personTypeCode != null) {
			if (personTypeCode.equals("0")) {
				personTypeText = "境内人员";
			} else if (personTypeCode.equals("1")) {
				personTypeText = "境外人员-外国人";
			} else if (personTypeCode.equals("2")) {
				personTypeText = "境外人员-华侨";
			} else if (personTypeCode.equals("3")) {
				personTypeText = "境外人员-台湾人";
			}else if (personTypeCode.equals("4")) {
				personTypeText = "境外人员-香港人";
			}else if (personTypeCode.equals("5")) {
				personTypeText = "境外人员-澳门人";
			}else if (personTypeCode.equals("6")) {
				personTypeText = "无证件人员";
			}
			return personTypeText;
		} else {
			return "";
		}
	}

	/**
	 * Inverse of the sex part of genderTextToCode. Only "1", "2" and "9" map to text; everything
	 * else gives "".
	 */
	public static String genderCodeToText(String genderCode) {
		String genderText = "";
		if (genderCode != null) {
			if("1".equals(genderCode)) {
				genderText = "男";
			}else if("2".equals(genderCode)) {
				genderText = "女";
			}else if("9".equals(genderCode)) {
				genderText = "其他";
			}
			return genderText;
		} else {
			return "";
		}
	}

	/**
	 * Converts in both directions with one table. Numeric codes become labels, and labels become
	 * numeric codes, so "10" gives "身份证" and "身份证" gives "10" again. Codes 1, 2 and 9 map to sex
	 * labels, which have no reverse entry here.
	 */
	public static String convertIdType(String value) {
		String result = "";
		if (value != null) {
			if (value.equals("1")) {
				result = "男";
			} else if (value.equals("2")) {
				result = "女";
			} else if (value.equals("9")) {
				result = "其他";
			} else if (value.equals("10")) {
				result = "身份证";
			}else if (value.equals("14")) {
				result = "护照";
			}else if (value.equals("24")) {
				result = "港澳居民来往内地通行证";
			}else if (value.equals("99")) {
				result = "其他证件";
			} else if (value.equals("身份证")) {
				result = "10";
			} else if (value.equals("驾照")) {
				result = "10";
			} else if (value.contains("护照")) {
				result = "14";
			} else if (value.equals("港澳居民来往内地通行证")) {
				result = "24";
			} else if (value.equals("其他证件")) {
				result = "99";
			}
			return result;
		} else {
			return "";
		}
	}
	/**
	 * Maps a single uppercase letter code to its industry label. It matches case-sensitively, so
	 * "a" and letters outside the table give "", as does null.
	 */
	public static String industryCodeToText(String industryCode) {
		String industryText = "";
		if (industryCode != null) {
			if (industryCode.equals("A")) {
				industryText = "农、林、牧、渔业";
			} else if (industryCode.equals("B")) {
				industryText = "采矿业";
			} else if (industryCode.equals("C")) {
				industryText = "制造业";
			} else if (industryCode.equals("D")) {
				industryText = "电力、燃气及水的生产和供应业";
			}else if (industryCode.equals("E")) {
				industryText = "建筑业";
			}else if (industryCode.equals("F")) {
				industryText = "交通运输、仓储及邮电通信业";
			} else if (industryCode.equals("G")) {
				industryText = "信息传输、软件和信息技术服务业";
			} else if (industryCode.equals("H")) {
				industryText = "批发和零售业";
			} else if (industryCode.equals("I")) {
				industryText = "住宿和餐饮业";
			} else if (industryCode.equals("J")) {
				industryText = "金融业";
			} else if (industryCode.equals("K")) {
				industryText = "房地产业";
			} else if (industryCode.equals("L")) {
				industryText = "租赁和商务服务业";
			} else if (industryCode.equals("M")) {
				industryText = "科学研究、技术服务和地址勘察业";
			} else if (industryCode.equals("N")) {
				industryText = "水利、环境和公共设施管理业";
			} else if (industryCode.equals("O")) {
				industryText = "居民服务和其他服务业";
			}else if (industryCode.equals("P")) {
				industryText = "教育";
			} else if (industryCode.equals("Q")) {
				industryText = "卫生和社会工作";
			} else if (industryCode.equals("R")) {
				industryText = "文化、体育和娱乐业";
			} else if (industryCode.equals("S")) {
				industryText = "公共管理、社会保障和社会组织";
			} else if (industryCode.equals("T")) {
				industryText = "国际组织";
			} else if (industryCode.equals("Y")) {
				industryText = "烟花爆竹行业";
			}
			return industryText;
		} else {
			return "";
		}
	}

	/**
	 * Picks the lookup table from the id of the view being filled: house type or use purpose. Any
	 * other view id returns "". text must not be null, because a switch on a null String throws
	 * NullPointerException.
	 */
	public static String getHouseTextByViewId(String text, View v) {
		String houseText = "";
		if (v.getId() == R.id.add_actual_house_type) {
			switch (text) {
			case "10":
				houseText = "单元楼、公寓楼";
				break;
			case "20":
				houseText = "筒子楼";
				break;
			case "30":
				houseText = "别墅";
				break;
			case "40":
				houseText = "自建楼";
				break;
			case "50":
				houseText = "平房";
				break;
			case "60":
				houseText = "四合院";
				break;
			case "70":
				houseText = "活动房";
				break;
			case "80":
				houseText = "车库";
				break;
			case "81":
				houseText = "杂物间";
				break;
			case "90":
				houseText = "其他";
				break;
			}
		} else if (v.getId() == R.id.add_actual_house_use_purpose) {
			switch (text) {
				case "10":
					houseText = "住宅";
					break;
				case "20":
					houseText = "工业、交通、仓储";
					break;
				case "30":
					houseText = "商业、金融、信息";
					break;
				case "40":
					houseText = "教育、医疗、卫生、科研";
					break;
				case "50":
					houseText = "文化、娱乐、体育";
					break;
				case "60":
					houseText = "办公";
					break;
				case "70":
					houseText = "军事";
					break;
				case "90":
					houseText = "其他";
					break;
				case "91":
					houseText = "商住两用";
					break;
			}
		}
		return houseText;
	}
	/**
	 * Same table as the house-type branch of getHouseTextByViewId. Unknown codes give "", while a
	 * null code throws NullPointerException from the String switch.
	 */
	public static String houseTypeCodeToText(String houseCode) {
		String houseText="";
		switch (houseCode) {
		case "10":
			houseText = "单元楼、公寓楼";
			break;
		case "20":
			houseText = "筒子楼";
			break;
		case "30":
			houseText = "别墅";
			break;
		case "40":
			houseText = "自建楼";
			break;
		case "50":
			houseText = "平房";
			break;
		case "60":
			houseText = "四合院";
			break;
		case "70":
			houseText = "活动房";
			break;
		case "80":
			houseText = "车库";
			break;
		case "81":
			houseText = "杂物间";
			break;
		case "90":
			houseText = "其他";
			break;
		}
		return houseText;
	}
	/**
	 * Same table as the use-purpose branch of getHouseTextByViewId, with the same empty result for
	 * unknown codes and NullPointerException for null.
	 */
	public static String usePurposeCodeToText(String usePurposeCode) {
		String usePurposeText="";
		switch (usePurposeCode) {
			case "10":
				usePurposeText = "住宅";
				break;
			case "20":
				usePurposeText = "工业、交通、仓储";
				break;
			case "30":
				usePurposeText = "商业、金融、信息";
				break;
			case "40":
				usePurposeText = "教育、医疗、卫生、科研";
				break;
			case "50":
				usePurposeText = "文化、娱乐、体育";
				break;
			case "60":
				usePurposeText = "办公";
				break;
			case "70":
				usePurposeText = "军事";
				break;
			case "90":
				usePurposeText = "其他";
				break;
			case "91":
				usePurposeText = "商住两用";
				break;
		}
		return usePurposeText;
	}
	
	/**
	 * Serves two vocabularies that share the codes 1 to 4: ownership labels and usage labels.
	 * Decoding must therefore go through ownershipCodeToText or usageCodeToText to match. Unknown
	 * text returns 0, and null throws NullPointerException from equals.
	 */
	public static int ownershipTypeToCode(String ownershipType) {
		if (ownershipType.equals("自用房屋")) {
			return 1;
		} else if (ownershipType.equals("租(借)用房屋")) {
			return 2;
		} else if (ownershipType.equals("闲置房屋")) {
			return 3;
		} else if (ownershipType.equals("其他房屋")) {
			return 4;
		} else if (ownershipType.equals("居住")) {
			return 1;
		} else if (ownershipType.equals("经营")) {
			return 2;
		} else if (ownershipType.equals("办公")) {
			return 3;
		} else if (ownershipType.equals("生产仓库")) {
			return 4;
		}
		return 0;

	}
	
	/**
	 * Decodes the ownership half of ownershipTypeToCode. The codes arrive as strings, so 1 must be
	 * passed as "1".
	 */
	public static String ownershipCodeToText(String ownershipCode) {
		String ownershipText = "";
		if (ownershipCode != null) {
			if (ownershipCode.equals("1")) {
				ownershipText = "自用房屋";
			} else if (ownershipCode.equals("2")) {
				ownershipText = "租(借)用房屋";
			} else if (ownershipCode.equals("3")) {
				ownershipText = "闲置房屋";
			} else if (ownershipCode.equals("4")) {
				ownershipText = "其他房屋";
			}
			return ownershipText;
		} else {
			return "";
		}
	}
	/**
	 * Decodes the usage half of ownershipTypeToCode. It uses the same "1" to "4" codes as
	 * ownershipCodeToText, with different labels.
	 */
	public static String usageCodeToText(String usageCode) {
		String usageText = "";
		if (usageCode != null) {
			if (usageCode.equals("1")) {
				usageText = "居住";
			} else if (usageCode.equals("2")) {
				usageText = "经营";
			} else if (usageCode.equals("3")) {
				usageText = "办公";
			} else if (usageCode.equals("4")) {
				usageText = "生产仓库";
			}
			return usageText;
		} else {
			return "";
		}
	}

	/**
	 * Maps app codes "1" to "4" to display names. Other codes give "", and null also gives "".
	 */
	public static String appCodeToText(String appCode) {
		String appText = "";
		if (appCode != null) {
			switch (appCode) {
				case "1":
					appText = "拍拍采";
					break;
				case "2":
					appText = "拍拍采管理端";
					break;
				case "3":
					appText = "出租房屋自主申报小程序";
					break;
				case "4":
					appText = "用工申报";
					break;
			}
			return appText;
		} else {
			return "";
		}
	}

	/**
	 * Maps operation codes to labels. The letter prefix groups housing filings (A), resident
	 * check-in, edit and leave entries (B) and organization records (C). Unlisted codes and null
	 * give "".
	 */
	public static String operationCodeToText(String operationCode) {
		String orgOperationText = "";
		if (operationCode != null) {
			if (operationCode.equals("A0002")) {
				orgOperationText = "房屋备案申报";
			} else if (operationCode.equals("A0004")) {
				orgOperationText = "出租屋信息修改";
			} else if (operationCode.equals("B0001")) {
				orgOperationText = "房东申报人员入住";
			} else if (operationCode.equals("B0002")) {
				orgOperationText = "房东修改人员信息";
			} else if (operationCode.equals("B0003")) {
				orgOperationText = "房东申报人员离开";
			} else if (operationCode.equals("B0011")) {
				orgOperationText = "租客自主申报入住";
			} else if (operationCode.equals("B0012")) {
				orgOperationText = "租客修改个人信息";
			} else if (operationCode.equals("B0013")) {
				orgOperationText = "租客自主申报离开";
			} else if (operationCode.equals("C0001")) {
				orgOperationText = "企业单位备案申报";
			} else if (operationCode.equals("C0002")) {
				orgOperationText = "企业单位管理人员登记";
			} else if (operationCode.equals("C0003")) {
				orgOperationText = "企业单位管理人员注销";
			} else if (operationCode.equals("C0004")) {
				orgOperationText = "企业单位变更地址";
			} else if (operationCode.equals("C0005")) {
				orgOperationText = "企业单位信息变更";
			}
			return orgOperationText;
		} else {
			return "";
		}
	}

	/**
	 * Array and list overloads build the same ArrayAdapter on the custom spinner item layout and
	 * replace the spinner's adapter.
	 */
	public static void setSpinnerItems(Context context, String items[],
			EditSpinner editSpinner) {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
				R.layout.simple_edit_spinner_item, items);
		editSpinner.setAdapter(adapter);
	}

	public static void setSpinnerItems(Context context, List<String> items,
			EditSpinner editSpinner) {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(context,
				R.layout.simple_edit_spinner_item, items);
		editSpinner.setAdapter(adapter);
	}

	/**
	 * Hides part of a name. One character stays as is, two characters hide the last ("AB" becomes
	 * "A*"), and three or more hide only the second ("ABCD" becomes "A*CD"). Null or "" gives "".
	 */
	public static String maskName(String name) {
		String result = "";
		if (name != null) {
			if (name.length() == 1)
				result = name;
			if (name.length() == 2) {
				result = (new StringBuilder(name).replace(name.length() - 1,
						name.length(), "*").toString());
			}
			if (name.length() >= 3) {
				StringBuilder v = new StringBuilder(name);
				v.replace(1, 2, "*");
				result = v.toString();
			}
		}

		return result;
	}

	/**
	 * Hides characters 10 through 13 of a 15 to 18 character ID. For example, "123456789012345678"
	 * becomes "1234567890****5678". Shorter or longer strings are returned unchanged, and null
	 * gives "".
	 */
	public static String maskIdCard(String card) {
		String result = "";
		if (card != null) {
			if (card.length() >= 15 && card.length() <= 18) {
				StringBuilder v = new StringBuilder(card);
				v.replace(10, 14, "****");
				result = v.toString();
			} else {
				result = card;
			}
		}
		return result;
	}

	/**
	 * Orders records by MAC text ignoring case. A null MAC on either record throws
	 * NullPointerException.
	 */
	private static int compareByMac(VanaWifiDB lhs, VanaWifiDB rhs) {
		return lhs.getUsermac().compareToIgnoreCase(rhs.getUsermac());
	}

	/**
	 * Removes records whose MAC repeats, ignoring case. The result is sorted by MAC rather than
	 * kept in input order; for example, MACs [bb, AA, aa] give [AA, bb].
	 */
	public static ArrayList<VanaWifiDB> distinctWifiByMac(List<VanaWifiDB> topics) {
		Set<VanaWifiDB> filterSet = new TreeSet<>(
				(lhs, rhs) -> compareByMac(lhs, rhs)
		);
		// TreeSet.add does not replace an equal element, so the first record seen for each MAC is
		// the one kept.
		filterSet.addAll(topics);
		return new ArrayList<>(filterSet);
	}

	// 按MAC前缀识别厂商；isUpload时若上传日期为今天则累计该厂商计数
	public static String getWifiVendor(Context context, String mac, boolean isUpload) {

		// Prefixes are matched as uppercase, hyphen-separated text. A lowercase or colon-separated
		// MAC never matches and lands in the final branch.
		if (mac.startsWith("C4-07-2F") || mac.startsWith("0C-D6-BD") || mac.startsWith("BC-25-E0")
				|| mac.startsWith("58-7F-66") || mac.startsWith("90-67-1C") || mac.startsWith("74-88-2A") || mac.startsWith("50-01-6B")) {
			if (isUpload) {
				int HW = VanaUtils.getIntPreference(context, "HW");
				// Each branch bumps its own int counter only when the stored upload date is set
				// and equals today's compact date. When it is empty or from another day, the label
				// is still returned but nothing is counted.
				if (!VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME").equals("") && DateUtil.getCurrentCompactDate().equals(VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME"))) {
					HW = HW + 1;
					VanaUtils.putIntPreference(context, "HW", HW);
				}
			}
			return "华为";
		} else if (mac.startsWith("9C-99-A0") || mac.startsWith("18-59-36") || mac.startsWith("98-FA-E3")
				|| mac.startsWith("64-09-80") || mac.startsWith("64-CC-2E") || mac.startsWith("F8-A4-5F")) {
			if (isUpload) {
				int XM = VanaUtils.getIntPreference(context, "XM");
				if (!VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME").equals("") && DateUtil.getCurrentCompactDate().equals(VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME"))) {
					XM = XM + 1;
					VanaUtils.putIntPreference(context, "XM", XM);
				}
			}
			return "小米";
		} else if (mac.startsWith("44-66-FC") || mac.startsWith("E8-BB-A8") || mac.startsWith("BC-3A-EA")
				|| mac.startsWith("6C-5C-14") || mac.startsWith("8C-0E-E3") || mac.startsWith("2C-5B-B8")) {
			if (isUpload) {
				int OP = VanaUtils.getIntPreference(context, "OP");
				if (!VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME").equals("") && DateUtil.getCurrentCompactDate().equals(VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME"))) {
					OP = OP + 1;
					VanaUtils.putIntPreference(context, "OP", OP);
				}
			}
			return "oppo";
		} else if (mac.startsWith("C4-B3-01") || mac.startsWith("E0-5F-45") || mac.startsWith("48-3B-38")
				|| mac.startsWith("E0-C7-67") || mac.startsWith("4C-32-75") || mac.startsWith("90-B9-31")) {
			if (isUpload) {
				int PG = VanaUtils.getIntPreference(context, "PG");
				if (!VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME").equals("") && DateUtil.getCurrentCompactDate().equals(VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME"))) {
					PG = PG + 1;
					VanaUtils.putIntPreference(context, "PG", PG);
				}
			}
			return "苹果";
		} else if (mac.startsWith("00-23-C2") || mac.startsWith("38-2D-E8") || mac.startsWith("D0-87-E2")
				|| mac.startsWith("20-55-31") || mac.startsWith("54-40-AD")) {
			if (isUpload) {
				int SM = VanaUtils.getIntPreference(context, "SM");
				if (!VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME").equals("") && DateUtil.getCurrentCompactDate().equals(VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME"))) {
					SM = SM + 1;
					VanaUtils.putIntPreference(context, "SM", SM);
				}
			}
			return "三星";
		} else if (mac.startsWith("68-3E-34") || mac.startsWith("90-F0-52") || mac.startsWith("5C-CD-7C")
				|| mac.startsWith("38-BC-1A")) {
			if (isUpload) {
				int MZ = VanaUtils.getIntPreference(context, "MZ");
				if (!VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME").equals("") && DateUtil.getCurrentCompactDate().equals(VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME"))) {
					MZ = MZ + 1;
					VanaUtils.putIntPreference(context, "MZ", MZ);
				}
			}
			return "魅族";
		} else if (mac.startsWith("F4-29-81") || mac.startsWith("3C-A3-48") || mac.startsWith("28-FA-A0")
				|| mac.startsWith("3C-B6-B7") || mac.startsWith("54-19-C8") || mac.startsWith("E4-5A-A2")) {
			if (isUpload) {
				int VI = VanaUtils.getIntPreference(context, "VI");
				if (!VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME").equals("") && DateUtil.getCurrentCompactDate().equals(VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME"))) {
					VI = VI + 1;
					VanaUtils.putIntPreference(context, "VI", VI);
				}
			}
			return "vivo";
		} else if (mac.startsWith("98-FF-D0") || mac.startsWith("50-3C-C4") || mac.startsWith("E0-2C-B2")
				|| mac.startsWith("70-72-0D") || mac.startsWith("D4-22-3F")) {
			if (isUpload) {
				int LX = VanaUtils.getIntPreference(context, "LX");
				if (!VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME").equals("") && DateUtil.getCurrentCompactDate().equals(VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME"))) {
					LX = LX + 1;
					VanaUtils.putIntPreference(context, "LX", LX);
				}
			}
			return "联想";
		} else if (mac.startsWith("F4-B8-A7") || mac.startsWith("8C-79-67")) {
			if (isUpload) {
				int ZX = VanaUtils.getIntPreference(context, "ZX");
				if (!VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME").equals("") && DateUtil.getCurrentCompactDate().equals(VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME"))) {
					ZX = ZX + 1;
					VanaUtils.putIntPreference(context, "ZX", ZX);
				}
			}
			return "中兴";
		} else {
			// Any MAC matching no prefix list, including wrongly formatted ones, is counted under
			// the OTHER key.
			if (isUpload) {
				int OTHER = VanaUtils.getIntPreference(context, "OTHER");
				if (!VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME").equals("") && DateUtil.getCurrentCompactDate().equals(VanaUtils.getPreference(context, "COMMON_USER_WIFI_COLL_UPLOAD_TIME"))) {
					OTHER = OTHER + 1;
					VanaUtils.putIntPreference(context, "OTHER", OTHER);
				}
			}
			return "其他";
		}

	}

	/**
	 * Encodes the bitmap as JPEG and returns its Base64 text, or null for a null bitmap or an
	 * IOException.
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// Quality 100 gives the largest JPEG output; the format is lossy regardless.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				// Base64.DEFAULT inserts a line break every 76 output characters. A receiver that
				// needs a single line must strip them or the encoder needs NO_WRAP.
				result = Base64.encodeToString(bitmapBytes,Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing a ByteArrayOutputStream has no effect, so closing it a second time here is
			// harmless.
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Converts the EXIF orientation tag of the file into degrees: 90, 180 or 270. Mirrored
	 * orientations, a missing tag or an unreadable file all give 0.
	 */
	public static int getExifRotation(String filePath) {
		int rotate = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			int result = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (result) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Returns a rotated copy and recycles the input bitmap. After a successful rotation, the
	 * caller must stop using the original.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotationAngleDegree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotationAngleDegree);
		Bitmap tmp = null;
		try {
			tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		// On OutOfMemoryError the original is returned unrotated. createBitmap may also hand back
		// the source itself, as with a 0 degree rotation. In both cases bitmap equals result, so
		// nothing is recycled.
		Bitmap result = tmp != null ? tmp : bitmap;
		if (bitmap != result) {
			bitmap.recycle();
		}
		return result;
	}

	/**
	 * A null view is a no-op. Otherwise the view is made focusable in touch mode first, because
	 * requestFocus fails on a view that cannot take focus.
	 */
	public static void showSoftInput(View view) {
		if (view == null) {
			return;
		}
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		if (!view.isFocused()) {
			view.requestFocus();
		}
		InputMethodManager imm = (InputMethodManager)
				view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		// Flag 0 asks for an ordinary show request. If the input method service is unavailable,
		// the method returns before this call.
		imm.showSoftInput(view, 0);
	}

}
