/*
 * Builds a field-collection form at run time from a task field list fetched from the server and
 * submits the entered values with the current location. Each field becomes one row. The row's
 * input view gets the field id as its view id, so later steps find it again with findViewById.
 * Photos go from takePhoto through onActivityResult to the handler, which rotates and compresses
 * the image and uploads it. Document-recognition photos are also sent for recognition, and the
 * result fills in matching fields. The upload button checks the required maps, builds one
 * VanaReadilyTaskCount per field into taskCounts and hands off to submitTask, which resets the
 * shared state when the server reports success.
 */
package com.lannelor.vanalyasis.view.sampling;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaParameterHeader;
import com.lannelor.vanalyasis.bean.VanaPersonnelEntity;
import com.lannelor.vanalyasis.bean.VanaPicture;
import com.lannelor.vanalyasis.bean.VanaQRCode;
import com.lannelor.vanalyasis.bean.VanaReadilyFace;
import com.lannelor.vanalyasis.bean.VanaReadilyTaskCount;
import com.lannelor.vanalyasis.bean.VanaReadilyTaskField;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.util.AesEncryptor;
import com.lannelor.vanalyasis.util.DateUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.util.DensityUtil;
import com.lannelor.vanalyasis.util.FileUtil;
import com.lannelor.vanalyasis.util.FileUtils;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.StringUtil;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;
import com.lannelor.vanalyasis.view.house.HouseImageGridAdapter;
import com.lannelor.vanalyasis.view.house.StringJsonAdapter;
import com.lannelor.vanalyasis.view.personnel.DatePickerHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.client.android.CaptureActivity2;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 *	实时采集-任意点位采集(所有类型)
 */
public class AllTypeCollectAnywhereActivity extends FinalActivity implements View.OnClickListener, AMapLocationListener, EasyPermissions.PermissionCallbacks {
	/**
	 * Container that addFieldViews fills with one row per task field, in the order the server
	 * returns the fields.
	 */
	@ViewInject(id = R.id.ll_vertical) LinearLayout layoutVertical;
	@ViewInject(id = R.id.task_title) TextView taskTitleView;
	/**
	 * Relabelled in onCreate; onClick dispatches on its id to validate the form and upload it.
	 */
	@ViewInject(id = R.id.title_right) TextView uploadView;
	@ViewInject(id = R.id.title_back) TextView backView;
	/**
	 * Shows the last address reported to onLocationChanged.
	 */
	@ViewInject(id = R.id.address_tv) TextView addressView;
	/**
	 * Shared by submitTask, recognizeFace and uploadImage (person photos only). Each call replaces
	 * the field with a new dialog, so a later dismiss only closes the most recent one.
	 */
	private LoadingDialog loadingDialog;
	/**
	 * Last upload results for each photo mode. The handler uses their file name and directory to
	 * delete the earlier server copy on a retake. facePicture is cleared after a successful submit
	 * and when another recognition field is touched.
	 */
	private VanaPicture personPicture, facePicture;
	/**
	 * 上传信息时保存参数
	 */
	private Long taskId = 0L;//任务id
	/**
	 * Title taken from the intent extras and shown in the title bar.
	 */
	private String taskTitle = "";//任务名称
	/**
	 * Id from the last QR scan: the text after "addr?id=" or the whole scan text. It is sent as
	 * systemid and as the content of every type 4 field, and it is emptied after any server answer
	 * to a submit.
	 */
	private String systemId;//二维码标识
	/**
	 * Built by onClick just before submitTask and cleared on every submit outcome, including the
	 * missing-location return, so each upload press rebuilds it from scratch.
	 */
	private List<VanaReadilyTaskCount> taskCounts = new ArrayList<>();//上传表格数据
	/**
	 * Document photo entries added by recognizeFace and sent as zplist. Cleared when the server
	 * answers the submit, but kept after a network error.
	 */
	private List<VanaParameterHeader.CollectZp> collectZps = new ArrayList<>();//采集照片
	@SuppressLint("UseSparseArrays")
	private Map<Long, Boolean> requiredFields = new HashMap<>();//必填字段集合
	/**
	 * Field id to required flag for each photo row. A required photo counts as done once photoUrls
	 * holds a URL under its id.
	 */
	private Map<Long, Boolean> requiredPhotos = new HashMap<>();//必填照片集合
	private boolean photoTaken = false;//是否拍照
	/**
	 * 高德定位
	 */
	private TimePickerView datePicker;//日期选择器
	/**
	 * Last address from the location client; submitTask sends it as dzmc.
	 */
	private String address = "";//获取位置
	/**
	 * Last coordinates from onLocationChanged; they stay at 0.0 until a fix arrives. submitTask
	 * checks the stored commonUserLatitude and commonUserLongitude preferences, not these fields,
	 * before sending them.
	 */
	private double longitude;//经度
	private double latitude = 0.0;//纬度
	/**
	 * Created and started in onCreate, destroyed and nulled in onDestroy.
	 */
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * 拍照模式： 0=无 , 1=人脸识别, 2=人像采集
	 */
	private int pickMode;
	/**
	 * View id of the photo row tapped last. The handler shows the new image in the view with this
	 * id, and uploadImage stores the returned URL under it in photoUrls.
	 */
	private int currentFieldId = 0;
	/**
	 * Each photo-row tap appends its id, repeats included; the list is cleared after a successful
	 * submit.
	 */
	private List<Integer> selectedFieldIds = new ArrayList<>();
	/**
	 * Content URI of the file that takePhoto asks the camera to write. The handler decodes from
	 * it, and a successful submit deletes the file behind it.
	 */
	private Uri cameraUri;
	/**
	 * Path of the first, unrotated compressed copy. A successful submit deletes this file.
	 */
	private String capturedPath;
	/**
	 * Path of the rotated copy that is uploaded. uploadImage deletes the file once the server
	 * returns picture data for it.
	 */
	private String compressedPath = "";
	/**
	 * Server field list. It stays null until loadTaskFields succeeds, and it is the only map from
	 * field ids back to row views for onClick, submitTask, lookupQrCode and recognizeFace.
	 */
	private List<VanaReadilyTaskField> taskFields;
	/**
	 * Document type and field group of the recognition field touched last; recognizeFace fills
	 * every field that matches both.
	 */
	private Long faceCode;
	private Long faceFieldNumber = 0L;
	/**
	 * Collects person photos as type "1" and recognition photos as type "2"; submitTask sends
	 * collectZps, not this list.
	 */
	private List<VanaPersonnelEntity.Zplist> personnelZps = new ArrayList<>();
	/**
	 * 照片上传地址
	 */
	private Map<Long, String> photoUrls = new HashMap<>();
	/**
	 * Latest uploaded URLs, one per photo mode.
	 */
	private String photoUrl = "";
	private String idPhotoUrl = "";
	private String imageFilePath = null;
	private String imageDirPath = null;
	private List<VanaPicture> pictures = new ArrayList<>();
	private HouseImageGridAdapter imageGridAdapter = null;
	/**
	 * 条件选择器
	 */
	private OptionsPickerView<String> optionPicker;
	/**
	 * 扫码
	 */
	private String qrAddress = "";
	/**
	 * 当前照相的路径
	 */
	private String photoPath = "";
	/**
	 * Lets onActivityResult tell a camera result apart from a scan result, which uses request code
	 * 100.
	 */
	private int cameraRequestCode = 0x110;
	/**
	 * Handler处理消息
	 */
	private Handler handler = new Handler() {
		// The handler is created while the activity is constructed on the main thread, so this
		// method runs on the UI thread. Decoding, compressing and rotating therefore run there,
		// while uploads and recognition go out as queued network requests.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 111 comes from onActivityResult after the camera finishes. The order of
			// steps is: decode the file at cameraUri, compress it, read the EXIF rotation of the
			// original capture, rotate, and save again. compressedPath then names the upright copy
			// that is uploaded.
			if (msg.what == 111) {
				try {
					Bitmap bitmap = FileUtil.getBitmapFromUri(AllTypeCollectAnywhereActivity.this, cameraUri);
					// The first compression writes a "camera_" file; capturedPath keeps it so the
					// submit can delete it later.
					File file = FileUtils.compressBitmapToFile(bitmap, "camera_");
					capturedPath = file.getPath();
					// The degree is read from the original capture, because the compression step
					// does not keep the EXIF orientation.
					int degree = VanaUtils.getExifRotation(photoPath);
					// The compressed file is decoded again, so the rotation is applied to the
					// smaller image rather than the full-size capture.
					Bitmap bitmapNew = BitmapFactory.decodeFile(capturedPath);
					//按拍摄方向旋转照片
					bitmapNew = VanaUtils.rotateBitmap(bitmapNew, degree);
					// The second compression writes the upright image under the "compress_"
					// prefix.
					File fileNew = FileUtils.compressBitmapToFile(bitmapNew, "compress_");
					compressedPath = fileNew.getPath();
					if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
						if (!StringUtil.isEmpty(compressedPath)) {
							if (pickMode == 1) {//人脸识别
								// On a retake in recognition mode the earlier server copy is
								// deleted first. facePicture is null for the first photo of a
								// field, because onFaceIconTouch clears it when the field changes.
								if (facePicture != null)deleteImage(AllTypeCollectAnywhereActivity.this, facePicture.getFilename(), facePicture.getDirpath());
								// In recognition mode the upload runs from a separate thread.
								// uploadImage shows no loading dialog in this mode, because
								// recognizeFace shows its own.
								new Thread(this::uploadCompressed).start();
								try {
									File fileImage = new File(compressedPath);
									Bitmap bitmapCamera = BitmapFactory.decodeFile(fileImage.getPath());
									String base64Str = VanaUtils.bitmapToBase64(bitmapCamera);
									// faceCode is sent as the recognition type, so the server
									// receives the same 1 to 5 codes that createFieldRow maps to
									// hints. A null faceCode is sent as the string "null".
									recognizeFace(AllTypeCollectAnywhereActivity.this, String.valueOf(faceCode), base64Str);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (pickMode == 2) {//人像采集
								// This flag is set as soon as any person photo is taken, before
								// the upload succeeds. The required-photo check in onClick tests
								// the uploaded URL of each field.
								photoTaken = true;
								// The old person photo is deleted from the server only when its
								// URL is the one stored for currentFieldId. A retake of the same
								// field replaces it, while a photo belonging to another field
								// stays.
								if (personPicture != null && personPicture.getUrlpath().equals(photoUrls.get((long) currentFieldId)))deleteImage(AllTypeCollectAnywhereActivity.this, personPicture.getFilename(), personPicture.getDirpath());
								// On success the upload callback puts the new URL into photoUrls
								// under currentFieldId, which is what the required-photo check
								// looks for.
								uploadImage(AllTypeCollectAnywhereActivity.this, compressedPath);
								//显示照片
								try {
									Bitmap bitmapCamera = BitmapFactory.decodeFile(compressedPath);
									// createPhotoRow gave the thumbnail the field id as its view
									// id, so this finds the tapped row's image.
									ImageView imageView = findViewById(currentFieldId);
									Glide.with(AllTypeCollectAnywhereActivity.this).load(bitmapCamera).apply(RequestOptions.placeholderOf(R.drawable.personnel_avatar).error(R.drawable.personnel_avatar)).into(imageView);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					} else {
						NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Runs on the thread started in recognition mode and reads compressedPath when it is
		// called.
		private void uploadCompressed() {
			uploadImage(AllTypeCollectAnywhereActivity.this, compressedPath);
		}
	};

	/**
	 * Order of work: layout, title listeners, field loading (only when the intent has extras),
	 * location start, then the camera permission request. Without extras taskId stays 0 and the
	 * form stays empty.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置布局内容
		setContentView(R.layout.activity_all_type_collect);
		//设置上传点击事件
		uploadView.setText("上传");
		uploadView.setOnClickListener(this);
		//设置返回点击事件
		backView.setOnClickListener(this);
		//获取intent数据
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			// Bundle.getLong returns 0 when the key is absent.
			taskId = intent.getExtras().getLong("taskId");
			taskTitle = intent.getExtras().getString("taskTitle");
			taskTitleView.setText(taskTitle);
			try {
				loadTaskFields(this);//加载数据
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		//高德地图
		locationClient = new AMapLocationClient(VApplication.context);
		locationClient.setLocationListener(this);
		locationOption = new AMapLocationClientOption();
		// High-accuracy mode lets the client combine GPS and network positioning.
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationClient.setLocationOption(locationOption);
		// Location starts before the camera permission prompt, so a fix can arrive while the
		// prompt is open.
		locationClient.startLocation();
		//申请相机权限
		if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA))EasyPermissions.requestPermissions(this, "请在设置中打开拍拍采授权相机", 1, Manifest.permission.CAMERA);
	}

	/**
	 * 加载数据
	 * @param context		环境
	 * @throws JSONException
	 */
	private void loadTaskFields(final Context context) throws JSONException {
		// Posts user id, token and taskId. A 200 answer with a non-empty list builds the rows;
		// other codes go to handleApiError; a network failure shows the exception message.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userid", VanaUtils.getPreference(context, "commonUserId"));
		jsonObject.put("usertoken", VanaUtils.getPreference(context, "commonApiAuthToken"));
		jsonObject.put("taskid", taskId);
		// The primary base URL is used when the stored COMMON_BASEURL preference contains the
		// marker text, otherwise the fallback. The same choice is repeated for each API call in
		// this class.
		String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ? VanaUtils.baseUrl + "/api/2.2/readily/taskfield.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/readily/taskfield.html";
		// Tagging the request with the activity lets OkGo cancel it by tag.
		OkGo.<ServerResponse<List<VanaReadilyTaskField>>>post(url).tag(context).upJson(jsonObject)
						.execute(new ResponseCallback<ServerResponse<List<VanaReadilyTaskField>>>() {
							@Override
							public void onSuccess(Response<ServerResponse<List<VanaReadilyTaskField>>> response) {
								if (response != null) {
									if (response.body().code == 200) {
										// The only assignment of taskFields. If this request never
										// succeeds, onClick skips building rows and submits an
										// empty list.
										taskFields = response.body().result;
										if (taskFields != null && taskFields.size() > 0) {
											addFieldViews(taskFields);
										}
									} else {
										VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
									}
								}
							}
							@Override
							public void onError(Response<ServerResponse<List<VanaReadilyTaskField>>> response) {
								NetworkUtil.showToast(response.getException().getMessage(), false);
							}
		});
	}

	/**
	 * 动态添加任务字段
	 * @param taskFields	字段集合
	 */
	private void addFieldViews(List<VanaReadilyTaskField> taskFields) {
		// One row is built per field, in list order. Type codes other than "1" to "6" produce no
		// row and no entry in the required maps.
		for (int position = 0; position < taskFields.size(); position++) {
			VanaReadilyTaskField field = taskFields.get(position);
			//根据类型获取视图
			switch (field.getTaskfieldtype()) {
				case "1": {//单行输入框
					layoutVertical.addView(createFieldRow(field));
					break;
				}
				case "2": {//下拉框
					layoutVertical.addView(createFieldRow(field));
					break;
				}
				case "3": {//拍照
					// Only type "3" gets the photo-row layout; types 1, 2, 4, 5 and 6 share the
					// single-line row.
					layoutVertical.addView(createPhotoRow(field));
					break;
				}
				case "4": {//扫码
					layoutVertical.addView(createFieldRow(field));
					break;
				}
				case "5": {//人脸识别
					layoutVertical.addView(createFieldRow(field));
					break;
				}
				case "6": {//日期筛选-选择框
					layoutVertical.addView(createFieldRow(field));
					break;
				}
			}
		}
	}

	/**
	 * 创建字段行布局
	 * @param taskField	当前字段
	 * @return 视图
	 */
	@SuppressLint("ClickableViewAccessibility")
	private View createFieldRow(VanaReadilyTaskField taskField) {
		// Long.intValue keeps the low 32 bits, so view ids match field ids only while the ids fit
		// in an int.
		int fieldId = taskField.getTaskfieldid().intValue();
		// 创建一行
		LinearLayout layout = new LinearLayout(this);
		// A 40 dp row height converted to pixels; on a screen with density 2.0 this is 80 px.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		LinearLayout.LayoutParams layoutParamAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(layoutParamAll);
		//*
		TextView start = new TextView(this);
		// A 10 dp slot that holds the red asterisk for required fields.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		start.setLayoutParams(layoutParams);
		start.setGravity(Gravity.CENTER);
		start.setTextColor(Color.RED);
		// Every row built here is registered in requiredFields, so onClick expects an EditText
		// under this id for every entry.
		if (taskField.getIsrequired() != null && taskField.getIsrequired().equals("1")) {//为"1"必填
			start.setText("*");
			requiredFields.put(taskField.getTaskfieldid(), true);
		} else {
			requiredFields.put(taskField.getTaskfieldid(), false);
		}
		layout.addView(start);
		// Textview
		TextView label = new TextView(this);
		LinearLayout.LayoutParams layoutParamText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		label.setLayoutParams(layoutParamText);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setText(taskField.getTaskfieldname());
		layout.addView(label);
		//单行输入框
		if (taskField.getTaskfieldtype().equals("1")) {
			// 创建输入框
			EditText editText = new EditText(this);
			// Each input fills the rest of the row after a 10 dp left margin.
			LinearLayout.LayoutParams editTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			editTextParam.setMargins(DensityUtil.dpToPx(AllTypeCollectAnywhereActivity.this, 10), 0, 0, 0);
			editText.setLayoutParams(editTextParam);
			editText.setBackground(null);
			// The background is removed, so the line drawable placed at the bottom serves as the
			// underline.
			Drawable rightDrawable = AllTypeCollectAnywhereActivity.this.getResources().getDrawable(R.drawable.shixian_icon);
			// 底部实线
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			editText.setCompoundDrawables(null, null, null, rightDrawable);
			editText.setTextSize(14);
			editText.setTextColor(Color.WHITE);
			editText.setId(fieldId);
			layout.addView(editText);
		} else if (taskField.getTaskfieldtype().equals("2")) {//单选下拉框
			//创建输入框
			EditText editText = new EditText(this);
			LinearLayout.LayoutParams editTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			editTextParam.setMargins(DensityUtil.dpToPx(AllTypeCollectAnywhereActivity.this, 10), 0, 0, 0);
			editText.setLayoutParams(editTextParam);
			editText.setBackground(null);
			Drawable rightDrawable = getResources().getDrawable(R.drawable.shixian_icon);
			//底部实线
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			Drawable rightDrawableJ = getResources().getDrawable(R.drawable.check_spinner);
			// The icon's height is set 7 px below its minimum so it sits inside the 40 dp row; the
			// same trim is used for the other right-hand icons.
			rightDrawableJ.setBounds(0, 0, rightDrawableJ.getMinimumWidth(), rightDrawableJ.getMinimumHeight() - 7);
			editText.setCompoundDrawables(null, null, rightDrawableJ, rightDrawable);
			editText.setTextSize(14);
			editText.setTextColor(Color.WHITE);
			// Not focusable, so no keyboard opens; a tap goes to the click listener and opens the
			// option picker.
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
			editText.setClickable(true);
			editText.setOnClickListener(vt -> showOptionPicker(taskField, editText, vt));
			editText.setId(fieldId);
			layout.addView(editText);
		} else if (taskField.getTaskfieldtype().equals("3")) {//拍照
			//创建输入框
			EditText editText = new EditText(this);
			LinearLayout.LayoutParams editTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			editTextParam.setMargins(DensityUtil.dpToPx(AllTypeCollectAnywhereActivity.this, 10), 0, 0, 0);
			editText.setLayoutParams(editTextParam);
			editText.setBackground(null);
			Drawable rightDrawable = AllTypeCollectAnywhereActivity.this.getResources().getDrawable(R.drawable.shixian_icon);
			// 底部实线
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			Drawable rightDrawableP = AllTypeCollectAnywhereActivity.this.getResources().getDrawable(R.drawable.camera_icon);
			rightDrawableP.setBounds(0, 0, rightDrawableP.getMinimumWidth(), rightDrawableP.getMinimumHeight() - 7);
			editText.setCompoundDrawables(null, null, rightDrawableP, rightDrawable);
			editText.setCompoundDrawablePadding(8);
			editText.setTextSize(14);
			editText.setTextColor(Color.WHITE);
			// A touch listener rather than a click listener, so the handler can test whether the
			// touch fell on the right-hand icon.
			editText.setOnTouchListener((vh, event) -> onPhotoIconTouch(editText, vh, event));
			editText.setId(fieldId);
			layout.addView(editText);
		} else if (taskField.getTaskfieldtype().equals("4")) {//扫码
			//创建输入框
			EditText editText = new EditText(this);
			LinearLayout.LayoutParams editTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			editTextParam.setMargins(DensityUtil.dpToPx(AllTypeCollectAnywhereActivity.this, 10), 0, 0, 0);
			editText.setLayoutParams(editTextParam);
			editText.setBackground(null);
			Drawable rightDrawable = AllTypeCollectAnywhereActivity.this.getResources().getDrawable(R.drawable.shixian_icon);
			// 底部实线
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			Drawable rightDrawableP = AllTypeCollectAnywhereActivity.this.getResources().getDrawable(R.drawable.home_qrcode_icon);
			rightDrawableP.setBounds(0, 0, rightDrawableP.getMinimumWidth(), rightDrawableP.getMinimumHeight() - 7);
			editText.setCompoundDrawables(null, null, rightDrawableP, rightDrawable);
			editText.setTextSize(14);
			editText.setTextColor(Color.WHITE);
			// Scan results come back through onActivityResult with request code 100 and are
			// written by lookupQrCode into every type 4 field.
			editText.setOnTouchListener((vh, event) -> onScanIconTouch(editText, vh, event));
			editText.setId(fieldId);
			layout.addView(editText);
		} else if (taskField.getTaskfieldtype().equals("5")) {//人脸识别
			// 创建输入框
			EditText editText = new EditText(this);
			LinearLayout.LayoutParams editTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			editTextParam.setMargins(DensityUtil.dpToPx(AllTypeCollectAnywhereActivity.this, 10), 0, 0, 0);
			editText.setLayoutParams(editTextParam);
			editText.setBackground(null);
			// 根据证件类型设置提示语
			if (taskField.getFacecode() != null && taskField.getIsfacecheck()!=null && taskField.getIsfacecheck().equals("1")) {
				if (taskField.getFacecode().equals(1L)) {
					editText.setHint("请拍营业执照");
				} else if (taskField.getFacecode().equals(2L)) {
					editText.setHint("请拍车牌");
				} else if (taskField.getFacecode().equals(3L)) {
					editText.setHint("请拍驾驶证");
				} else if (taskField.getFacecode().equals(4L)) {
					editText.setHint("请拍身份证");
				} else if (taskField.getFacecode().equals(5L)) {
					editText.setHint("请拍行驶证");
				} else {
					editText.setHint("");
				}
			}
			editText.setHintTextColor(Color.RED);
			Drawable rightDrawable = getResources().getDrawable(R.drawable.shixian_icon);
			// 底部实线
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			// The camera icon is added only when isfacecheck is "1". Otherwise there is no right
			// drawable, onFaceIconTouch returns at its null check, and the field behaves as plain
			// text.
			if (taskField.getIsfacecheck()!=null) {//照相进行人脸识别
				if (taskField.getIsfacecheck().equals("1")) {
					Drawable rightDrawableCamera = getResources().getDrawable(R.drawable.camera_icon);
					rightDrawableCamera.setBounds(0, 0, rightDrawableCamera.getMinimumWidth(), rightDrawableCamera.getMinimumHeight() - 7);
					editText.setCompoundDrawables(null, null, rightDrawableCamera, rightDrawable);
				} else {
					editText.setCompoundDrawables(null, null, null, rightDrawable);
				}
			} else {
				editText.setCompoundDrawables(null, null, null, rightDrawable);
			}
			editText.setTextSize(14);
			editText.setTextColor(Color.WHITE);
			editText.setOnTouchListener((vh, event) -> onFaceIconTouch(editText, taskField, vh, event));
			editText.setId(fieldId);
			layout.addView(editText);
		} else if (taskField.getTaskfieldtype().equals("6")) {//日期筛选
			// 创建输入框
			EditText editText = new EditText(this);
			LinearLayout.LayoutParams editTextParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			editTextParam.setMargins(DensityUtil.dpToPx(AllTypeCollectAnywhereActivity.this, 10), 0, 0, 0);
			editText.setLayoutParams(editTextParam);
			editText.setBackground(null);
			Drawable rightDrawable = getResources().getDrawable(R.drawable.shixian_icon);
			// 底部实线
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			Drawable rightDrawableC = getResources().getDrawable(R.drawable.date_check);
			rightDrawableC.setBounds(0, 0, rightDrawableC.getMinimumWidth(), rightDrawableC.getMinimumHeight() - 7);
			editText.setCompoundDrawables(null, null, rightDrawableC, rightDrawable);
			editText.setTextSize(14);
			editText.setTextColor(Color.WHITE);
			editText.setFocusable(false);
			editText.setClickable(true);
			// Each date field has its own picker. A touch on the field makes its picker the one
			// held in datePicker, so the date icon opens the picker of that field.
			TimePickerView fieldPicker = (new DatePickerHelper()).showDatePicker(this, editText, getResources().getString(R.string.human_date_birth));
			// Until any date field is touched, datePicker holds the picker of the last date row
			// built.
			datePicker = fieldPicker;
			editText.setOnTouchListener((vh, event) -> { datePicker = fieldPicker; return onDateIconTouch(editText, vh, event); });
			editText.setId(fieldId);
			layout.addView(editText);
		}
		return layout;
	}

	/**
	 * 弹出条件选择器
	 * @param taskField 字段
	 * @param editText  输入框
	 * @param view      选中框
	 */
	private void showOptionPicker(VanaReadilyTaskField taskField, EditText editText, View view) {
		// Options come from facefielddic split on commas: "A,B,C" gives three entries. A new
		// picker is built on each tap.
		final ArrayList<String> list = new ArrayList<>();
		// String.split with no limit drops trailing empty strings, so "A,B," gives two options,
		// while "A,,B" keeps an empty middle option.
		String[] strings = taskField.getFacefielddic().split(",");
		list.addAll(Arrays.asList(strings));
		//条件选择器
		optionPicker = new OptionsPickerView.Builder(AllTypeCollectAnywhereActivity.this, (options1, options2, options3, v) -> setOptionText(list, editText, options1, options2, options3, v))
						.setSubmitText("确定").setCancelText("取消").setTitleText(taskField.getTaskfieldname()).build();
		optionPicker.setPicker(list);
		optionPicker.show();
	}

	/**
	 * 选中后，文本内容设置
	 * @param list			内容集合
	 * @param editText      输入框
	 * @param options1      第一级选中位置
	 * @param option2       第二级选中位置
	 * @param options3      第三级选中位置
	 * @param v             选中框
	 */
	private static void setOptionText(ArrayList list, EditText editText, int options1, int option2, int options3, View v) {
		// The list has only one level, so only the first-level index is used.
		String content = (String) list.get(options1);
		editText.setText(content);
	}
	/**
	 * 拍照
	 * @param editText	输入框
	 * @param v			视图
	 * @param event		获取事件
	 * @return false
	 */
	private boolean onPhotoIconTouch(EditText editText, View v, MotionEvent event) {
		// Index 2 of the compound drawables is the right-hand icon. Returning false in every case
		// leaves normal EditText touch handling, such as focus and cursor, in place.
		Drawable drawableRight = editText.getCompoundDrawables()[2];
		//如果右侧没有图片，不再处理
		if (drawableRight == null){
			return false;
		}
		//如果不是抬起事件，不再处理
		if (event.getAction() != MotionEvent.ACTION_UP){
			return false;
		}
		// Hit test for the icon: with a width of 600, right padding 0 and an icon 48 px wide, only
		// touches with x above 552 count.
		if (event.getX() > editText.getWidth() - editText.getPaddingRight() - drawableRight.getIntrinsicWidth()){
			pickMode = 2;
			takePhoto();
		}
		return false;
	}

	/**
	 * 扫码
	 * @param editText	输入框
	 * @param v			视图
	 * @param event		获取事件
	 * @return false
	 */
	private boolean onScanIconTouch(EditText editText, View v, MotionEvent event) {
		// A tap on the scan icon opens CaptureActivity2 for result code 100. onActivityResult
		// parses the returned text and calls lookupQrCode.
		Drawable drawableRight = editText.getCompoundDrawables()[2];
		//如果右侧没有图片，不再处理
		if (drawableRight == null){
			return false;
		}
		//如果不是抬起事件，不再处理
		if (event.getAction() != MotionEvent.ACTION_UP){
			return false;
		}
		if (event.getX() > editText.getWidth() - editText.getPaddingRight() - drawableRight.getIntrinsicWidth()){
			Intent intent = new Intent(AllTypeCollectAnywhereActivity.this, CaptureActivity2.class);
			// The extra name is passed as it stands; the capture activity reads it.
			intent.putExtra("use_defualt_isbn_activity", true);
			startActivityForResult(intent, 100);
		}
		return false;
	}

	/**
	 * 人脸识别
	 * @param editText		输入框
	 * @param taskField		选中字段
	 * @param v				视图
	 * @param event			事件
	 * @return false
	 */
	private boolean onFaceIconTouch(EditText editText, VanaReadilyTaskField taskField, View v, MotionEvent event) {
		// Same icon hit test as onPhotoIconTouch. A hit starts the camera in recognition mode for
		// this field's document type.
		Drawable drawableRight = editText.getCompoundDrawables()[2];
		//如果右侧没有图片，不再处理
		if (drawableRight == null){
			return false;
		}
		//如果不是抬起事件，不再处理
		if (event.getAction() != MotionEvent.ACTION_UP){
			return false;
		}
		if (event.getX() > editText.getWidth() - editText.getPaddingRight() - drawableRight.getIntrinsicWidth()){
			pickMode = 1;
			// A photo for another document field leaves the earlier field's photo on the server.
			if (!Objects.equals(faceCode, taskField.getFacecode()) || !Objects.equals(faceFieldNumber, taskField.getFacefieldnumber())) facePicture = null;
			// The check above must run before faceCode and faceFieldNumber are updated, so it
			// compares the new field against the one photographed before. The camera result
			// arrives after both are set.
			takePhoto();
			//获取相关参数
			faceCode = taskField.getFacecode();
			faceFieldNumber = taskField.getFacefieldnumber();
		}
		return false;
	}

	/**
	 *选择时间
	 * @param editText	输入框
	 * @param v			视图
	 * @param event		获取事件
	 * @return false
	 */
	private boolean onDateIconTouch(EditText editText, View v, MotionEvent event) {
		// Shows the picker that the field's touch listener stored in datePicker just before this
		// call.
		Drawable drawableRight = editText.getCompoundDrawables()[2];
		//如果右侧没有图片，不再处理
		if (drawableRight == null){
			return false;
		}
		//如果不是抬起事件，不再处理
		if (event.getAction() != MotionEvent.ACTION_UP){
			return false;
		}
		if (event.getX() > editText.getWidth() - editText.getPaddingRight() - drawableRight.getIntrinsicWidth()){
			if (datePicker != null)datePicker.show();
		}
		return false;
	}

	/**
	 * 创建照片行
	 * @param taskField 当前选中字段
	 * @return 视图
	 */
	private View createPhotoRow(VanaReadilyTaskField taskField) {
		//创建一行
		LinearLayout layout = new LinearLayout(this);
		// Vertical row: a 40 dp header with the field name, then a 60 dp image view that starts
		// the camera when tapped.
		LinearLayout.LayoutParams layoutParamAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(layoutParamAll);
		//头部布局
		RelativeLayout headLayout = new RelativeLayout(this);
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams headParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
		headParam.setMargins(0, DensityUtil.dpToPx(AllTypeCollectAnywhereActivity.this, 10), 0, 0);
		headLayout.setLayoutParams(headParam);
		headLayout.setGravity(Gravity.CENTER);
		headLayout.setBackground(getResources().getDrawable(R.drawable.home_top_bg));//设置头部背景
		layout.addView(headLayout);
		//创建标题内容
		TextView textView = new TextView(this);
		RelativeLayout.LayoutParams ll_field_name_params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);/*标题内容*/
		textView.setLayoutParams(ll_field_name_params);
		textView.setPadding(20, 0, 0, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		// The second gravity call replaces the first, so the title is centred.
		textView.setGravity(Gravity.CENTER);/*居中*/
		textView.setTextColor(Color.WHITE);
		headLayout.addView(textView);
		//任务字段内容
		if (taskField.getIsrequired() != null && taskField.getIsrequired().equals("1")) {//为"1"必填
			requiredPhotos.put(taskField.getTaskfieldid(), true);
			// Required photo rows show a red asterisk, written as HTML, in front of the name.
			textView.setText(Html.fromHtml("<font color='#ff0000'>*   </font> " + taskField.getTaskfieldname()));
		} else {
			requiredPhotos.put(taskField.getTaskfieldid(), false);
			textView.setText(Html.fromHtml(taskField.getTaskfieldname()));
		}
		//创建照相ImageView
		ImageView imageView = new ImageView(this);
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, height);
		imageView.setLayoutParams(imageParams);
		imageView.setImageDrawable(AllTypeCollectAnywhereActivity.this.getDrawable(R.drawable.add_collect_personnel));
		imageView.setOnClickListener(vi -> onPhotoAddClick(taskField, vi));
		// The view id equals the field id, so the handler can show the new photo and a successful
		// submit can reset the image.
		imageView.setId(taskField.getTaskfieldid().intValue());
		layout.addView(imageView);
		return layout;
	}

	/**
	 * 照片添加点击事件
	 * @param taskField 当前字段
	 * @param v			图像视图
	 */
	private void onPhotoAddClick(VanaReadilyTaskField taskField, View v) {
		// The camera opens before currentFieldId is set, but its result only arrives later through
		// onActivityResult, so the handler sees the id of this row.
		pickMode = 2;
		takePhoto();
		currentFieldId = taskField.getTaskfieldid().intValue();
		selectedFieldIds.add(taskField.getTaskfieldid().intValue());
	}

	/**
	 * 实时采集上传到系统
	 * @param context	环境
	 */
	private void submitTask(final Context context) {
		// Location is checked through the stored preferences. If either is empty, the upload
		// stops, closes any open dialog and clears taskCounts so the next press starts fresh.
		if (VanaUtils.getPreference(context, "commonUserLatitude").equals("") || VanaUtils.getPreference(context, "commonUserLongitude").equals("")) {
			NetworkUtil.showToast("请检测是否打开定位服务", false);
			if (loadingDialog != null && loadingDialog.isShowing())loadingDialog.dismiss();
			taskCounts.clear();
			return;
		}
		loadingDialog = LoadingDialog.create(context, false);
		loadingDialog.show();
		// The request body holds address, optional scan id, task id, coordinates, credentials, one
		// row per field and the document photo entries.
		VanaParameterHeader parameter = new VanaParameterHeader();
		parameter.setDzmc(address);
		// systemid is set only after a scan has produced an id; otherwise the field is left unset.
		if (systemId!= null && !systemId.equals(""))parameter.setSystemid(systemId);
		parameter.setTaskid(String.valueOf(taskId));
		parameter.setLatitude(String.valueOf(latitude));
		parameter.setLongitude(String.valueOf(longitude));
		parameter.setUserid(VanaUtils.getPreference(context, "commonUserId"));
		parameter.setUsertoken(VanaUtils.getPreference(context, "commonApiAuthToken"));
		/*上传表格数据*/
		parameter.setList(taskCounts);
		parameter.setZplist(collectZps);
		/*预处理String对象*/
		final GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(String.class, new StringJsonAdapter());
		Gson gson = builder.create();
		String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ? VanaUtils.baseUrl + "/api/2.2/readily/taskcount.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/readily/taskcount.html";
		OkGo.<ServerResponse>post(url).tag(context).upJson(gson.toJson(parameter))
						.execute(new ResponseCallback<ServerResponse>() {
							@Override
							public void onSuccess(Response<ServerResponse> response) {
								if (response != null) {
									// On success, every non-photo field's text is cleared. For
									// photo fields, each image view that has a stored URL is set
									// back to the add icon.
									if (response.body().code == 200) {
										NetworkUtil.showToast("上传成功！", false);
										for (int i = 0; i < taskFields.size(); i++) {
											if (taskFields.get(i).getTaskfieldtype() != null) {
												if (!taskFields.get(i).getTaskfieldtype().equals("3")) {
													EditText textView = findViewById(taskFields.get(i).getTaskfieldid().intValue());
													textView.setText("");
												} else {
													for (Map.Entry<Long, String> entry : photoUrls.entrySet()) {
														ImageView imageView = findViewById(entry.getKey().intValue());
														Glide.with(AllTypeCollectAnywhereActivity.this).load(R.drawable.add_collect_personnel).apply(RequestOptions.placeholderOf(R.drawable.personnel_avatar).error(R.drawable.personnel_avatar)).into(imageView);
													}
												}
											}
										}
										//删除拍照临时文件
										if (cameraUri != null){
											FileUtil.deleteFileByUri(AllTypeCollectAnywhereActivity.this, cameraUri);
										}
										/*删除处理过程中的图片*/
										if (!TextUtils.isEmpty(capturedPath)){
											File file = new File(capturedPath);
											if (file.isFile() && file.exists()) {
												file.delete();
											}
										}
										// Resets the scan, rows, photo maps, file paths and
										// document entries, so the next upload starts from an
										// empty state.
										systemId = "";
										qrAddress = "";
										//初始化
										taskCounts.clear();
										photoUrls.clear();
										selectedFieldIds.clear();
										compressedPath = "";  capturedPath = "";
										cameraUri = null;
										personnelZps.clear();
										collectZps.clear();
										facePicture = null;
									} else if (response.body().code == 300) {
										systemId = "";
										qrAddress = "";
										taskCounts.clear();
										collectZps.clear();
										NetworkUtil.showToast(response.body().msg, false);
									} else {
										systemId = "";
										qrAddress = "";
										taskCounts.clear();
										collectZps.clear();
										VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
									}
								}
								if (loadingDialog != null && loadingDialog.isShowing()) {
									loadingDialog.dismiss();
								}
							}
							@Override
							public void onError(Response<ServerResponse> response) {
								if (loadingDialog != null && loadingDialog.isShowing()) {
									loadingDialog.dismiss();
								}
								// On a network error only taskCounts is cleared; the scan id and
								// document entries are kept for a retry.
								taskCounts.clear();
								NetworkUtil.showToast(response.getException().getMessage(), false);
							}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back://关闭当前页面
				finish();
				break;
			case R.id.title_right://上传表格信息
				// Each required text field is checked in map order; the first empty one stops the
				// upload before any rows are built.
				for (Map.Entry<Long, Boolean> entry : requiredFields.entrySet()) {
					if (entry.getValue()) {//必填项内容
						EditText editText = findViewById(entry.getKey().intValue());
						if (editText.getText().toString().equals("")) {
							NetworkUtil.showToast("请填写必填项( * 为必填项)", false);
							return;
						}
					}
				}
				// A required photo with no uploaded URL also stops the upload.
				for (Map.Entry<Long, Boolean> entry : requiredPhotos.entrySet()) {//必填照片
					if (entry.getValue() && !photoUrls.containsKey(entry.getKey())) {
						NetworkUtil.showToast("请拍照( * 为必填项)", false);
						return;
					}
				}
				// Each field adds at most one row. Type 3 adds its URL if one was uploaded, type 4
				// adds the scan id, and every other type adds its EditText text.
				if (taskFields != null) {//上传数据
					for (int i = 0; i < taskFields.size(); i++) {
						if (taskFields.get(i).getTaskfieldtype() != null) {
							switch (taskFields.get(i).getTaskfieldtype()) {
								// For type 3 the loop adds the row of the uploaded photo URL that
								// belongs to this photo field.
								case "3":
									for (Map.Entry<Long, String> entry : photoUrls.entrySet()) {
										if (!entry.getKey().equals(taskFields.get(i).getTaskfieldid())) continue;
										VanaReadilyTaskCount taskCount = new VanaReadilyTaskCount();
										taskCount.setTaskfieldid(entry.getKey());
										taskCount.setTaskcontent(entry.getValue());
										taskCounts.add(taskCount);
									}
									break;
								case "4":
									VanaReadilyTaskCount taskCount = new VanaReadilyTaskCount();
									taskCount.setTaskfieldid(taskFields.get(i).getTaskfieldid());
									// The scan id is null if no scan happened since the activity
									// started, and "" after a submit.
									taskCount.setTaskcontent(systemId);
									taskCounts.add(taskCount);
									break;
								default:
									VanaReadilyTaskCount taskCounter = new VanaReadilyTaskCount();
									EditText textView = findViewById(taskFields.get(i).getTaskfieldid().intValue());
									taskCounter.setTaskfieldid(taskFields.get(i).getTaskfieldid());
									taskCounter.setTaskcontent(textView.getText().toString());
									taskCounts.add(taskCounter);
									break;
							}
						}
					}
				}
				// Rows are built before submitTask, which may still return early on missing
				// location after clearing them.
				submitTask(this);
				break;
		}
	}

	/**
	 * 定位数据更新
	 * @param location	定位结果
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// 地址、经度、纬度
		if (null != location && location.getErrorCode() == 0) {
			/*地址*/
			address = location.getAddress();
			/*经*/
			longitude = location.getLongitude();
			/*纬*/
			latitude = location.getLatitude();
			// Only results with error code 0 update the address and coordinates, so a failed fix
			// keeps the previous values.
			addressView.setText(address);
		}
	}

	/**
	 * 活动销毁
	 */
	@Override
	protected void onDestroy() {
		// Destroying the client stops location updates; the fields are nulled so no later call
		// reaches a destroyed client.
		super.onDestroy();
		if (locationClient != null) {//销毁高德地图
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	/**
	 * 拍照
	 */
	public void takePhoto(){
		// Runs only when some app can handle the capture intent; otherwise nothing happens and the
		// touch handlers' mode changes remain.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(getPackageManager())!= null)
		{
			//创建存储照片的文件
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA);
			// The name is formatted to the second, so two captures within the same second use the
			// same file.
			String currentDate = dateFormat.format(new Date());
			//照片名称
			String paiName = currentDate + ".png";
			// The file is placed in the root of external storage, and its absolute path is kept
			// for reading the EXIF rotation.
			File cameraFile = new File(Environment.getExternalStorageDirectory(), paiName);
			//获取该文件的绝对路径
			photoPath = cameraFile.getAbsolutePath();
			//获取File对应的Uri
			cameraUri = FileUtil.getUriForFile(this, cameraFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(intent, cameraRequestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so pickMode and the field ids set before launch
		// stay as they were.
		if(resultCode == RESULT_OK){
			// The capture intent carries EXTRA_OUTPUT, so on success the photo is written to
			// cameraUri and the returned data is normally null. Some cameras return an intent as
			// well; in both cases the work is posted to the handler as message 111.
			if (requestCode == cameraRequestCode) {
				Message msg = new Message();
				msg.what = 111;
				handler.sendMessage(msg);
			}
			// Scan text that is a URL without "addr?id=" is rejected. With the marker, the text
			// after it is used, so "x/addr?id=ABC123" gives "ABC123". Any other text is used
			// whole.
			if (requestCode == 100) {
				String isbn = data.getStringExtra("CaptureIsbn");
				if (!TextUtils.isEmpty(isbn)) {
					if (isbn.contains("http://") && !isbn.contains("addr?id=")) {
						NetworkUtil.showToast("识别失败！", false);
					} else {
						if (isbn.contains("addr?id=")) {
							// The question mark is escaped because split takes a regular
							// expression.
							systemId = isbn.split("addr\\?id=")[1];
						} else {
							systemId = isbn;
						}
						lookupQrCode(systemId);//执行查询方法
					}
				}
			}
		}
	}

	/**
	 * 查询二维码对应的地址
	 * @param qrCode	二维码
	 */
	private void lookupQrCode(String qrCode) {
		// Looks up the scanned id. On success the first result's dzmc is written into every type 4
		// field; other codes go to handleApiError.
		try {
			final JSONObject jsonObject = new JSONObject();
			jsonObject.put("ewm_systemid", qrCode);
			jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
			jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
			String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ? VanaUtils.baseUrl + "/api/2.2/policequery/xjpt_xxba_addrewm_bs.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/policequery/xjpt_xxba_addrewm_bs.html";
			OkGo.<ServerResponse<List<VanaQRCode>>>post(url).tag(VApplication.getInstances()).upJson(jsonObject)
					.execute(new ResponseCallback<ServerResponse<List<VanaQRCode>>>() {
						@Override
						public void onSuccess(Response<ServerResponse<List<VanaQRCode>>> response) {
							if (response != null) {
								if (response.body().code == 200) {
									List<VanaQRCode> qrCodes = response.body().result;
									if (qrCodes != null && qrCodes.size() > 0) {
										qrAddress = qrCodes.get(0).getDzmc();
										for (int i=0; i < taskFields.size(); i++) {
											if (taskFields.get(i).getTaskfieldtype().equals("4")) {
												EditText editText = findViewById(taskFields.get(i).getTaskfieldid().intValue());
												editText.setText(qrAddress == null ? "" :qrAddress);
											}
										}
									}
								} else {
									VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
								}
							}
						}
						@Override
						public void onError(Response<ServerResponse<List<VanaQRCode>>> response) {
							NetworkUtil.showToast(response.getException().getMessage(), false);
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 上传图片到服务器
	 * @param activityContext	环境
	 * @param path				上传文件路径
	 */
	private void uploadImage(Context activityContext, String path) {
		// Sends the file as multipart data with an encrypt parameter. On success the local file is
		// deleted and the URL is recorded according to the current pickMode, which is read when
		// the response arrives, not when the request was sent.
		try {
			if (pickMode == 2) {
				loadingDialog = LoadingDialog.create(AllTypeCollectAnywhereActivity.this, false);
				loadingDialog.show();
			}
			String url = "https://files.example/ossyun/upload";
			// The encrypt value is built by AES-encrypting a prefix joined with the current
			// compact date; any line breaks in the result are removed before it is sent as a form
			// value.
			OkGo.<ServerResponse<VanaPicture>>post(url)
							.tag(activityContext)
							.params("file", new File(path))
							.params("encrypt", AesEncryptor.encrypt("YOUR_SIGN_PREFIX_" + DateUtil.getCurrentCompactDate(), "YOUR_AES_KEY_16B").replace("\n", ""))
							.execute(new ResponseCallback<ServerResponse<VanaPicture>>() {
								@Override
								public void onSuccess(Response<ServerResponse<VanaPicture>> response) {
									if (response != null) {
										VanaPicture picture = response.body().data;
										if (picture != null) {
											File file = new File(path);
											if (file.isFile() && file.exists()) {//压缩文件删除
												file.delete();
											}
											if (!StringUtil.isEmpty(picture.getUrlpath())) {
												// A person photo records its URL under
												// currentFieldId; a recognition photo only updates
												// facePicture and the URL fields.
												if (pickMode == 2) {
													VanaPersonnelEntity.Zplist entity = new VanaPersonnelEntity.Zplist();
													entity.setRkzplx("1");
													entity.setRkzpurl(picture.getUrlpath());
													photoUrl = picture.getUrlpath();
													personPicture = picture;
													personnelZps.add(entity);
													photoUrls.put((long) currentFieldId, photoUrl);
												}
												if (pickMode == 1) {
													VanaPersonnelEntity.Zplist entity = new VanaPersonnelEntity.Zplist();
													entity.setRkzplx("2");
													entity.setRkzpurl(picture.getUrlpath());
													idPhotoUrl = picture.getUrlpath();
													facePicture = picture;
													personnelZps.add(entity);
												}
											}
										}
									}
									// The loading dialog was shown only for person photos, so it
									// is dismissed only in that mode.
									if (pickMode == 2) {
										if (loadingDialog != null && loadingDialog.isShowing())loadingDialog.dismiss();
									}
								}
								@Override
								public void onError(Response<ServerResponse<VanaPicture>> response) {
									NetworkUtil.showToast(response.getException().getMessage(), false);
									if (pickMode == 2) {
										if (loadingDialog != null && loadingDialog.isShowing())loadingDialog.dismiss();
									}
								}
							});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除服务器上的图片
	 * @param activityContext	环境
	 * @param dirName			文件名
	 * @param dirPath			文件目录地址
	 */
	private void deleteImage(Context activityContext, String dirName, String dirPath) {
		try {
			String url = "https://files.example/ossyun/delimage";
			// Sends the directory name and path with a signature that also includes both values.
			// The response is not acted on, so a failed delete changes nothing on screen.
			OkGo.<ServerResponse>post(url)
							.tag(activityContext)
							.params("dirname", dirName)
							.params("encrypt", AesEncryptor.encrypt("YOUR_SIGN_PREFIX_" + DateUtil.getCurrentCompactDate() + "_" + dirName + "_" + dirPath, "YOUR_AES_KEY_16B").replace("\n", ""))
							.params("dirpath", dirPath)
							.execute(new ResponseCallback<ServerResponse>() {
								@Override
								public void onSuccess(Response<ServerResponse> response) {
									if (response != null) {
										int code = response.body().code;
									}
								}
							});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 证件识别，并将识别结果回填到对应字段
	 * @param context	环境
	 * @param type		证件类型
	 * @param base64Str	照片Base64内容
	 * @throws JSONException
	 */
	private void recognizeFace(Context context, String type, String base64Str) throws JSONException {
		// Sends the type and Base64 image. On a 200 answer, every field matching both faceCode and
		// faceFieldNumber is filled from the result property named by its facefieldcode.
		loadingDialog = LoadingDialog.create(AllTypeCollectAnywhereActivity.this, false);
		loadingDialog.show();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userid", VanaUtils.getPreference(context, "commonUserId"));
		jsonObject.put("usertoken", VanaUtils.getPreference(context, "commonApiAuthToken"));
		jsonObject.put("type", type);
		jsonObject.put("image", base64Str);
		String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ? VanaUtils.baseUrl + "/api/2.2/readily/face.html" : VanaUtils.fallbackBaseUrl + "/api/2.2/readily/face.html";
		OkGo.<ServerResponse<VanaReadilyFace>>post(url).tag(context).upJson(jsonObject)
						.execute(new ResponseCallback<ServerResponse<VanaReadilyFace>>() {
							@Override
							public void onSuccess(Response<ServerResponse<VanaReadilyFace>> response) {
								if (response != null) {
									if (response.body().code == 200) {
										VanaReadilyFace faceMy = response.body().result;//人脸识别结果
										String[] array = getDeclaredFieldNames(new VanaReadilyFace());
										for (int j=0; j < taskFields.size(); j++) {
											// Fields that share a document type but belong to
											// another group are left untouched.
											if (taskFields.get(j).getFacecode() != null && taskFields.get(j).getFacecode().equals(faceCode)) {
												if (taskFields.get(j).getFacefieldnumber() != null && taskFields.get(j).getFacefieldnumber().equals(faceFieldNumber)) {
													String fieldCode = taskFields.get(j).getFacefieldcode();
													EditText textView = findViewById(taskFields.get(j).getTaskfieldid().intValue());
													// String.valueOf turns a null value into "null", so
													// the next check treats "", "null" and null alike
													// and clears the field.
													String fieldValue = String.valueOf(getFieldValue(fieldCode, faceMy));
													if (fieldValue == null || fieldValue.equals("") || fieldValue.equals("null")) {
														textView.setText("");
													} else {
														textView.setText(fieldValue);
													}
													// Each matched field with isfacecheck "1" adds a
													// document photo entry with the server's zpurl, so
													// several matching fields add several entries.
													if (taskFields.get(j).getIsfacecheck() != null) {//照相后上传到服务器的临时地址
														if (taskFields.get(j).getIsfacecheck().equals("1")) {//需要上传服务器
															VanaParameterHeader.CollectZp entity = new VanaParameterHeader.CollectZp();
															entity.setFacecode(String.valueOf(faceCode));
															entity.setZpurl(faceMy.getZpurl());
															collectZps.add(entity);
														}
													}
												}
											}
										}
									} else {
										VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
									}
									if (loadingDialog != null && loadingDialog.isShowing())loadingDialog.dismiss();
								} else {
									Toast.makeText(context, "识别失败！", Toast.LENGTH_LONG).show();
								}
								if (loadingDialog != null && loadingDialog.isShowing())loadingDialog.dismiss();
							}
							@Override
							public void onError(Response<ServerResponse<VanaReadilyFace>> response) {
								NetworkUtil.showToast(response.getException().getMessage(), false);
								if (loadingDialog != null && loadingDialog.isShowing())loadingDialog.dismiss();
							}
				});
	}

	/**
	 * 将类对象中全部成员变量名字保存到字符串数组中并返回
	 * @param object	获取的类对象
	 * @return 属性名称
	 */
	private String[] getDeclaredFieldNames(Object object) {
		// Returns the names of the fields declared directly in the object's class, in reflection
		// order, printing each field's type along the way.
		Field[] fields = object.getClass().getDeclaredFields();
		String[] fieldNames = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			System.out.println(fields[i].getType());
			fieldNames[i] = fields[i].getName();
		}
		return fieldNames;
	}

	/**
	 * 通过反射获得某一属性的值
	 * @param fieldName		字段名称
	 * @param object		类对象
	 * @return 字段值
	 */
	private Object getFieldValue(String fieldName, Object object) {
		try {
			// Builds the getter name by capitalising the first letter, so "xm" becomes "getXm". A
			// missing getter, or an empty or null name, ends in the catch block and returns null.
			String firstLetter = fieldName.substring(0,1).toUpperCase();
			String getter = "get" + firstLetter + fieldName.substring(1);
			Method method = object.getClass().getMethod(getter);
			return method.invoke(object);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 权限授予回调
	 * @param requestCode requestCode
	 * @param perms       perms
	 */
	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {}
	/**
	 * 权限被拒绝回调
	 * @param requestCode requestCode
	 * @param permissions permissions
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> permissions) {
		// When the camera permission was denied permanently, shows a dialog that leads to the app
		// settings screen.
		EasyPermissions.checkDeniedPermissionsNeverAskAgain(this, "没有请求的权限，此应用程序可能无法正常工作。打开应用程序设置屏幕以修改应用程序权限。", R.string.menu_settings, R.string.cancel, permissions);
	}
	/**
	 * 获得授权
	 * @param requestCode  requestCode
	 * @param permissions  permissions
	 * @param grantResults grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The platform result is forwarded so EasyPermissions can call onPermissionsGranted or onPermissionsDenied.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}
}
