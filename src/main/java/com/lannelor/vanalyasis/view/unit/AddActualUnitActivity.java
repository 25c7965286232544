/*
 * Provides the screen for entering a new unit record, or editing one passed in as a sticky
 * EventBus event, and posting it to the server. Camera photos are copied, rotated by EXIF, and
 * uploaded to an image host. Depending on pickMode, each uploaded picture becomes a photo record
 * in picList and may be sent to a recognition endpoint that fills the name, ID, licence number or
 * unit name. In edit mode, fillForm masks the phone and ID fields. The submit path swaps in the
 * stored values wherever a field still shows '*'. Submission runs from the debounced title-bar
 * listener through validation, an optional confirm dialog and checkDuplicateUpload, then to
 * submitData.
 */
package com.lannelor.vanalyasis.view.unit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaIdentificatBusinessLicense;
import com.lannelor.vanalyasis.bean.VanaIdentificatIDCard;
import com.lannelor.vanalyasis.bean.VanaParameterHeader;
import com.lannelor.vanalyasis.bean.VanaPicture;
import com.lannelor.vanalyasis.bean.VanaUnitEntity;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.click.DebouncedClickListener;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.greendao.entity.VanaWifiDB;
import com.lannelor.vanalyasis.greendao.gen.VanaWifiDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.passport.sdk.utils.PermissionActivity;
import com.lannelor.vanalyasis.passport.sdk.utils.PermissionChecker;
import com.lannelor.vanalyasis.passport.sdk.utils.DeviceInfo;
import com.lannelor.vanalyasis.passport.sdk.utils.PreferenceHelper;
import com.lannelor.vanalyasis.passportreader.sdk.CameraActivity;
import com.lannelor.vanalyasis.util.AesEncryptor;
import com.lannelor.vanalyasis.util.DateUtil;
import com.lannelor.vanalyasis.util.FileUtil;
import com.lannelor.vanalyasis.util.FileUtils;
import com.lannelor.vanalyasis.util.IdCardUtil;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.StringUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;
import com.lannelor.vanalyasis.view.fragment.WatermarkDrawable;
import com.lannelor.vanalyasis.view.house.EditSpinner;
import com.lannelor.vanalyasis.view.house.HouseImageGridAdapter;
import com.lannelor.vanalyasis.view.house.StringJsonAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.client.android.CaptureActivity2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * One onClick serves the three camera buttons and back, and one onCheckedChanged serves both radio
 * groups; the upload button instead uses the debounced listener field so rapid taps do not submit
 * twice.
 */
public class AddActualUnitActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Static and filled from the CameraActivity result (request 1000); cutPagePath is uploaded as
     * the front card image when it is not empty.
     */
    public static String cutPagePath = "";
    public static String fullPagePath = "";
    /**
     * Checked through PermissionChecker before CameraActivity is launched on API 23 and above; if
     * any is missing, PermissionActivity is started with the same list instead.
     */
    public static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA",
            "android.permission.READ_PHONE_STATE", "android.permission.VIBRATE", "android.permission.INTERNET"};

    /**
     * Fields annotated with ViewInject are bound to the view with the given id; onCreate uses them
     * right after setContentView, so they must be bound by then.
     */
    @ViewInject(id = R.id.title_right)
    TextView titleRight;
    @ViewInject(id = R.id.back_button)
    TextView backButton;
    @ViewInject(id = R.id.menu_button)
    TextView titleView;
    @ViewInject(id = R.id.address_tv)
    TextView addressTv;
    @ViewInject(id = R.id.add_unit_name)
    EditText unitNameEdit;
    @ViewInject(id = R.id.add_unit_camera)
    ImageButton unitCameraButton;
    @ViewInject(id = R.id.add_house_legal_representative)
    EditText legalRepresentativeEdit;
    @ViewInject(id = R.id.add_house_business_license_no)
    EditText businessLicenseNoEdit;
    /**
     * Its items are the text halves of the unit_type entries; at submit the shown text is turned
     * back into a code through unitTypeMap.
     */
    @ViewInject(id = R.id.add_unit_industry_unit_type)
    EditSpinner unitTypeSpinner;
    /**
     * Drives moveAwayText through onCheckedChanged; fillForm sets it from the stored flag.
     */
    @ViewInject(id = R.id.add_unit_move_away)
    RadioGroup moveAwayGroup;
    @ViewInject(id = R.id.rb_move_yes)
    RadioButton moveYesButton;
    @ViewInject(id = R.id.rb_move_no)
    RadioButton moveNoButton;
    /**
     * Drives personnelType and also resets the card type selection whenever the checked button
     * changes.
     */
    @ViewInject(id = R.id.add_house_personnel_type)
    RadioGroup personnelTypeGroup;
    @ViewInject(id = R.id.rbCHin)
    RadioButton inButton;
    @ViewInject(id = R.id.rbCHout)
    RadioButton outButton;
    @ViewInject(id = R.id.add_unit_personnel_name)
    EditText personnelNameEdit;
    @ViewInject(id = R.id.add_unit_telephone)
    EditText telephoneEdit;
    /**
     * Not editable, so its text comes from the card_type list or from fillForm; that text decides
     * both the ID length check on submit and which photo mode the personnel camera uses.
     */
    @ViewInject(id = R.id.add_unit_card_type)
    EditSpinner cardTypeSpinner;
    @ViewInject(id = R.id.add_unit_card_num)
    EditText cardNumEdit;
    @ViewInject(id = R.id.add_unit_personnel_camera)
    ImageButton personnelCameraButton;
    @ViewInject(id = R.id.add_actual_unit_camera)
    ImageButton actualUnitCameraButton;
    @ViewInject(id = R.id.data_gridView)
    GridView dataGridView;
    @ViewInject(id = R.id.ll_grid_photo)
    LinearLayout photoLayout;
    @ViewInject(id = R.id.scrollView)
    ScrollView scrollView;
    /**
     * Filled only in edit mode, from the entity's data source code.
     */
    @ViewInject(id = R.id.add_personnel_data_source)
    EditText dataSourceEdit;//数据来源
    /**
     * These three rows are made visible only when the edited entity's data source code is "3" or
     * "4".
     */
    @ViewInject(id = R.id.ll3)
    LinearLayout ll3Layout;
    @ViewInject(id = R.id.ll4)
    LinearLayout ll4Layout;
    @ViewInject(id = R.id.ll5)
    LinearLayout ll5Layout;

    @ViewInject(id = R.id.lottie_animation_view)
    LottieAnimationView lottieView;
    /**
     * Shown only by fillForm, so the collector and review fields appear just when editing.
     */
    @ViewInject(id = R.id.rl_collection_per)
    RelativeLayout collectionPerLayout;
    @ViewInject(id = R.id.add_personnel_collection_per)
    EditText collectionPerEdit;
    @ViewInject(id = R.id.add_personnel_collection_time)
    EditText collectionTimeEdit;
    @ViewInject(id = R.id.add_personnel_shsj)
    EditText shsjEdit;
    @ViewInject(id = R.id.add_personnel_shr)
    EditText shrEdit;

    /**
     * Both come from the launching intent; addressId is sent as the header systemid and as the
     * unit's address code, and addressData is only displayed.
     */
    private String addressId = "", addressData = "";
    /**
     * Read from the int extra "idbzdz"; it stays 0 when the intent has no extras.
     */
    private int buildingCode;
    /**
     * Tells the upload callback what a picture is: 1 card front with recognition, 2 business
     * licence with recognition, 3 unit photo (also set before a QR scan), 5 card front without
     * recognition, 6 cropped page from CameraActivity. It is read when the response arrives, not
     * when the upload starts.
     */
    private int pickMode = 0;
    /**
     * Path of the EXIF-corrected copy that is actually uploaded; uploadImage deletes it once the
     * server answers.
     */
    private String rotatedPath = "";
    /**
     * Path of the local copy of the camera file; it is removed after some uploads, after a
     * successful submit and in onDestroy.
     */
    private String compressedPath = "";
    /**
     * Holds the text of the checked personnel radio button; later code tests it for equality with
     * "境外人员" or for the substring "境外" to pick the foreign-person branch.
     */
    private String personnelType = "境内人员";//境内人员、境外人员
    /**
     * Photo records sent with the unit as sydwdjzps; the type is "1" for the card front, "2" for
     * the licence and "3" for unit photos.
     */
    private List<VanaUnitEntity.YwJlSydwdjzp> picList = new ArrayList<>();
    private long unitId;
    /**
     * Replaced on every uploadImage call and appended as an "?encrypt=" query when the grid
     * adapter is rebuilt, so the grid always uses the latest key.
     */
    private String encryptKey;
    /**
     * Pictures shown in the grid, newest first, because uploads insert at index 0.
     */
    private List<VanaPicture> imageList = new ArrayList<>();
    private HouseImageGridAdapter imageAdapter = null;
    /**
     * Set only by fillForm; it switches the submit path to substituting masked fields and sending
     * the record id.
     */
    private boolean isEdit = false;
    /**
     * The three edit* values hold the unmasked originals. Wherever the matching field text
     * contains '*', they are sent in its place.
     */
    private String editLegalRepresentative;
    private String editLegalId;
    private String editPhone = "";
    /**
     * Both flags are recomputed on every submit tap and decide which confirm message, if any, is
     * shown.
     */
    private boolean nameSuspicious = false;
    private boolean idCardSuspicious = false;
    /**
     * Target of the latest capture; takePhoto overwrites them, so only the most recent camera file
     * is cleaned up on success or destroy.
     */
    private String cameraFilePath = "";
    /**
     * Request code for the system camera; 0x110 is 272, distinct from the 1000 and 200 codes used
     * for the card camera and the QR scanner.
     */
    private int requestCameraCode = 0x110;
    private Uri cameraUri;
    /**
     * "否" is sent as lvblbzbs "2"; any other value is sent as "1".
     */
    private String moveAwayText = "否";
    /**
     * Created in submitData; the upload callback also dismisses it if it is still showing.
     */
    private LoadingDialog dialog;
    /**
     * Original record from the sticky event; checkDuplicateUpload compares the form against it,
     * and it stays null for a new entry.
     */
    private VanaUnitEntity unitEntity;
    /**
     * Maps unit type display text to its code; built by parseUnitTypes during onCreate, before any
     * submit can read it.
     */
    private HashMap<String, String> unitTypeMap;
    /**
     * Remembered so that retaking a front or licence photo deletes the previous server image and
     * removes its picList record instead of adding a second one.
     */
    private VanaPicture frontPicture, backPicture;
    private VanaUnitEntity.YwJlSydwdjzp frontItemPic, backItemPic;
    /**
     * Submit handler: validates the form, then either asks for confirmation or goes straight to
     * the duplicate check.
     */
    private DebouncedClickListener listener = new DebouncedClickListener() {

        @Override
        public void onSingleClick(View v) {
            // Nothing is validated when offline; the user only gets the connection toast.
            if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
                String personnelName = personnelNameEdit.getText().toString();
                String cardNum = cardNumEdit.getText().toString();
                String phone = telephoneEdit.getText().toString();
                String businessLicenseNo = businessLicenseNoEdit.getText().toString();
                String UnitName = unitNameEdit.getText().toString();

                // The card substitution happens only when a stored number exists; the phone
                // substitution happens only when the field is not empty, so a masked phone such as
                // "123****8901" becomes editPhone before the length check.
                if (isEdit) {
                    // In edit mode the stored number replaces the card field when it still shows
                    // the mask.
                    if (!TextUtils.isEmpty(editLegalId) && cardNum.contains("*")) {
                        cardNum = editLegalId;
                    }
                    if (!phone.equals("")) {
                        if (phone.contains("*")) {
                            phone = editPhone;
                        }
                    }
                }
                // Person name, card number, phone and unit name are required; the business licence
                // number is optional and only checked when present.
                if (!StringUtil.isEmpty(personnelName) && !StringUtil.isEmpty(cardNum) && !StringUtil.isEmpty(phone) && !StringUtil.isEmpty(UnitName)) {
                    if (!StringUtil.isEmpty(phone)) {
                        // The accepted length is 7 to 13 inclusive, so an 11-digit mobile number
                        // passes while a 6-digit entry is rejected.
                        if (phone.length() < 7 || phone.length() > 13) {
                            telephoneEdit.setFocusable(true);
                            Toast.makeText(AddActualUnitActivity.this, "联系方式不合法，请重新输入！", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    if (!StringUtil.isEmpty(businessLicenseNo)) {
                        // Because of the \s* alternative, every run of whitespace is removed. For
                        // example, "12 3456" becomes "123456" before the length check.
                        Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
                        Matcher matcher = pattern.matcher(businessLicenseNo);
                        businessLicenseNo = matcher.replaceAll("");

                        // Only 15- or 18-character numbers pass; for example, 18 characters typed
                        // with two spaces shrink to 18 after stripping and are accepted.
                        if (businessLicenseNo.length() != 18 && businessLicenseNo.length() != 15) {
                            businessLicenseNoEdit.setFocusable(true);
                            Toast.makeText(AddActualUnitActivity.this, "营业执照号格式不正确，请重新输入！", Toast.LENGTH_LONG).show();
                            return;
                        }

                    }
                    //姓名达到4个字时视为可能异常
                    if (personnelName.length() >= 4) {
                        // A name of four or more characters only sets a flag; it never blocks
                        // submission by itself.
                        nameSuspicious = true;
                    } else {
                        nameSuspicious = false;
                    }

                    if (!StringUtil.isEmpty(cardNum)) {
                        // Both the ID card and the driving licence are held to the 18-character ID
                        // format. A wrong length stops submission, while a failed checksum only
                        // sets idCardSuspicious so the user is asked to confirm.
                        if (cardTypeSpinner.getText().toString().equals("身份证") || cardTypeSpinner.getText().toString().equals("驾照")) {
                            if (cardNum.length() != 18) {
                                NetworkUtil.showToast("身份证格式不对!", false);
                                return;
                            }
                            if (!IdCardUtil.isValidIdCard(cardNum)) {
                                cardNumEdit.setFocusable(true);
                                idCardSuspicious = true;
                            } else {
                                idCardSuspicious = false;
                            }
                        }

                    }

                    // Exactly one of these four conditions holds. The three suspicious cases show
                    // a confirm dialog whose OK button calls checkDuplicateUpload, and the clean
                    // case calls it directly.
                    if (nameSuspicious && idCardSuspicious) {
                        showTipDialog("姓名信息与身份证号码可能存在异常, 是否提交?");
                    }

                    if (nameSuspicious && !idCardSuspicious) {
                        showTipDialog("姓名信息可能存在异常, 是否提交?");
                    }

                    if (!nameSuspicious && idCardSuspicious) {
                        showTipDialog("身份证号码可能存在异常, 是否提交?");
                    }

                    if (!nameSuspicious && !idCardSuspicious) {
                        checkDuplicateUpload(AddActualUnitActivity.this);
                    }


                } else {
                    // Shown when any of the four required fields is empty.
                    NetworkUtil.showToast("请填写完整信息！", false);
                }

            } else {
                NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the injected fields below are touched.
        setContentView(R.layout.activity_add_actual_unit);

        backButton.setText(R.string.back_name);
        titleView.setText(R.string.add_unit);
        titleRight.setText(R.string.upload);

        backButton.setOnClickListener(this);

        List<String> waterText = new ArrayList<>();
        // The text stored under COMMON_WATER_TEXT is drawn as a watermark behind the scrolling
        // form.
        String commonWaterText = VanaUtils.getPreference(this, "COMMON_WATER_TEXT");
        waterText.add(commonWaterText);
        // 添加水印
        scrollView.setBackground(new WatermarkDrawable(this, waterText, -30, 13));

        // Upload goes through the debounced listener, while the other buttons go through onClick.
        titleRight.setOnClickListener(listener);
        unitCameraButton.setOnClickListener(this);
        personnelCameraButton.setOnClickListener(this);
        actualUnitCameraButton.setOnClickListener(this);

        // Both spinners are made non-editable, so users can only pick listed values.
        unitTypeSpinner.setEditable(false);
        cardTypeSpinner.setEditable(false);

        moveAwayGroup.setOnCheckedChangeListener(this);

        // parseUnitTypes also fills unitTypeMap here, which submitData later depends on.
        VanaUtils.setSpinnerItems(this, parseUnitTypes(getResources().getStringArray(R.array.unit_type)), unitTypeSpinner);
        VanaUtils.setSpinnerItems(this, getResources().getStringArray(R.array.card_type), cardTypeSpinner);
        // Preselects index 8 of the unit type list and index 0 of the card type list.
        unitTypeSpinner.setSelection(8);
        cardTypeSpinner.setSelection(0);

        //默认传2，身份证
        PreferenceHelper.putInt(getApplicationContext(), "nMainId", 2);
        cardTypeSpinner.setOnItemClickListener((parent, view, position, id) -> {
            if (!"1".equals("1")) {
                if (position == 0) {
                    PreferenceHelper.putInt(getApplicationContext(), "nMainId", 2);
                } else if (position == 1) {
                    PreferenceHelper.putInt(getApplicationContext(), "nMainId", 5);
                }
            }
        });

        personnelTypeGroup.setOnCheckedChangeListener(this);
        // Checking this button fires onCheckedChanged, which sets personnelType and reselects card
        // type 0.
        inButton.setChecked(true);

        // The adapter is rebuilt in uploadImage after every successful upload, each time with the
        // current key.
        imageAdapter = new HouseImageGridAdapter(this, imageList, "?encrypt=" + encryptKey);
        dataGridView.setAdapter(imageAdapter);

        dao = LocalDbManager.getDaoSession().getVanaWifiDBDao();

        // Because onMessageEvent is sticky, an entity posted before launch is delivered on
        // registration, so fillForm can run here, before initIntentData.
        EventBus.getDefault().register(this);
        // The composition loads asynchronously; once ready it loops from 0.33 progress, and
        // showLoading and hideLoading later toggle its visibility.
        LottieComposition.Factory.fromAssetFileName(this, "animation-loadings.json", composition -> {
            if (composition != null) {
                lottieView.setComposition(composition);
                lottieView.setImageAssetsFolder("images/");
                lottieView.setProgress(.33f);
                lottieView.loop(true);
                lottieView.playAnimation();
            }
        });

        // Only fills the address fields and label; it does not touch the edit state set by
        // fillForm.
        initIntentData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(VanaUnitEntity event) {
        fillForm(event);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops further events reaching a destroyed activity; the lines after remove
        // the last capture's local files.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (cameraUri != null) {
            FileUtil.deleteFileByUri(this, cameraUri);
        }
        if (cameraFilePath != null) {
            FileUtils.deleteFile(cameraFilePath);
        }

        // The existence check avoids acting on paths that were never written or were already
        // deleted by an upload callback.
        if (!TextUtils.isEmpty(compressedPath)) {
            File file = new File(compressedPath);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Reads the address id, display text and building code from the extras when present, then
     * always shows the address label.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            addressId = intent.getExtras().getString("addressid");
            addressData = intent.getExtras().getString("addressdata");
            buildingCode = intent.getExtras().getInt("idbzdz");
        }
        addressTv.setText("地址：" + addressData);
    }

    public void takePhoto() {
        // Nothing happens if no camera app resolves the intent, and in that case pickMode keeps
        // the value set by the caller.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // The file name is a timestamp to the second, so two captures within the same second
            // share a name.
            String fileName = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date()) + ".png";
            File takePictureFile = new File(Environment.getExternalStorageDirectory(), fileName);
            cameraFilePath = takePictureFile.getAbsolutePath();
            cameraUri = FileUtil.getUriForFile(this, takePictureFile);
            // 设置图片的输出路径
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // The result arrives in onActivityResult under requestCameraCode; the image is written
            // to cameraUri rather than returned in the intent.
            startActivityForResult(takePictureIntent, requestCameraCode);
        }
    }


    /**
     * Starts from DeviceInfo.DEVICE_CODE and is replaced by the devcode returned from
     * CameraActivity.
     */
    private String devCode = DeviceInfo.DEVICE_CODE;
    /**
     * Comma-split pieces of recogResult, read at fixed indices depending on the stored nMainId.
     */
    private String[] recogFields;//识别的数组
    private String recogResult = "";
    private String recogException;//异常
    private String recogText = "";
    private boolean recogFinished = false;
    /**
     * vehicleLicenseFlag, cropType and importRecog are only copied from the CameraActivity result.
     */
    private int vehicleLicenseFlag = 0;
    private int cropType = 0;
    private boolean importRecog = false;
    /**
     * Recognition type passed to recognizeCard: "1" for an ID card and "4" for a driving licence;
     * "5" marks other cards, which are uploaded without recognition.
     */
    private String recogType = "";
    private VanaWifiDBDao dao;
    // 列表对象，默认为空
    private List<VanaWifiDB> listDb = new ArrayList<>();

    private List<VanaWifiDB> myList = new ArrayList<>();


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, so a cancelled capture leaves pickMode
        // and earlier pictures unchanged.
        if (resultCode == RESULT_OK) {

            // With EXTRA_OUTPUT set, the camera writes the image to cameraUri, whether or not it
            // also returns an Intent.
            if (requestCode == requestCameraCode) {
                // The capture is copied with a "camera_" prefix, rotated upright using its EXIF
                // angle, and written again with a "compress_" prefix. Only that last file is
                // uploaded.
                File file = FileUtil.getFileFromUri(this, cameraUri);

                //保存到本地
                compressedPath = FileUtils.saveFileWithPrefix(file, "camera_").getPath();
                //处理图片的旋转
                int digree = VanaUtils.getExifRotation(compressedPath);
                Bitmap bitMap = BitmapFactory.decodeFile(compressedPath);
                rotatedPath = FileUtils.compressBitmapToFile(VanaUtils.rotateBitmap(bitMap, digree), "compress_").getPath();


                // Without a connection, the processed file stays on disk and nothing is uploaded.
                if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
                    if (!StringUtil.isEmpty(rotatedPath)) {
                        // Card front retake: the previous front image is deleted on the server and
                        // its record dropped before the new one is uploaded, so picList keeps at
                        // most one front from this flow.
                        if (pickMode == 1) {
                            showLoading();
                            if (frontPicture != null) {
                                deleteImage(this, frontPicture.getFilename(), frontPicture.getDirpath());
                                picList.remove(frontItemPic);
                            }
                            uploadImage(this, rotatedPath);
                        }
                        // Business licence retake: the same replacement as the card front, but for
                        // the back record.
                        if (pickMode == 2) {
                            showLoading();
                            if (backPicture != null) {
                                deleteImage(this, backPicture.getFilename(), backPicture.getDirpath());
                                picList.remove(backItemPic);
                            }
                            uploadImage(this, rotatedPath);
                        }
                        // Unit photos accumulate rather than replace, and the original capture
                        // file is removed before the upload.
                        if (pickMode == 3) {
                            if (cameraFilePath != null) {
                                FileUtils.deleteFile(cameraFilePath);
                            }

                            uploadImage(this, rotatedPath);

                        }
                        // Replaces the front image like mode 1 but shows no loading animation,
                        // since no recognition call follows.
                        if (pickMode == 5) {
                            if (frontPicture != null) {
                                deleteImage(this, frontPicture.getFilename(), frontPicture.getDirpath());
                                picList.remove(frontItemPic);
                            }
                            uploadImage(this, rotatedPath);
                        }
                    }
                } else {
                    NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
                }
            }

            // Result from CameraActivity. Its cropped page replaces any front image under mode 6,
            // and the recognition text fills the name and number fields.
            if (requestCode == 1000 && data != null) {
                recogResult = data.getStringExtra("recogResult");
                devCode = data.getStringExtra("devcode");
                cutPagePath = data.getStringExtra("cutPagePath");
                fullPagePath = data.getStringExtra("fullPagePath");
                vehicleLicenseFlag = data.getIntExtra("VehicleLicenseflag", 0);
                cropType = data.getIntExtra("nCropType", 0);
                recogException = data.getStringExtra("exception");
                importRecog = data.getBooleanExtra("importRecog", false);

                if (!TextUtils.isEmpty(cutPagePath)) {
                    if (frontPicture != null) {
                        deleteImage(this, frontPicture.getFilename(), frontPicture.getDirpath());
                        picList.remove(frontItemPic);
                    }
                    pickMode = 6;
                    uploadImage(AddActualUnitActivity.this, cutPagePath);
                }

                if (recogException != null && !recogException.equals("")) {
                    NetworkUtil.showToast(recogException, false);
                } else {
                    // Field positions depend on the stored nMainId. With 2, field 0 minus "姓名:" is
                    // the name and field 5 minus "公民身份号码:" is the number; with 5, field 1 is the
                    // name and field 0 minus "证号:" is the number.
                    recogFields = recogResult.split(",");
                    int fullPageId = PreferenceHelper.getInt(this, "nMainId", 2);
                    if (fullPageId == 2) {
                        personnelNameEdit.setText(recogFields[0].replace("姓名:", ""));
                        cardNumEdit.setText(recogFields[5].replace("公民身份号码:", ""));
                    } else if (fullPageId == 5) {
                        personnelNameEdit.setText(recogFields[1].replace("姓名:", ""));
                        cardNumEdit.setText(recogFields[0].replace("证号:", ""));
                    }

                }
            }

            // QR scan result. Nothing is uploaded; the text is only parsed into the unit name and
            // licence number.
            if (requestCode == 200) {
                String result = data.getStringExtra("CaptureIsbn");

                if (!TextUtils.isEmpty(result)) {
                    // The first label is dropped and the other four become "::". For example,
                    // "统一社会信用代码：A注册号：B名称：C企业信用信息公示系统网址：D年度报告在线填报网址：E" becomes "A::B::C::D::E", so
                    // part 0 is the licence number and part 2 is the name.
                    String qrText = result.replace("统一社会信用代码：", "")
                            .replace("注册号：", "::")
                            .replace("名称：", "::")
                            .replace("企业信用信息公示系统网址：", "::")
                            .replace("年度报告在线填报网址：", "::");
                    // Any text that does not split into exactly five parts is treated as a failed
                    // scan.
                    if (qrText.split("::").length == 5) {
                        unitNameEdit.setText(qrText.split("::")[2]);
                        businessLicenseNoEdit.setText(qrText.split("::")[0]);
                    } else {
                        NetworkUtil.showToast("识别失败", false);
                    }
                }
            }

        }

    }

    // 自定义提示对话框
    private void showTipDialog(String msg) {
        // Not cancelable, so the user must choose; only the left button continues to
        // checkDuplicateUpload, and the right one just closes the dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View dialogView = getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
        alertDialog.setView(dialogView, 0, 0, 0, 0);// 消除边距
        alertDialog.setCancelable(false);
        alertDialog.show();
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        // The width is the screen minus one sixth; for example, a 1080-pixel screen gives a
        // 900-pixel dialog.
        layoutParams.width = screenWidth - (screenWidth / 6); // 根据显示器的分辨率来设置 dialog 的宽度
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER; // 把 dialog 放到屏幕的中间
        alertDialog.getWindow().setAttributes(layoutParams);

        Button splashDialogLeft = (Button) dialogView.findViewById(R.id.splash_dialog_left);
        Button splashDialogRight = (Button) dialogView.findViewById(R.id.splash_dialog_right);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_dialog_title);

        tvTitle.setText(msg);
        tvTitle.setTextSize(14);
        splashDialogLeft.setText("确定");
        splashDialogRight.setText("取消");

        splashDialogLeft.setOnClickListener(v -> {
            alertDialog.dismiss();
            checkDuplicateUpload(AddActualUnitActivity.this);
        });

        splashDialogRight.setOnClickListener(v -> alertDialog.dismiss());
    }

    @SuppressLint("SdCardPath")
    private void showRecognizeChoiceDialog(Context context) {
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View dialogView = getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
        alertDialog.setView(dialogView, 0, 0, 0, 0);// 消除边距
        alertDialog.setCancelable(true);
        alertDialog.show();
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = alertDialog.getWindow().getAttributes();
        layoutParams.width = screenWidth - (screenWidth / 6); // 根据显示器的分辨率来设置 dialog 的宽度
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER; // 把 dialog 放到屏幕的中间
        alertDialog.getWindow().setAttributes(layoutParams);

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
        LinearLayout llBtn = (LinearLayout) dialogView.findViewById(R.id.ll_btn);
        RelativeLayout rlCard = (RelativeLayout) dialogView.findViewById(R.id.rl_card);

        llBtn.setVisibility(View.GONE);
        rlCard.setVisibility(View.VISIBLE);

        Button btnIdCard = (Button) dialogView.findViewById(R.id.btn_idcard);
        Button btnCarCard = (Button) dialogView.findViewById(R.id.btn_car_card);

        tvTitle.setText("选择识别方式");
        btnIdCard.setText("扫描二维码");
        btnCarCard.setText("拍摄照片");

        btnIdCard.setOnClickListener(v -> {
            alertDialog.dismiss();
            // pickMode 3 is set but the scan result under request 200 does not upload anything.
            pickMode = 3;
            Intent intent = new Intent(this, CaptureActivity2.class);
            intent.putExtra("use_defualt_isbn_activity", true);
            startActivityForResult(intent, 200);
        });

        btnCarCard.setOnClickListener(v -> {
            alertDialog.dismiss();
            // Mode 2 makes the upload callback store the picture as the licence record and run
            // business licence recognition.
            pickMode = 2;
            takePhoto();
        });
    }

    @Override
    public void onClick(View view) {
        // Each camera button sets pickMode before launching, because the upload callback reads
        // pickMode to decide what the picture is.
        switch (view.getId()) {
            case R.id.add_unit_camera:
                showRecognizeChoiceDialog(this);
                break;
            case R.id.add_unit_personnel_camera:
                // The card type chooses the mode: an ID card gives recogType "1" with mode 1, a
                // driving licence gives "4" with mode 1, and any other type gives "5" with mode 5,
                // which skips recognition.
                String cardTypeText = cardTypeSpinner.getText().toString();
                if ("1".equals("1")) {
                    if (cardTypeText.equals("身份证")) {
                        pickMode = 1;
                        recogType = "1";
                        takePhoto();
                    } else if (cardTypeText.equals("驾照")) {
                        pickMode = 1;
                        recogType = "4";
                        takePhoto();
                    } else {
                        recogType = "5";
                        pickMode = 5;
                        takePhoto();
                    }
                } else {
                    if (cardTypeText.equals("身份证") || cardTypeText.equals("驾照")) {
                        Intent intent = new Intent(this, CameraActivity.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (new PermissionChecker(this).lacksPermissions(PERMISSIONS)) {
                                PermissionActivity.start(this, 0, PreferenceHelper.getInt(getApplicationContext(), "nMainId", 2), devCode, 0, 0, 0, PERMISSIONS);
                            } else {
                                intent.putExtra("nMainId", PreferenceHelper.getInt(getApplicationContext(), "nMainId", 2));
                                intent.putExtra("devcode", devCode);
                                intent.putExtra("flag", 0);
                                intent.putExtra("nCropType", 0);
                                startActivityForResult(intent, 1000);
                            }
                        } else {
                            intent.putExtra("nMainId", PreferenceHelper.getInt(getApplicationContext(), "nMainId", 2));
                            intent.putExtra("devcode", devCode);
                            intent.putExtra("flag", 0);
                            intent.putExtra("nCropType", 0);
                            startActivityForResult(intent, 1000);
                        }
                    } else {
                        recogType = "5";
                        pickMode = 5;
                        takePhoto();
                    }
                }

                break;
            case R.id.add_actual_unit_camera:
                // imageList counts every uploaded picture, card photos included. A tap is refused
                // once it holds nine or more, so with eight a ninth photo is still allowed.
                if (imageList.size() > 8) {
                    Toast.makeText(AddActualUnitActivity.this, "超过最大上传数量", Toast.LENGTH_LONG).show();
                    return;
                }
                pickMode = 3;
                takePhoto();
                break;
            case R.id.back_button:
                finish();
                break;
        }
    }

    private void recognizeCard(final Context context, String idCardType, String url, String signature) {
        // Sends the user id and token from preferences with the type and image URL. Types "1" and
        // "4" expect an ID result and "2" a business licence result; any other type sends no
        // request.
        try {
            JSONObject map = new JSONObject();
            map.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            map.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            map.put("type", idCardType);
            map.put("img1", url);
            if (idCardType.equals("1") || idCardType.equals("4")) {
                // The host is chosen by whether the stored COMMON_BASEURL preference contains the
                // given marker text; otherwise the fallback base URL is used.
                String apiBaseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")
                    ? VanaUtils.baseUrl + "/api/2.2/ai/identificat.html"
                    : VanaUtils.fallbackBaseUrl + "/api/2.2/ai/identificat.html";
                PostRequest<ServerResponse<VanaIdentificatIDCard>> request = OkGo.<ServerResponse<VanaIdentificatIDCard>>post(apiBaseUrl)
                        .tag(context);
                request.upJson(map);
                request.execute(new ResponseCallback<ServerResponse<VanaIdentificatIDCard>>() {
                    @Override
                    public void onError(Response<ServerResponse<VanaIdentificatIDCard>> response) {
                        // The loading animation started before the upload is hidden on failure as
                        // well as on success.
                        NetworkUtil.showToast(response.getException().getMessage(), false);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<ServerResponse<VanaIdentificatIDCard>> response) {
                        if (response != null) {
                            if (response.body().code == 200) {
                                VanaIdentificatIDCard mResults = response.body().result;
                                if (mResults != null) {
                                    if (!TextUtils.isEmpty(mResults.getNum())) {
                                        // The bracket is one character class, so any of ( ) / \ :
                                        // * ? " < > | or a space in the number triggers the
                                        // warning; the number is still written into the field
                                        // below.
                                        if (mResults.getNum().matches("^.*[(/) | (\\\\) | (:) | (\\*) | (\\?) | (\") | (<) | (>)].*$")) {
                                            if (isEdit) {
                                                NetworkUtil.showToast("识别的证件号带有特殊符号，请重新识别", false);
                                            } else {
                                                NetworkUtil.showToast("识别的证件号带有特殊符号，请重新识别或手动输入", false);
                                            }
                                        }
                                    }
                                    // Both fields are overwritten even when the result is empty,
                                    // which clears any earlier manual entry.
                                    personnelNameEdit.setText(mResults.getName() != null ? mResults.getName() : "");
                                    cardNumEdit.setText(mResults.getNum() != null ? mResults.getNum() : "");

                                    // 识别完成后检查必填项
                                    runOnUiThread(() -> {
                                        checkRequiredFields();
                                    });
                                } else {
                                    NetworkUtil.showToast(response.body().msg, false);
                                }

                            } else {
                                // Any code other than 200 is handed to VanaUtils.handleApiError
                                // with the server code and message.
                                VanaUtils.handleApiError(AddActualUnitActivity.this, response.body().code, response.body().msg);
                            }
                        } else {
                            NetworkUtil.showToast("识别失败！", false);
                        }
                        hideLoading();
                    }

                });
            } else if (idCardType.equals("2")) {
                String apiBaseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")
                    ? VanaUtils.baseUrl + "/api/2.2/ai/identificat.html"
                    : VanaUtils.fallbackBaseUrl + "/api/2.2/ai/identificat.html";
                PostRequest<ServerResponse<VanaIdentificatBusinessLicense>> request = OkGo.<ServerResponse<VanaIdentificatBusinessLicense>>post(apiBaseUrl)
                        .tag(context);
                request.upJson(map);
                request.execute(new ResponseCallback<ServerResponse<VanaIdentificatBusinessLicense>>() {

                    @Override
                    public void onError(Response<ServerResponse<VanaIdentificatBusinessLicense>> response) {
                        NetworkUtil.showToast(response.getException().getMessage(), false);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(Response<ServerResponse<VanaIdentificatBusinessLicense>> response) {
                        if (response != null) {
                            if (response.body().code == 200) {
                                VanaIdentificatBusinessLicense mResults = response.body().result;
                                if (mResults != null) {
                                    String busLicenseNumber = mResults.getReg_num();
                                    if (busLicenseNumber != null) {
                                        // "FailInRecognition" marks a value the service could not
                                        // read, so that field keeps what the user already typed.
                                        if (!busLicenseNumber.equals("FailInRecognition")) {
                                            businessLicenseNoEdit.setText(busLicenseNumber);
                                        }
                                    }
                                    String busName = mResults.getName();
                                    if (busName != null) {
                                        if (!busName.equals("FailInRecognition")) {
                                            unitNameEdit.setText(busName);
                                        }
                                    }
                                } else {
                                    Toast.makeText(context, response.body().msg, Toast.LENGTH_LONG).show();
                                }

                            } else {
                                VanaUtils.handleApiError(AddActualUnitActivity.this, response.body().code, response.body().msg);
                            }
                        } else {
                            Toast.makeText(context, "识别失败！", Toast.LENGTH_LONG).show();
                        }
                        hideLoading();
                    }

                });
            }

        } catch (JSONException e) {
            // Only the JSONObject puts can throw here; if they do, no request is sent and the
            // loading animation stays visible.
            e.printStackTrace();
        }


    }

    /**
     * 检查必填项并聚焦到第一个未填写的项
     */
    private void checkRequiredFields() {
        // Checked in order unit name, card number, phone; only the first empty one gets the soft
        // keyboard, and the method returns there.
        if (unitNameEdit.getText().toString().equals("")) {
            VanaUtils.showSoftInput(unitNameEdit);
            return;
        }
        if (cardNumEdit.getText().toString().equals("")) {
            VanaUtils.showSoftInput(cardNumEdit);
            return;
        }
        if (telephoneEdit.getText().toString().equals("")) {
            VanaUtils.showSoftInput(telephoneEdit);
        }
    }

    /**
     * Each entry must have the form "code|text"; the limit of 2 keeps any later '|' in the text.
     * For example, "10|Shop" adds "Shop" to the list and maps "Shop" to "10". With duplicate
     * texts, the last code wins.
     */
    private List<String> parseUnitTypes(String[] unitTypes) {
        List<String> mUnitTypes = new ArrayList<>();
        unitTypeMap = new HashMap<>();
        for (int i = 0; i < unitTypes.length; i++) {
            mUnitTypes.add(i, unitTypes[i].split("\\|", 2)[1]);
            unitTypeMap.put(unitTypes[i].split("\\|", 2)[1], unitTypes[i].split("\\|", 2)[0]);
        }

        return mUnitTypes;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_move_yes:
                moveAwayText = moveYesButton.getText().toString().trim();
                break;
            case R.id.rb_move_no:
                moveAwayText = moveNoButton.getText().toString().trim();
                break;
            case R.id.rbCHin:
                personnelType = inButton.getText().toString();
                cardTypeSpinner.setSelection(0);
                break;
            case R.id.rbCHout:
                personnelType = outButton.getText().toString();
                cardTypeSpinner.setSelection(2);
                break;
        }
    }

    private void submitData(final Context context) {
        // Location is required: without stored latitude and longitude, the method stops before
        // showing the dialog or sending anything.
        if (VanaUtils.getPreference(context, "commonUserLatitude").equals("") || VanaUtils.getPreference(context, "commonUserLongitude").equals("")) {
            NetworkUtil.showToast("请检测是否打开定位服务", false);
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            return;
        }
        dialog = LoadingDialog.create(this, false);
        dialog.show();

        List<VanaUnitEntity> mUnit = new ArrayList<>();

        VanaParameterHeader mParams = new VanaParameterHeader();
        VanaUnitEntity unit = new VanaUnitEntity();

        mParams.setIdbzdz(buildingCode);
        mParams.setSystemid(addressId);
        mParams.setLatitude(VanaUtils.getPreference(context, "commonUserLatitude"));
        mParams.setLongitude(VanaUtils.getPreference(context, "commonUserLongitude"));
        mParams.setUserid(VanaUtils.getPreference(context, "commonUserId"));
        mParams.setUsertoken(VanaUtils.getPreference(context, "commonApiAuthToken"));
        // Only edit mode puts the record id on the unit; a new entry leaves it unset.
        if (isEdit) {
            unit.setIdsydw(unitId);
        }
        unit.setLvdwsjdzdzbm(addressId);
        unit.setLvyyzzh(businessLicenseNoEdit.getText().toString());
        unit.setLvdwzcmc(unitNameEdit.getText().toString());
        unit.setLvhydwlx(unitTypeMap.get(unitTypeSpinner.getText().toString()));
        // A phone still showing the mask is replaced by the stored original, so the masked text is
        // never sent.
        if (telephoneEdit.getText().toString().contains("*")) {
            unit.setLvlxdh(editPhone);
        } else {
            unit.setLvlxdh(telephoneEdit.getText().toString());
        }
        unit.setLvblbzbs(moveAwayText.equals("否") ? "2" : "1");

        // The foreign branch sets category "2" and puts the name into setLvfddbrwwm; the domestic
        // branch only sets category "1".
        if (personnelType.equals("境外人员")) {
            unit.setLvfddbrrylb("2");
            unit.setLvfddbrwwx("");
            unit.setLvfddbrwwm(personnelNameEdit.getText().toString());
        } else {
            unit.setLvfddbrrylb("1");
        }
        // In edit mode, each field whose text contains '*' is replaced by its stored original. A
        // foreign person's number goes to setLvfddbrzjhm and a domestic person's to
        // setLvfddbrgmsfhm.
        if(isEdit){
            if(personnelType.contains("境外")){
                if(personnelNameEdit.getText().toString().contains("*")){
                    unit.setLvfddbrxm(editLegalRepresentative);
                    unit.setLvfddbrwwx(editLegalRepresentative);
                    unit.setLvfddbrwwm(editLegalRepresentative);
                }else{
                    unit.setLvfddbrxm(personnelNameEdit.getText().toString());
                    unit.setLvfddbrwwx(personnelNameEdit.getText().toString());
                    unit.setLvfddbrwwm(personnelNameEdit.getText().toString());
                }
                if(telephoneEdit.getText().toString().contains("*")){
                    unit.setLvfddbrlxdh(editPhone);
                }else{
                    unit.setLvfddbrlxdh(telephoneEdit.getText().toString());
                }
                if(cardNumEdit.getText().toString().contains("*")){
                    unit.setLvfddbrzjhm(editLegalId);
                }else{
                    unit.setLvfddbrzjhm(cardNumEdit.getText().toString());
                }
            }else{//境内
                if(personnelNameEdit.getText().toString().contains("*")){
                    unit.setLvfddbrxm(editLegalRepresentative);
                }else{
                    unit.setLvfddbrxm(personnelNameEdit.getText().toString());
                }
                if(telephoneEdit.getText().toString().contains("*")){
                    unit.setLvfddbrlxdh(editPhone);
                }else{
                    unit.setLvfddbrlxdh(telephoneEdit.getText().toString());
                }
                if(cardNumEdit.getText().toString().contains("*")){
                    unit.setLvfddbrgmsfhm(editLegalId);
                }else{
                    unit.setLvfddbrgmsfhm(cardNumEdit.getText().toString());
                }
            }
        } else {
            unit.setLvfddbrxm(personnelNameEdit.getText().toString());
            unit.setLvfddbrlxdh(telephoneEdit.getText().toString());
            if (personnelType.contains("境外")) {
                unit.setLvfddbrwwx(personnelNameEdit.getText().toString());
                unit.setLvfddbrwwm(personnelNameEdit.getText().toString());
                unit.setLvfddbrzjhm(cardNumEdit.getText().toString());
            }else{
                unit.setLvfddbrgmsfhm(cardNumEdit.getText().toString());
            }
        }

        unit.setLvfddbrxm(personnelNameEdit.getText().toString());
        // Turns the card type text into the code the server expects; fillForm calls the same
        // helper on the stored code.
        unit.setLvfddbrzjzldm(VanaUtils.convertIdType(cardTypeSpinner.getText().toString()));
        unit.setSydwdjzps(picList);

        mUnit.add(unit);
        mParams.setSydwlist(mUnit);

        // StringJsonAdapter is registered for every String field of the header and unit when they
        // are serialized.
        GsonBuilder gsonb = new GsonBuilder();
        gsonb.registerTypeAdapter(String.class, new StringJsonAdapter());
        Gson gson = gsonb.create();
        String apiBaseUrl = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")
            ? VanaUtils.baseUrl + "/api/2.2/sydw/addsydw.html"
            : VanaUtils.fallbackBaseUrl + "/api/2.2/sydw/addsydw.html";
        PostRequest<ServerResponse> request = OkGo.<ServerResponse>post(apiBaseUrl)
                .tag(context);
        request.upJson(gson.toJson(mParams));
        request.execute(new ResponseCallback<ServerResponse>() {

            @Override
            public void onError(Response<ServerResponse> response) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                NetworkUtil.showToast(response.getException().getMessage(), false);
            }

            @Override
            public void onSuccess(Response<ServerResponse> response) {
                // The loading dialog is closed before the result is examined, so it disappears on
                // every outcome.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                if (response != null) {
                    if (response.body().code == 200) {

                        // After a successful save, the last capture's local files are removed,
                        // because the activity finishes right after.
                        if (cameraUri != null) {
                            FileUtil.deleteFileByUri(AddActualUnitActivity.this, cameraUri);
                        }
                        if (cameraFilePath != null) {
                            FileUtils.deleteFile(cameraFilePath);
                        }
                        if (!TextUtils.isEmpty(compressedPath)) {
                            File file = new File(compressedPath);
                            if (file.isFile() && file.exists()) {
                                file.delete();
                            }
                        }
                        if (!"1".equals("1")) {
                            FileUtils.deleteFilesInDir(Environment.getExternalStorageDirectory().toString() + "/wtimage/");
                        }

                        NetworkUtil.showToast(response.body().msg, false);
                        Intent intent = new Intent(AddActualUnitActivity.this, ActualUnitActivity.class);
                        // The caller receives result code 20, and this screen closes only when the
                        // server answers 200.
                        AddActualUnitActivity.this.setResult(20, intent);
                        AddActualUnitActivity.this.finish();
                    } else {
                        VanaUtils.handleApiError(AddActualUnitActivity.this, response.body().code, response.body().msg);
                    }
                } else {
                    NetworkUtil.showToast("网络不佳", false);
                }
            }

        });
    }

    private void deleteImage(Context context, String dirName, String dirPath) {
        // Fire-and-forget: callers drop the picList record at once without waiting, and the
        // response code is read but never acted on. Callers pass the picture's file name as
        // dirName and its directory path as dirPath.
        try {
            PostRequest<ServerResponse> request = OkGo.<ServerResponse>post("https://oss.example/ossyun/delimage")
                    .tag(context);
            request.params("dirname", dirName);
            // The token covers the current date and both path values, so it is built per call;
            // line breaks in the encrypted output are stripped before it is sent.
            String encryptKey = AesEncryptor.encrypt("YOUR_TOKEN_PREFIX_" + DateUtil.getCurrentCompactDate() + "_" + dirName + "_" + dirPath, "YOUR_16BYTE_KEY_").replace("\n", "");
            request.params("encrypt", encryptKey);
            request.params("dirpath", dirPath);
            request.execute(new ResponseCallback<ServerResponse>() {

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

    private void uploadImage(final Context context, final String photoPath) {
        // Uploads the file as multipart with a date-based token. The callback then files the
        // picture according to pickMode as it stands when the response arrives.
        try {
            String date = "YOUR_TOKEN_PREFIX_" + DateUtil.getCurrentCompactDate();
            // Stored in the field, not a local, because the grid adapter is rebuilt with this key
            // in the success callback.
            encryptKey = AesEncryptor.encrypt(date, "YOUR_16BYTE_KEY_").replace("\n", "");
            PostRequest<ServerResponse<VanaPicture>> request = OkGo.<ServerResponse<VanaPicture>>post("https://oss.example/ossyun/upload")
                    .tag(context);
            request.params("file", new File(photoPath));
            request.params("encrypt", encryptKey);
            request.execute(new ResponseCallback<ServerResponse<VanaPicture>>() {

                @Override
                public void onError(Response<ServerResponse<VanaPicture>> response) {
                    // A failed upload only hides the animation; pickMode and the local file are
                    // left as they were.
                    hideLoading();
                }

                @Override
                public void onSuccess(Response<ServerResponse<VanaPicture>> response) {
                    if (response != null) {
                        // The picture comes from the data field of the response, unlike the
                        // recognition calls, which read result.
                        VanaPicture pictures = response.body().data;

                        //图片上传完之后在进行删除本地图片的操作
                        File file = new File(photoPath);
                        if (file.isFile() && file.exists()) {
                            file.delete();
                        }

                        if (pictures != null && !StringUtil.isEmpty(pictures.getUrlpath())) {
                            // Inserting at index 0 keeps the newest picture first; a new adapter
                            // is built so it carries the current encryptKey.
                            imageList.add(0, pictures);
                            imageAdapter = new HouseImageGridAdapter(AddActualUnitActivity.this, imageList, "?encrypt=" + encryptKey);
                            dataGridView.setAdapter(imageAdapter);

                            // Modes 1 and 5 record the card front as type "1" and remember it for
                            // replacement; only mode 1 sends the URL to recognition, using the
                            // recogType chosen in onClick.
                            if (pickMode == 1 || pickMode == 5) {
                                VanaUnitEntity.YwJlSydwdjzp itemPic = new VanaUnitEntity.YwJlSydwdjzp();
                                itemPic.setDwdjzplx("1");
                                itemPic.setDwzpurl(pictures.getUrlpath());
                                picList.add(itemPic);
                                frontPicture = pictures;
                                frontItemPic = itemPic;
                                if (pickMode != 5) {
                                    recognizeCard(AddActualUnitActivity.this, recogType, pictures.getUrlpath(), "");
                                }
                            }
                            // The licence photo is recorded as type "2", and the local copies are
                            // removed before business licence recognition runs.
                            if (pickMode == 2) {
                                if (cameraFilePath != null) {
                                    FileUtils.deleteFile(cameraFilePath);
                                }
                                if (!TextUtils.isEmpty(compressedPath)) {
                                    File file1 = new File(compressedPath);
                                    if (file1.isFile() && file1.exists()) {
                                        file1.delete();
                                    }
                                }
                                VanaUnitEntity.YwJlSydwdjzp itemPic = new VanaUnitEntity.YwJlSydwdjzp();
                                itemPic.setDwdjzplx("2");
                                itemPic.setDwzpurl(pictures.getUrlpath());
                                picList.add(itemPic);
                                backPicture = pictures;
                                backItemPic = itemPic;
                                recognizeCard(AddActualUnitActivity.this, "2", pictures.getUrlpath(), "");
                            }
                            // Unit photos are type "3" and are not remembered individually, so
                            // they cannot be replaced, only added.
                            if (pickMode == 3) {
                                if (!TextUtils.isEmpty(compressedPath)) {
                                    File file1 = new File(compressedPath);
                                    if (file1.isFile() && file1.exists()) {
                                        file1.delete();
                                    }
                                }
                                VanaUnitEntity.YwJlSydwdjzp itemPic = new VanaUnitEntity.YwJlSydwdjzp();
                                itemPic.setDwdjzplx("3");
                                itemPic.setDwzpurl(pictures.getUrlpath());
                                picList.add(itemPic);
                            }
                            // The cropped page from CameraActivity becomes the type "1" front
                            // without a recognition call, since its fields were already read from
                            // the intent.
                            if (pickMode == 6) {
                                VanaUnitEntity.YwJlSydwdjzp itemPic = new VanaUnitEntity.YwJlSydwdjzp();
                                itemPic.setDwdjzplx("1");
                                itemPic.setDwzpurl(pictures.getUrlpath());
                                picList.add(itemPic);
                                frontPicture = pictures;
                                frontItemPic = itemPic;
                            }

                        }

                    }
                    // Also closes the submit dialog if one happens to be showing when an upload
                    // finishes.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 显示加载动画
     */
    private void showLoading() {
        // 显示动画
        lottieView.setVisibility(View.VISIBLE);
        // 开始播放动画
        if (!lottieView.isAnimating()) {
            lottieView.setProgress(0.33f);
            lottieView.playAnimation();
        }
    }

    /**
     * 隐藏加载动画
     */
    private void hideLoading() {
        // Hidden first, then stopped only if still running.
        lottieView.setVisibility(View.GONE);
        // 停止播放动画
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
    }

    @Override
    protected void onStop() {
        // Stops the animation when the screen is no longer visible, without changing its
        // visibility.
        super.onStop();
        // 停止动画
        lottieView.cancelAnimation();
    }

    /**
     * 检查实有单位是否重复上传
     */
    private void checkDuplicateUpload(Context context) {
        boolean isChanged=true;
        if(unitEntity!=null) {
            String personnelName = personnelNameEdit.getText().toString();
            String phone = telephoneEdit.getText().toString();
            String cardNum = cardNumEdit.getText().toString();

            // Masked values are swapped for the stored originals before comparing, so an untouched
            // masked phone counts as unchanged.
            if (isEdit) {
                if (!phone.equals("")) {
                    if (phone.contains("*")) {
                        phone = editPhone;
                    }
                }
                if (!cardNum.equals("")) {
                    if (cardNum.contains("*")) {
                        cardNum = editLegalId;
                    }
                }
            }

            if(!personnelType.contains("境外")) {
                String unitType = unitTypeSpinner.getText().toString();
                String businessLicenseNo = businessLicenseNoEdit.getText().toString();


                if (unitNameEdit.getText().toString().equals(unitEntity.getLvdwzcmc())
                    && personnelName.equals(unitEntity.getLvfddbrxm())
                    && phone.equals(unitEntity.getLvfddbrlxdh())
                    && cardNum.equals(unitEntity.getLvfddbrgmsfhm())
                    && businessLicenseNo.equals(unitEntity.getLvyyzzh()==null?"":unitEntity.getLvyyzzh())
                    &&  moveAwayText.equals(unitEntity.getLvblbzbs().equals("2")?"否":"是")
                    && unitType.equals(VanaUtils.industryCodeToText(unitEntity.getLvhydwlx()))
                ) {
                    isChanged = false;
                }else{
                    submitData(context);
                }
            }else{
                submitData(context);
            }
        }else{
            submitData(context);
        }
        if(!isChanged){
            NetworkUtil.showToast("请勿重复上传数据！", false);
        }
    }


    private void fillForm(VanaUnitEntity entity) {
        // Switches the screen into edit mode: it stores the originals used for masking and
        // duplicate checks, hides the unit photo section, and fills every field.
        titleView.setText("修改实有单位");
        this.unitEntity = entity;
        // Clears every sticky event so the same record is not delivered again to a later
        // registration.
        EventBus.getDefault().removeAllStickyEvents();
        isEdit = true;
        editLegalRepresentative = entity.getLvfddbrxm();
        editLegalId = entity.getLvfddbrgmsfhm();
        editPhone = entity.getLvfddbrlxdh();
        unitId = entity.getIdsydw();
        photoLayout.setVisibility(View.GONE);
        unitNameEdit.setText(entity.getLvdwzcmc());
        if (entity.getLvyyzzh() != null) {
            businessLicenseNoEdit.setText(entity.getLvyyzzh());
        }
        unitTypeSpinner.setText(VanaUtils.industryCodeToText(entity.getLvhydwlx()));
        // Checking these radio buttons fires onCheckedChanged, which updates moveAwayText and
        // personnelType to match the record.
        if (entity.getLvblbzbs().equals("2")) {
            moveNoButton.setChecked(true);
        } else {
            moveYesButton.setChecked(true);
        }
        if (entity.getLvfddbrrylb().equals("1")) {
            inButton.setChecked(true);
        } else {
            outButton.setChecked(true);
        }
        personnelNameEdit.setText( entity.getLvfddbrxm());

        if (entity.getLvfddbrlxdh() != null) {
            StringBuilder phoneBuilder = new StringBuilder(entity.getLvfddbrlxdh());
            // Characters 3 to 6 become asterisks; for example, "12345678901" shows as
            // "123****8901". The stored phone needs at least three characters, and one shorter
            // than seven is masked only to its end.
            phoneBuilder.replace(3, 7, "****");
            telephoneEdit.setText(phoneBuilder.toString());
        }else{
            telephoneEdit.setText("");
        }

        if(entity.getLvfddbrzjzldm()!=null){
            // Card type code "10" shows the masked citizen ID from the gmsfhm field; any other
            // code shows the zjhm number unmasked.
            if(!entity.getLvfddbrzjzldm().equals("10")){
                cardTypeSpinner.setText(VanaUtils.convertIdType(entity.getLvfddbrzjzldm()));
                cardNumEdit.setText("" + entity.getLvfddbrzjhm());
            }else{
                cardTypeSpinner.setText(VanaUtils.convertIdType(entity.getLvfddbrzjzldm()));
                cardNumEdit.setText(VanaUtils.maskIdCard(entity.getLvfddbrgmsfhm()));
            }
        }else{
            cardNumEdit.setText(VanaUtils.maskIdCard(entity.getLvfddbrgmsfhm()));
        }

        // 设置采集人信息
        collectionPerLayout.setVisibility(View.VISIBLE);
        collectionPerEdit.setText(entity.getCjr() == null ? "" : entity.getCjr());

        try{
            // Times are stored as epoch milliseconds in strings. A non-numeric value throws, is
            // caught, and leaves the fields after it in this block unset.
            collectionTimeEdit.setText(entity.getCjsj() == null ? "" : formatTime(Long.parseLong(entity.getCjsj())));
            shsjEdit.setText(entity.getShsj() == null ? "" : formatTime(Long.parseLong(entity.getShsj())));
            shsjEdit.setText(entity.getShsj() == null ? "" : formatTime(Long.parseLong(entity.getShsj())));
        }catch (Exception e){
            e.printStackTrace();
        }
        shrEdit.setText(entity.getShr() == null ? "" : entity.getShr());

        // 设置数据来源
        dataSourceEdit.setText("" + VanaUtils.appCodeToText(entity.getSjcjly()));
        // Only data source codes "3" and "4" reveal the extra rows; a null code leaves them in
        // their layout state.
        if (
	        entity.getSjcjly() != null && (entity.getSjcjly().equals("3") || entity.getSjcjly().equals("4"))
        ) {
            ll3Layout.setVisibility(View.VISIBLE);
            ll4Layout.setVisibility(View.VISIBLE);
            ll5Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 时间戳转格式化的时间字符串
     */
    public static String formatTime(long timestamp) {
        // Formats epoch milliseconds in the default time zone as year-month-day
        // hour:minute:second. A new SimpleDateFormat is made each call because the class is not
        // thread-safe.
        Date date = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }
}
