/*
 * Runs a form that registers one resident under an address code and then either stores the record
 * in the local greenDAO table or posts it to the server. The address code can come from the
 * launching intent, from a scanned QR code, or from a sticky VanaPersonnelWorkDB event that
 * preloads a stored record for editing or upload. The ID fields can be filled from the
 * ID-recognition camera screen, and an avatar photo can be taken with the system camera; each
 * captured image is kept as a VanaPersonnelZpList entry in zpList. On save, the click handler
 * validates the form, may ask for confirmation, and in upload mode may first run a remote check on
 * two photos. submitPersonnel then hands off to saveLocal or uploadPersonnel according to the
 * intent's upload mode. The "nMainId" preference ties the card-type spinner to the recognition
 * screen and to how its result string is parsed.
 */
package com.lannelor.vanalyasis.view.offline;

import android.Manifest;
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
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaParameterHeaderOffline;
import com.lannelor.vanalyasis.bean.VanaPersonnelEntity;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.click.DebouncedClickListener;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelWorkDB;
import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelZpList;
import com.lannelor.vanalyasis.greendao.gen.VanaPersonnelWorkDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.image.BitmapUtil;
import com.lannelor.vanalyasis.passport.sdk.utils.DeviceInfo;
import com.lannelor.vanalyasis.passport.sdk.utils.PermissionActivity;
import com.lannelor.vanalyasis.passport.sdk.utils.PermissionChecker;
import com.lannelor.vanalyasis.passport.sdk.utils.PreferenceHelper;
import com.lannelor.vanalyasis.passport.sdk.utils.SdkManager;
import com.lannelor.vanalyasis.passportreader.sdk.CameraActivity;
import com.lannelor.vanalyasis.util.FileUtil;
import com.lannelor.vanalyasis.util.FileUtils;
import com.lannelor.vanalyasis.util.IdCardUtil;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.StringUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.activity.ViewPagerFixed;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;
import com.lannelor.vanalyasis.view.house.EditSpinner;
import com.lannelor.vanalyasis.view.house.StringJsonAdapter;
import com.lannelor.vanalyasis.view.personnel.DatePickerHelper;
import com.lannelor.vanalyasis.view.personnel.PersonnelActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.client.android.CaptureActivity2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * Activity for adding or editing one resident record. It listens to its own ViewPager for the
 * photo counter and handles the form's plain clicks in onClick, while saving goes through a
 * separate debounced listener.
 */
@SuppressLint("Registered")
public class AddOfflinePersonnelActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Permissions checked before the ID-recognition camera opens on API 23 and above; if any are
     * missing, the whole array is passed to PermissionActivity.
     */
    public static final String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.VIBRATE, Manifest.permission.INTERNET
    };
    @ViewInject(
            id = R.id.serial_number)
    TextView serialNumberText;
    @ViewInject(
            id = R.id.fl_view)
    FrameLayout flContainer;
    @ViewInject(id = R.id.address_qrcode_tv)
    TextView addressQrcodeText;
    @ViewInject(id = R.id.address_qrcode)
    ImageButton addressQrcodeButton;
    @ViewInject(id = R.id.imgs_viewpager)
    ViewPagerFixed imagesViewPager;
    @ViewInject(id = com.lannelor.vanalyasis.R.id.title_back)
    TextView backButton;
    @ViewInject(id = com.lannelor.vanalyasis.R.id.title_name)
    TextView titleText;
    @ViewInject(id = R.id.title_right)
    TextView rightTitleText;
    @ViewInject(id = R.id.address_tv)
    TextView addressText;
    @ViewInject(id = R.id.add_personnel_avatar)
    ImageView avatarImage;
    @ViewInject(id = R.id.add_personnel_camera)
    ImageButton cameraButton;
    @ViewInject(id = R.id.add_personnel_name_et)
    EditText nameEdit;
    @ViewInject(id = R.id.spinner_human_type)
    EditSpinner humanTypeSpinner;
    @ViewInject(id = R.id.spinner_human_card_type)
    EditSpinner cardTypeSpinner;
    @ViewInject(id = R.id.add_personnel_idCard_et)
    EditText idCardEdit;
    @ViewInject(id = R.id.add_personnel_phone_et)
    EditText phoneEdit;
    @ViewInject(id = R.id.add_personnel_address_et)
    EditText addressEdit;
    @ViewInject(id = R.id.add_personnel_gender_et)
    EditSpinner genderSpinner;
    @ViewInject(id = R.id.add_personnel_date_birth_et)
    TextView birthDateText;
    @ViewInject(id = R.id.add_personnel_live_status_et)
    EditSpinner liveStatusSpinner;
    @ViewInject(id = R.id.add_personnel_our_time_et)
    TextView ourTimeText;
    @ViewInject(id = R.id.add_personnel_go_address_et)
    TextView goAddressText;
    @ViewInject(id = R.id.add_personnel_go_country_et)
    TextView goCountryText;
    @ViewInject(id = R.id.rl_add_personnel_our_time_et)
    RelativeLayout rlOurTime;
    @ViewInject(id = R.id.rl_add_personnel_go_address_et)
    RelativeLayout rlGoAddress;
    @ViewInject(id = R.id.rl_add_personnel_go_country_et)
    RelativeLayout rlGoCountry;
    @ViewInject(id = R.id.rl_gender)
    RelativeLayout rlGender;
    @ViewInject(id = R.id.ll_gender)
    LinearLayout llGender;
    @ViewInject(id = R.id.rl_date_birth)
    RelativeLayout rlDateBirth;
    @ViewInject(id = R.id.rl_add_personnel_live_status)
    RelativeLayout rlLiveStatus;
    @ViewInject(id = R.id.ll_address_qrcode)
    RelativeLayout llAddressQrcode;
    /**
     * Picker built by DatePickerHelper in onCreate and shown from onClick; it writes the chosen
     * date into birthDateText.
     */
    private TimePickerView birthDatePicker;

    /**
     * Address id from the launching intent; loadIntentData copies it into systemId when no code
     * has been set yet.
     */
    private String addressId = "";

    private String addressData = "";
    private int captureMode = 0; /* 0-默认，1-扫描证件，2-拍摄头像 */
    private int idBzdz;
    /**
     * Path of the rotated copy of the last camera photo; only its file name is stored in zpList.
     */
    private String photoPath = "";
    /**
     * Path of the "camera_" copy of the raw capture, deleted after a successful upload.
     */
    private String cameraPath = "";
    /**
     * Photos gathered in this session; entries with rkzplx "1" come from the avatar camera and
     * entries with "2" from the recognition crop. saveLocal and fillRecord attach the list to the
     * record only when it is not empty.
     */
    private List<VanaPersonnelZpList> zpList = new ArrayList<>();
    private TimePickerView ourTimePicker;
    private String nationCode = "CHN";
    /**
     * Set on each save when the name has four or more characters; together with idCardSuspicious
     * it picks the confirmation dialog text.
     */
    private boolean nameSuspicious = false;
    /**
     * Set when an 18-character ID of type 身份证 or 驾照 fails IdCardUtil.isValidIdCard, and cleared
     * when it passes.
     */
    private boolean idCardSuspicious = false;
    private String frontImagePath = null;
    private String backImagePath = null;
    /**
     * Image-check outcome written into bdrzsfyz by uploadPersonnel: "0" or "1" from the server
     * check or from a single photo, "2" when there are no photos, and left as is when the record
     * has no photo list.
     */
    private String checkResult;
    private List<VanaPersonnelEntity> personnelList = new ArrayList<>();
    private String photoAbsolutePath = "";
    private Uri photoUri;
    /**
     * Request code matched in onActivityResult to find the result of takePhoto.
     */
    private int requestCodeCamera = 272;
    /**
     * Starts as the SDK device code, is passed to the recognition screen, is replaced by the
     * "devcode" extra that screen returns, and is cleared after a local save.
     */
    private String devCode = DeviceInfo.DEVICE_CODE;
    /**
     * Comma-separated recognition text returned by the recognition screen; split into recogFields
     * whose order depends on nMainId.
     */
    private String recogResult = "";
    private int vehicleLicenseFlag = 0;
    private int cropType = 0;
    private boolean importRecog = false;
    private String systemId = "";
    private String[] recogFields;
    private LoadingDialog loadingDialog;
    /**
     * Page the picture pager opens on; it stays 0, so the counter starts at "1/n".
     */
    private int pageIndex = 0;
    /**
     * File names taken from the preloaded record's photo list; the pager shows them and the
     * counter uses their count.
     */
    private ArrayList<String> picturePaths = new ArrayList<>();
    /*1上传，2保存本地*/
    private int uploadMode = 0;
    /**
     * Intent value; "save" makes saveLocal insert a new row, and any other value makes it update
     * the preloaded workDb.
     */
    private String saveOrUpdate;
    /**
     * Record to upload or update. It starts as an empty entity with no id and is replaced by the
     * sticky event when a stored record is opened, which is how uploadPersonnel and saveLocal tell
     * a stored row from a new entry.
     */
    private VanaPersonnelWorkDB workDb = new VanaPersonnelWorkDB();
    private VanaPersonnelWorkDBDao personnelDao;
    /**
     * Static, so the recognition crop paths are shared by every instance of this screen; saveLocal
     * clears them after a local insert.
     */
    public static String cutPagePath = "";
    public static String fullPagePath = "";
    private String exceptionMsg;

    /**
     * Builds the form: wires the click listeners, fills the four spinners from string arrays, and
     * hides the rows that depend on card type and live status. It then registers for EventBus so a
     * pending record can be loaded, and finally reads the intent extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_personnel);
        backButton.setText(R.string.back_name);
        titleText.setText(R.string.add_personnel);
        rightTitleText.setText(R.string.save);
        goCountryText.setText("中国");
        // Initialises the recognition SDK before any camera or recognition screen can be opened
        // from this form.
        SdkManager.getInstance().init();
        // DAO for the local resident table; saveLocal uses it to insert and update, and the upload
        // success handler uses it to delete.
        personnelDao = LocalDbManager.getDaoSession().getVanaPersonnelWorkDBDao();
        /**
         * 保存人口模块
         */
        rightTitleText.setOnClickListener(saveClickListener);

        backButton.setOnClickListener(this);
        birthDateText.setOnClickListener(this);
        goAddressText.setOnClickListener(this);
        goCountryText.setOnClickListener(this);
        ourTimeText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        // The four spinners accept selections only and no typed text, so their text always comes
        // from the arrays; saveLocal and onClick compare that text with fixed labels.
        humanTypeSpinner.setEditable(false);
        cardTypeSpinner.setEditable(false);
        genderSpinner.setEditable(false);
        liveStatusSpinner.setEditable(false);
        /* 居住状态行不可见 */
        rlLiveStatus.setVisibility(View.GONE);
        /* 地址码 */
        llAddressQrcode.setVisibility(View.VISIBLE);
        addressText.setVisibility(View.GONE);
        addressQrcodeButton.setOnClickListener(this);

        // 出生年月日
        DatePickerHelper datePickerHelper = new DatePickerHelper();
        // The helper returns the picker it builds, so onClick can show it later when the birth
        // date field is tapped.
        birthDatePicker = datePickerHelper.showDatePicker(this, birthDateText, getResources().getString(R.string.human_date_birth));

        // 来我街道时间
        DatePickerHelper ourTimeHelper = new DatePickerHelper();
        ourTimePicker = ourTimeHelper.showDatePicker(this, ourTimeText, getResources().getString(R.string.human_our_date));

        // 设置下拉列表
        VanaUtils.setSpinnerItems(VApplication.getInstances(), getResources().getStringArray(R.array.human_type), humanTypeSpinner);
        VanaUtils.setSpinnerItems(VApplication.getInstances(), getResources().getStringArray(R.array.card_type), cardTypeSpinner);
        VanaUtils.setSpinnerItems(VApplication.getInstances(), getResources().getStringArray(R.array.gender_type), genderSpinner);
        VanaUtils.setSpinnerItems(VApplication.getInstances(), getResources().getStringArray(R.array.live_status), liveStatusSpinner);
        // Position 0 is the first item of each array; the listeners below are not called for this
        // programmatic selection, so the hidden rows are set by hand further down.
        humanTypeSpinner.setSelection(0);
        cardTypeSpinner.setSelection(0);
        liveStatusSpinner.setSelection(0);
        genderSpinner.setSelection(0);
        // Default recognition profile 2, matching card type position 0; the card-type listener
        // switches it between 2 and 5.
        PreferenceHelper.putInt(getApplicationContext(), "nMainId", 2);
        // Card type decides which recognition profile the camera uses and which extra rows are
        // shown, and it also moves the human-type spinner to match.
        cardTypeSpinner.setOnItemClickListener((parent, view, position, id) -> {
            // First card type: hides the gender and birth rows, resets human type, and selects
            // recognition profile 2.
            if (position == 0) {
                rlGender.setVisibility(View.GONE);
                llGender.setVisibility(View.GONE);
                rlDateBirth.setVisibility(View.GONE);
                humanTypeSpinner.setSelection(0);
                PreferenceHelper.putInt(getApplicationContext(), "nMainId", 2);
            } else if (position == 1) {
                llGender.setVisibility(View.GONE);
                rlDateBirth.setVisibility(View.GONE);
                humanTypeSpinner.setSelection(0);
                PreferenceHelper.putInt(getApplicationContext(), "nMainId", 5);
            } else {
                rlGender.setVisibility(View.VISIBLE);
                llGender.setVisibility(View.VISIBLE);
                rlDateBirth.setVisibility(View.VISIBLE);
                humanTypeSpinner.setSelection(1);
            }
        });
        // Human type drives the card type the other way: positions 4 and 5 select card type 3, the
        // last position clears and disables the ID and address fields, and the remaining positions
        // select card type 2.
        humanTypeSpinner.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                rlGender.setVisibility(View.GONE);
                llGender.setVisibility(View.GONE);
                rlDateBirth.setVisibility(View.GONE);
                cardTypeSpinner.setSelection(0);
                idCardEdit.setEnabled(true);
                addressEdit.setEnabled(true);
            } else if (position == getResources().getStringArray(R.array.human_type).length - 1) {
                cardTypeSpinner.setEditable(false);
                cardTypeSpinner.setText("");
                idCardEdit.setEnabled(false);
                idCardEdit.setText("");
                addressEdit.setEnabled(false);
                addressEdit.setText("");
                rlGender.setVisibility(View.VISIBLE);
                llGender.setVisibility(View.VISIBLE);
                rlDateBirth.setVisibility(View.VISIBLE);
            } else if (position == 4 || position == 5) {
                cardTypeSpinner.setSelection(3);
                rlGender.setVisibility(View.VISIBLE);
                llGender.setVisibility(View.VISIBLE);
                rlDateBirth.setVisibility(View.VISIBLE);
                idCardEdit.setEnabled(true);
                addressEdit.setEnabled(true);
            } else {
                cardTypeSpinner.setSelection(2);
                rlGender.setVisibility(View.VISIBLE);
                llGender.setVisibility(View.VISIBLE);
                rlDateBirth.setVisibility(View.VISIBLE);
                idCardEdit.setEnabled(true);
                addressEdit.setEnabled(true);
            }
        });
        // Position 0 of the live-status array hides the arrival date, destination and country
        // rows, and any other position shows them.
        liveStatusSpinner.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                rlOurTime.setVisibility(View.GONE);
                rlGoCountry.setVisibility(View.GONE);
                rlGoAddress.setVisibility(View.GONE);
            } else {
                rlOurTime.setVisibility(View.VISIBLE);
                rlGoCountry.setVisibility(View.VISIBLE);
                rlGoAddress.setVisibility(View.VISIBLE);
            }
        });
        // Starting state for the first spinner positions, set here because setSelection(0) above
        // does not fire the item-click listeners.
        rlGender.setVisibility(View.GONE);
        llGender.setVisibility(View.GONE);
        rlDateBirth.setVisibility(View.GONE);
        rlOurTime.setVisibility(View.GONE);
        rlGoCountry.setVisibility(View.GONE);
        rlGoAddress.setVisibility(View.GONE);
        // EventBus registration comes after the spinner defaults are set, because a sticky record
        // for editing can be delivered as soon as registration happens.
        EventBus.getDefault().register(this);
        loadIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so sticky events delivered later do not reach a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads the address id, address text, upload mode and save/update mode from the launching
     * intent's extras; if there are no extras, uploadMode stays 0 and saveOrUpdate stays null.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            addressId = intent.getExtras().getString("addressid");
            addressData = intent.getExtras().getString("addressdata");
            idBzdz = intent.getExtras().getInt("idbzdz");
            /* 1-点击上传，2-点击保存本地 */
            uploadMode = intent.getExtras().getInt("upload");
            saveOrUpdate = intent.getExtras().getString("saveOrUpdate");
        }
        addressText.setText("地址：" + addressData);
        // Opened from an address (AddActualPopulationActivity), the address code is that address's.
        if (TextUtils.isEmpty(systemId) && !TextUtils.isEmpty(addressId)) {
            systemId = addressId;
            addressQrcodeText.setText(systemId);
        }
    }

    /**
     * Validates the form and starts the save. Order of checks: an address code is needed, the ID
     * and birth date must not contain "*", and the name and ID must both be filled. After that,
     * the phone number and the ID format are checked, suspicious values are confirmed through a
     * dialog, and then the local or upload path runs.
     */
    private DebouncedClickListener saveClickListener = new DebouncedClickListener() {
        @Override
        public void onSingleClick(View v) {
            String name = nameEdit.getText().toString();
            String idCard = idCardEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            String brith = birthDateText.getText().toString();
            // systemId is set from the intent, a QR scan or a preloaded record; with none of these
            // the save stops here.
            if (TextUtils.isEmpty(systemId)) {
                NetworkUtil.showToast("地址编码不能为空!", false);
            } else if (idCard.contains("*")) {
                NetworkUtil.showToast("身份证格式不对!", false);
            } else if (brith.contains("*")) {
                NetworkUtil.showToast("身份证格式不对!", false);
            } else if (!StringUtil.isEmpty(nameEdit.getText().toString()) && !StringUtil.isEmpty(idCard)) {
                if (!StringUtil.isEmpty(phone)) {
                    // A phone number, when given, must have 7 to 13 characters; for example 11
                    // characters passes and 6 fails.
                    if (phone.length() < 7 || phone.length() > 13) {
                        phoneEdit.setFocusable(true);
                        Toast.makeText(AddOfflinePersonnelActivity.this, "联系方式不合法，请重新输入！", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // Example: a four-character name sets the flag, and a three-character name clears
                // it.
                if (name.length() >= 4) {
                    nameSuspicious = true;
                } else {
                    nameSuspicious = false;
                }
                if (!StringUtil.isEmpty(idCard)) {
                    if (idCard.matches("^.*[(/) | (\\\\) | (:) | (\\*) | (\\?) | (\") | (<) | (>)].*$")) {
                        NetworkUtil.showToast("身份证格式不对!", false);
                        return;
                    }
                    // Length and checksum rules apply only when the card type text is exactly 身份证
                    // or 驾照; other card types skip them.
                    if (cardTypeSpinner.getText().toString().equals("身份证") || cardTypeSpinner.getText().toString().equals("驾照")) {
                        if (idCard.length() != 18) {
                            NetworkUtil.showToast("身份证格式不对!", false);
                            return;
                        } else {
                            // An 18-character number that fails the validity check is not
                            // rejected; it only marks the ID as suspicious so the user is asked to
                            // confirm.
                            if (!IdCardUtil.isValidIdCard(idCard)) {
                                idCardEdit.setFocusable(true);
                                idCardSuspicious = true;
                            } else {
                                idCardSuspicious = false;
                            }
                        }
                    }
                }
                // At most one of these three dialogs opens because their conditions exclude each
                // other; submission then waits for the dialog's confirm button.
                if (nameSuspicious && idCardSuspicious) {
                    showConfirmDialog("姓名信息与身份证号码可能存在异常, 是否提交?", idCard, true);
                }
                if (nameSuspicious && !idCardSuspicious) {
                    showConfirmDialog("姓名信息可能存在异常, 是否提交?", idCard, false);
                }
                if (!nameSuspicious && idCardSuspicious) {
                    showConfirmDialog("身份证号码可能存在异常, 是否提交?", idCard, true);
                }
                // For ID-card types the gender is always taken from the ID number, overwriting any
                // value from recognition or manual selection.
                if (cardTypeSpinner.getText().toString().equals("身份证") || cardTypeSpinner.getText().toString().equals("驾照")) {
                    /* 性别确认 */
                    int genderCode = IdCardUtil.getGenderFromIdCard(idCard);
                    // IdCardUtil returns 0 for female; any other value is shown as male.
                    genderSpinner.setText(genderCode == 0 ? "女" : "男");
                }
                // Only the case with no suspicion submits straight away; in the other cases the
                // dialog's confirm button submits.
                if (!nameSuspicious && !idCardSuspicious) {
                    /* 出生日期确认 */
                    if (idCard.length() == 15) {
                        birthDateText.setText("19" + idCard.substring(6, 12));
                    } else if (idCard.length() == 18) {
                        birthDateText.setText(idCard.substring(6, 14));
                    }
                    // A "*" in the derived date means the ID digits in that range hold a mask
                    // character, so the save stops.
                    if (birthDateText.getText().toString().contains("*")) {
                        NetworkUtil.showToast("身份证格式不对!", false);
                        return;
                    }
                    // The loading dialog shown here is dismissed by submitPersonnel's error path,
                    // by saveLocal, or by the network callbacks.
                    loadingDialog = LoadingDialog.create(AddOfflinePersonnelActivity.this, false);
                    loadingDialog.show();
                    // uploadMode comes from the intent: 2 saves locally at once, and 1 uploads,
                    // first running the photo check when the record to upload has exactly two
                    // photos.
                    if (uploadMode == 2) {
                        submitPersonnel();
                    } else if (uploadMode == 1) {
                        // The photo count is read from workDb, which holds photos only when a
                        // stored record was preloaded through the sticky event.
                        if (workDb.getZplist() != null) {
                            if (workDb.getZplist().size() == 2) {
                                String[] zppath = new String[2];
                                for (int i = 0; i < workDb.getZplist().size(); i++) {
                                    VanaPersonnelZpList zpparam = workDb.getZplist().get(i);
                                    // Photos of type "1" go to slot 0 and all others to slot 1;
                                    // both are resolved under the offlineImage folder on external
                                    // storage.
                                    if (zpparam.getRkzplx().equals("1")) {
                                        zppath[0] = Environment.getExternalStorageDirectory() + "/offlineImage/" + zpparam.getRkzpurl();
                                    } else {
                                        zppath[1] = Environment.getExternalStorageDirectory() + "/offlineImage/" + zpparam.getRkzpurl();
                                    }
                                }
                                // The two photos are base64-encoded and sent for the identity
                                // check, and checkIdentity calls submitPersonnel when the server
                                // answers; the front and back paths are fallbacks only if decoding
                                // throws.
                                checkIdentity(AddOfflinePersonnelActivity.this, compressImage(frontImagePath, zppath[0]), compressImage(backImagePath, zppath[1]));
                            } else if (workDb.getZplist().size() == 1) {
                                checkResult = "0";
                                submitPersonnel();
                            } else {
                                checkResult = "2";//暂时没照片
                                submitPersonnel();
                            }
                        } else {
                            // With no photo list on the record, checkResult keeps whatever value
                            // it already had.
                            submitPersonnel();
                        }
                    }
                }
            } else {
                Toast.makeText(AddOfflinePersonnelActivity.this, "请填写完整信息！", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Starts the system camera, writing its output to a time-stamped .png file in the root of
     * external storage. The path and content URI are kept in fields because onActivityResult reads
     * the photo back from photoUri. If no camera app can handle the intent, nothing happens.
     */
    public void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        /*判断是否可以拍照*/
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Time stamp to the second, for example "20240101-120000.png", so two photos taken
            // within the same second would use the same name.
            String imageFileName = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date()) + ".png";
            File imageFile = new File(Environment.getExternalStorageDirectory(), imageFileName);
            photoAbsolutePath = imageFile.getAbsolutePath();
            // A content URI from FileUtil is handed to the camera app instead of a raw file path.
            photoUri = FileUtil.getUriForFile(this, imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, requestCodeCamera);
        }
    }

    /**
     * Handles three results, all only when the result is OK: 272 is the photo from takePhoto, 100
     * is the recognition screen, and 200 is the QR scanner.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Because EXTRA_OUTPUT was set, the photo is read back from photoUri, whether or not
            // the camera app also returns a data Intent.
            if (requestCode == requestCodeCamera) {
                File photoFile = FileUtil.getFileFromUri(VApplication.getInstances(), photoUri);
                // The raw capture is copied with a "camera_" prefix; that copy's path is deleted
                // after a successful upload.
                photoFile = FileUtils.saveFileWithPrefix(photoFile, "camera_");
                cameraPath = photoFile.getPath();
                // The EXIF rotation is applied to the decoded bitmap before saving it as an
                // "offline_" file, so the stored photo is upright regardless of how the camera
                // tagged it.
                int rotationAngle = VanaUtils.getExifRotation(cameraPath);
                File newFile = FileUtils.saveBitmapOffline(VanaUtils.rotateBitmap(BitmapFactory.decodeFile(cameraPath), rotationAngle), "offline_");
                // Stops with an exception if the rotated bitmap could not be saved, instead of
                // continuing with an empty path.
                Objects.requireNonNull(newFile);
                photoPath = newFile.getPath();
                if (!StringUtil.isEmpty(photoPath)) {
                    // Only an avatar capture adds a zpList entry and updates the avatar view; with
                    // captureMode 1 the photo is saved but not recorded.
                    if (captureMode == 2) {
                        try {
                            VanaPersonnelZpList zpparam = new VanaPersonnelZpList();
                            // Type "1" marks the avatar photo; the save handler maps it to the
                            // front-image slot.
                            zpparam.setRkzplx("1");
                            zpparam.setRkzpurl(new File(photoPath).getName());
                            zpList.add(zpparam);
                            Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                            Glide.with(this).load(bitmap)
                                    .apply(RequestOptions.placeholderOf(R.drawable.personnel_avatar)
                                            .error(R.drawable.personnel_avatar)
                                            .skipMemoryCache(true)
                                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                                    .into(avatarImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Recognition results: the extras are copied into fields, the crop is filed as a type
            // "2" photo, and the comma-separated text fills the form.
            if (requestCode == 100 && data != null) {
                recogResult = data.getStringExtra("recogResult");
                devCode = data.getStringExtra("devcode");
                cutPagePath = data.getStringExtra("cutPagePath");
                fullPagePath = data.getStringExtra("fullPagePath");
                vehicleLicenseFlag = data.getIntExtra("VehicleLicenseflag", 0);
                cropType = data.getIntExtra("nCropType", 0);
                exceptionMsg = data.getStringExtra("exception");
                importRecog = data.getBooleanExtra("importRecog", false);
                // The crop image is copied into the offlineImage folder, and only its file name is
                // stored in the photo entry.
                if (!TextUtils.isEmpty(cutPagePath)) {
                    File file = new File(Environment.getExternalStorageDirectory() + "/offlineImage/");
                    FileUtils.copyFile(cutPagePath, file.getPath());
                    VanaPersonnelZpList zpparam = new VanaPersonnelZpList();
                    zpparam.setRkzplx("2");
                    zpparam.setRkzpurl(new File(cutPagePath).getName());
                    zpList.add(zpparam);
                }
                // A non-empty "exception" extra means recognition failed; its message is shown and
                // the form is left unchanged.
                if (exceptionMsg != null && !exceptionMsg.equals("")) {
                    NetworkUtil.showToast(exceptionMsg, false);
                } else {
                    // The field order depends on the profile chosen by the card type: profile 2
                    // has the name first and the ID number sixth, while profile 5 has the number
                    // first.
                    recogFields = recogResult.split(",");
                    int mainId = PreferenceHelper.getInt(this, "nMainId", 2);

                    // Each field has its label removed; for example "出生:1990-03-07" becomes
                    // "19900307" after the label and dashes are stripped.
                    if (mainId == 2) {
                        nameEdit.setText(recogFields[0].replace("姓名:", ""));
                        genderSpinner.setText(recogFields[1].replace("性别:", ""));                                                                             //性别
                        birthDateText.setText(recogFields[3].replace("出生:", "").replaceAll("-", ""));//出生年月
                        addressEdit.setText(recogFields[4].replace("住址:", ""));                          //地址
                        idCardEdit.setText(recogFields[5].replace("公民身份号码:", ""));                 //身份证号
                    } else if (mainId == 5) {
                        nameEdit.setText(recogFields[1].replace("姓名:", ""));
                        genderSpinner.setText(recogFields[2].replace("性别:", ""));                                                                              //性别
                        birthDateText.setText(recogFields[4].replace("出生日期:", "").replaceAll("-", ""));//出生年月
                        addressEdit.setText(recogFields[3].replace("住址:", ""));                           //住址
                        idCardEdit.setText(recogFields[0].replace("证号:", ""));                         //证号
                    }
                }
            }
            // QR scan for the address code: the scanned text, or the part after "addr?id=",
            // becomes systemId.
            if (requestCode == 200) {
                String content = data.getStringExtra("CaptureIsbn");
                if (!TextUtils.isEmpty(content)) {
                    // An http text without "addr?id=" is rejected; for example, a text ending in
                    // "addr?id=A1B2" gives systemId "A1B2", and a plain code is used whole.
                    if (content.contains("http://") && !content.contains("addr?id=")) {
                        NetworkUtil.showToast("识别失败！", false);
                    } else {
                        if (content.contains("addr?id=")) {
                            systemId = content.split("addr\\?id=")[1];
                        } else {
                            systemId = content;
                        }
                        addressQrcodeText.setText(systemId);
                    }
                }
            }
        }
    }

    /**
     * Dispatches the form's plain clicks: back, ID recognition, avatar photo, the two date pickers
     * and the address QR scan.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            // captureMode is set to 1 before the card-type check, so it changes even when the
            // recognition screen is not opened.
            case R.id.add_personnel_camera: {
                captureMode = 1;
                String paperType = cardTypeSpinner.getText().toString();
                // Recognition supports only the 身份证 and 驾照 card types; other types show a toast
                // and stop.
                if (!paperType.equals("身份证") && !paperType.equals("驾照")) {
                    NetworkUtil.showToast("该功能只支持证件类型为身份证或者驾照", false);
                    break;
                }
                Intent intent = new Intent(this, CameraActivity.class);
                // Runtime permissions are checked only on API 23 and above; below that, the camera
                // screen is opened directly with the same extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionChecker checker = new PermissionChecker(AddOfflinePersonnelActivity.this);
                    if (checker.lacksPermissions(requiredPermissions)) {
                        // When permissions are missing, PermissionActivity receives the same
                        // profile and device code, so the flow can continue once they are granted.
                        PermissionActivity.start(AddOfflinePersonnelActivity.this, 0,
                                PreferenceHelper.getInt(getApplicationContext(), "nMainId", 2), devCode, 0, 0,
                                0, requiredPermissions);
                    } else {
                        intent.putExtra("nMainId", PreferenceHelper.getInt(getApplicationContext(), "nMainId", 2));
                        intent.putExtra("devcode", devCode);
                        intent.putExtra("flag", 0);
                        intent.putExtra("nCropType", 0);
                        startActivityForResult(intent, 100);
                    }
                } else {
                    intent.putExtra("nMainId", PreferenceHelper.getInt(getApplicationContext(), "nMainId", 2));
                    intent.putExtra("devcode", devCode);
                    intent.putExtra("flag", 0);
                    intent.putExtra("nCropType", 0);
                    startActivityForResult(intent, 100);
                }
                break;
            }
            // Avatar mode makes the camera result add a type "1" photo and update the avatar
            // image.
            case R.id.add_personnel_avatar:
                captureMode = 2;
                takePhoto();
                break;
            case R.id.add_personnel_date_birth_et:
                /*选择出生年月*/
                if (birthDatePicker != null) {
                    birthDatePicker.show();
                }
                break;
            case R.id.add_personnel_our_time_et:
                /*选择来我街道时间*/
                if (ourTimePicker != null) {
                    ourTimePicker.show();
                }
                break;
            // Opens the QR scanner; its text comes back under request code 200 as "CaptureIsbn".
            case R.id.address_qrcode: {
                Intent intent = new Intent(AddOfflinePersonnelActivity.this, CaptureActivity2.class);
                intent.putExtra("use_defualt_isbn_activity", true);
                startActivityForResult(intent, 200);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns the base64 text of the compressed bitmap decoded from cameraFile. If compression
     * gives null, it falls back to the base64 of the uncompressed bitmap; if anything in the first
     * step throws, it returns the croppedFile argument itself instead of image data.
     */
    private String compressImage(String croppedFile, String cameraFile) {
        Bitmap bitmap;
        String bitText;
        try {
            bitmap = BitmapFactory.decodeFile(cameraFile);

            //图片压缩
            Bitmap resultBitmap = BitmapUtil.compressBitmap(bitmap, this);
            bitText = VanaUtils.bitmapToBase64(resultBitmap);
            if (bitText != null) {
                return bitText;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return croppedFile;
        }
        // Reached only when the compressed encoding returned null; it tries encoding the bitmap as
        // decoded.
        try {
            return VanaUtils.bitmapToBase64(bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
            return bitText;
        }
    }

    /**
     * Shows a centred dialog with the warning text. Confirming derives the birth date from the ID,
     * shows the loading dialog and submits; cancelling only closes the dialog, so nothing is
     * saved.
     */
    private void showConfirmDialog(String title, String idText, boolean checkType) {
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.custom_alert_dialog, null);
        builder.setView(view, 0, 0, 0, 0);
        builder.setCancelable(true);
        builder.show();
        /* 拿到Dialog窗口 */
        Window window = builder.getWindow();
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog takes five sixths of the screen width; for example, 1080 px gives 1080 - 180
        // = 900 px.
        lp.width = width - width / 6;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        /*两个按钮*/
        Button leftButton = view.findViewById(R.id.splash_dialog_left);
        Button rightButton = view.findViewById(R.id.splash_dialog_right);
        TextView titleText = view.findViewById(R.id.tv_dialog_title);
        titleText.setText(title);
        titleText.setTextSize((float) 14);
        leftButton.setText("确定");
        rightButton.setText("取消");
        // The left button confirms; it repeats the birth-date step that the save handler skips
        // when a warning is shown.
        leftButton.setOnClickListener(v -> {
            builder.dismiss();
            /* 出生日期确认 */
            if (idText.length() == 15) {
                birthDateText.setText("19" + idText.substring(6, 12));
            } else if (idText.length() == 18) {
                birthDateText.setText(idText.substring(6, 14));
            }
            loadingDialog = LoadingDialog.create(AddOfflinePersonnelActivity.this, false);
            loadingDialog.show();
            submitPersonnel();
        });
        rightButton.setOnClickListener(v -> builder.dismiss());
    }

    /**
     * Forwards to saveLocal or uploadPersonnel only when live status is 居住 and the name, ID and
     * birth date are filled; with any other live status text, nothing is submitted.
     */
    private void submitPersonnel() {
        if (liveStatusSpinner.getText().toString().equals("居住")) {
            if (StringUtil.isNotEmpty(nameEdit.getText().toString())
                    && StringUtil.isNotEmpty(idCardEdit.getText().toString())
                    && StringUtil.isNotEmpty(birthDateText.getText().toString())) {
                // With an uploadMode other than 1 or 2, for example when the intent had no
                // "upload" extra, the checks pass but nothing is saved.
                if (uploadMode == 2) {
                    saveLocal(this);
                } else if (uploadMode == 1) {
                    uploadPersonnel(this);
                }
            } else {
                NetworkUtil.showToast("请输入必填信息！", false);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * Builds a new record from the form and, in local mode, inserts it when saveOrUpdate is "save"
     * and then resets the form for the next entry. Otherwise it writes the form into the preloaded
     * workDb and updates that row. The birth date text must be digits once dashes are removed,
     * because Integer.valueOf is applied to it.
     */
    private void saveLocal(Context context) {
        VanaPersonnelWorkDB personnelDB = new VanaPersonnelWorkDB();
        personnelDB.setSystemIdto(systemId);
        personnelDB.setLongitude(VanaUtils.getPreference(context, "commonUserLongitude"));
        personnelDB.setLatitude(VanaUtils.getPreference(context, "commonUserLatitude"));
        personnelDB.setLvrylb(VanaUtils.genderTextToCode(humanTypeSpinner.getText().toString()));
        personnelDB.setLvrylx(VanaUtils.personTypeTextToCode(humanTypeSpinner.getText().toString()));
        personnelDB.setLvzjzl(VanaUtils.convertIdType(cardTypeSpinner.getText().toString()));
        personnelDB.setLvxm(nameEdit.getText().toString());
        personnelDB.setLvgmsfhm(idCardEdit.getText().toString());
        personnelDB.setLvlxdh(phoneEdit.getText().toString());
        personnelDB.setHjdz(addressEdit.getText().toString());
        personnelDB.setLvxbdm(VanaUtils.genderTextToCode(genderSpinner.getText().toString()));
        if (StringUtil.isNotEmpty(birthDateText.getText().toString())) {
            String birth = birthDateText.getText().toString().replaceAll("-", "");
            personnelDB.setLvcsrq(Integer.valueOf(birth));
        }
        // Live status 离开 is stored as "1", and any other text as "0"; the same code goes into both
        // jzzt and type.
        personnelDB.setJzzt(liveStatusSpinner.getText().toString().equals("离开") ? "1" : "0");
        personnelDB.setType(liveStatusSpinner.getText().toString().equals("离开") ? "1" : "0");
        // Because && binds tighter than ||, "840" is set when the human type is not 境内人员, or when
        // the card type is neither 身份证 nor 驾照.
        if (!humanTypeSpinner.getText().toString().equals("境内人员")
                || !cardTypeSpinner.getText().toString().equals("身份证")
                && !cardTypeSpinner.getText().toString().equals("驾照")) {
            personnelDB.setLvgjhdqdm("840");
        }
        //什么类型身份证都传2
        personnelDB.setBdrzsfyz("2");
        // An empty photo list leaves the record's list untouched.
        if (zpList.size() != 0) {
            personnelDB.setZplist(zpList);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (uploadMode == 2) {
            // saveOrUpdate comes from the intent; a null value makes this call throw.
            if (saveOrUpdate.equals("save")) {
                personnelDao.insert(personnelDB);
                NetworkUtil.showToast("保存本地成功", false);
                // After a new row is inserted, the wtimage folder is emptied and every form field,
                // the photo list and the recognition state are reset, so the next resident starts
                // from a blank form.
                FileUtils.deleteFilesInDir(Environment.getExternalStorageDirectory().toString() + "/wtimage/");
                Glide.with(AddOfflinePersonnelActivity.this).load(R.drawable.photo_pic)
                        .apply(RequestOptions.placeholderOf(R.drawable.personnel_avatar)
                                .error(R.drawable.personnel_avatar)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(avatarImage);
                nameEdit.setText("");
                idCardEdit.setText("");
                phoneEdit.setText("");
                addressEdit.setText("");
                birthDateText.setText("");
                humanTypeSpinner.setSelection(0);
                cardTypeSpinner.setSelection(0);
                liveStatusSpinner.setSelection(0);
                genderSpinner.setSelection(0);
                // The list is cleared after insert; only the inserted entity still references it,
                // as its photo list was set from zpList above.
                zpList.clear();
                photoPath = "";
                recogResult = "";
                devCode = "";
                cutPagePath = "";
                fullPagePath = "";
                vehicleLicenseFlag = 0;
                cropType = 0;
                exceptionMsg = "";
                importRecog = false;
            } else {
                //更新本地数据
                try {
                    // The edit path writes the form into the record received through the sticky
                    // event, so the update targets that record's id.
                    fillRecord(workDb, context);
                    personnelDao.update(workDb);
                    NetworkUtil.showToast("修改数据成功", false);
                } catch (Exception e) {
                    e.printStackTrace();
                    NetworkUtil.showToast("修改数据失败", false);
                }
            }
        }
    }

    /**
     * Writes the form into a record: a local row being updated, or a resident registered online
     * (AddActualPopulationActivity), whose record is not a local row.
     */
    private void fillRecord(VanaPersonnelWorkDB record, Context context) {
        record.setSystemIdto(systemId);
        record.setLongitude(VanaUtils.getPreference(context, "commonUserLongitude"));
        record.setLatitude(VanaUtils.getPreference(context, "commonUserLatitude"));
        record.setLvrylb(VanaUtils.genderTextToCode(humanTypeSpinner.getText().toString()));
        record.setLvrylx(VanaUtils.personTypeTextToCode(humanTypeSpinner.getText().toString()));
        record.setLvzjzl(VanaUtils.convertIdType(cardTypeSpinner.getText().toString()));
        record.setLvxm(nameEdit.getText().toString());
        record.setLvgmsfhm(idCardEdit.getText().toString());
        record.setLvlxdh(phoneEdit.getText().toString());
        record.setHjdz(addressEdit.getText().toString());
        record.setLvxbdm(VanaUtils.genderTextToCode(genderSpinner.getText().toString()));
        // Example: "1990-03-07" loses its dashes and is stored as the number 19900307.
        if (StringUtil.isNotEmpty(birthDateText.getText().toString())) {
            String birth = birthDateText.getText().toString().replaceAll("-", "");
            record.setLvcsrq(Integer.valueOf(birth));
        }
        record.setJzzt(liveStatusSpinner.getText().toString().equals("离开") ? "1" : "0");
        record.setType(liveStatusSpinner.getText().toString().equals("离开") ? "1" : "0");
        if (!humanTypeSpinner.getText().toString().equals("境内人员")
                || !cardTypeSpinner.getText().toString().equals("身份证")
                && !cardTypeSpinner.getText().toString().equals("驾照")) {
            record.setLvgjhdqdm("840");
        }
        //什么类型身份证都传2
        record.setBdrzsfyz("2");
        // Photos from this session replace the record's photo list only when at least one was
        // captured.
        if (zpList.size() != 0) {
            record.setZplist(zpList);
        }
    }

    // 对人员信息进行提交
    private void uploadPersonnel(Context context) {
        List<VanaPersonnelWorkDB> syrklist = new ArrayList<>();
        VanaParameterHeaderOffline parameterHeader = new VanaParameterHeaderOffline();
        // A record without an id is a new entry and is filled from the form; a preloaded stored
        // row is sent with its stored values, not the form's.
        if (workDb.getId() == null) {
            fillRecord(workDb, context);
        }
        parameterHeader.setSystemid(workDb.getSystemIdto());
        parameterHeader.setLatitude(VanaUtils.getPreference(context, "commonUserLatitude"));
        parameterHeader.setLongitude(VanaUtils.getPreference(context, "commonUserLongitude"));
        parameterHeader.setUserid(VanaUtils.getPreference(context, "commonUserId"));
        parameterHeader.setUsertoken(VanaUtils.getPreference(context, "commonApiAuthToken"));
        // bdrzsfyz is overwritten with the image-check result after fillRecord has set it to "2".
        workDb.setBdrzsfyz(checkResult);
        syrklist.add(workDb);
        parameterHeader.setSyrklist(syrklist);
        // The StringJsonAdapter registered for String controls how every string field of the
        // header and records is written in the request JSON.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(String.class, new StringJsonAdapter());
        Gson gson = builder.create();
        String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
        // The endpoint base is chosen by whether the stored base URL contains a fixed marker text:
        // baseUrl when it does, and fallbackBaseUrl when it does not.
        OkGo.<ServerResponse>post(url.contains("拍拍采")
                ? VanaUtils.baseUrl + "/api/2.2/policeinsert/shhcj_xxba_dj.html"
                : VanaUtils.fallbackBaseUrl + "/api/2.2/policeinsert/shhcj_xxba_dj.html").tag(context)
                .upJson(gson.toJson(parameterHeader))
                .execute(new ResponseCallback<ServerResponse>() {
                    @Override
                    public void onSuccess(Response<ServerResponse> response) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (response != null) {
                            // A 200 code means the server accepted the record: a stored local row
                            // is deleted, the camera files are removed, result code 20 is set and
                            // the screen closes.
                            if (response.body().code == 200) {
                                if (workDb.getId() != null) {
                                    personnelDao.delete(workDb);
                                }
                                NetworkUtil.showToast("上传成功！", false);
                                if (photoUri != null) {
                                    FileUtil.deleteFileByUri(AddOfflinePersonnelActivity.this, photoUri);
                                }
                                if (!TextUtils.isEmpty(cameraPath)) {
                                    File file = new File(cameraPath);
                                    if (file.isFile() && file.exists()) {
                                        file.delete();
                                    }
                                }
                                Intent intent = new Intent(AddOfflinePersonnelActivity.this, PersonnelActivity.class);
                                setResult(20, intent);
                                finish();
                            } else {
                                // Codes other than 200 go to VanaUtils.handleApiError, and the
                                // form stays open.
                                VanaUtils.handleApiError(AddOfflinePersonnelActivity.this, response.body().code, response.body().msg);
                            }
                        } else {
                            NetworkUtil.showToast("网络不佳", false);
                        }
                    }

                    @Override
                    public void onError(Response<ServerResponse> response) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Network or parse failures close the loading dialog and show the
                        // exception message.
                        NetworkUtil.showToast(response.getException().getMessage(), false);
                    }
                });
    }

    /**
     * Sticky subscriber that loads a stored record into the form for editing or upload; it can run
     * during register() in onCreate. It fills the fields and the photo pager, locks both type
     * spinners, and then removes all sticky events so the record is not delivered again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(VanaPersonnelWorkDB data) {
        // Replacing workDb gives the record its database id, which uploadPersonnel and the upload
        // success handler use to tell a stored row from a new entry.
        workDb = data;
        // Only non-empty photo file names are shown in the pager; with no photos, the pager
        // container is hidden.
        if (data.getZplist() != null && data.getZplist().size() > 0) {
            for (int i = 0; i < data.getZplist().size(); i++) {
                VanaPersonnelZpList zp = data.getZplist().get(i);
                if (!TextUtils.isEmpty(zp.getRkzpurl())) {
                    picturePaths.add(zp.getRkzpurl());
                }
            }
            flContainer.setVisibility(View.VISIBLE);
            // Keeping two pages on each side of the current one alive keeps adjacent photos loaded
            // while swiping.
            imagesViewPager.setOffscreenPageLimit(2);
            PicturePagerAdapter mAdapter = new PicturePagerAdapter(this, picturePaths);
            imagesViewPager.setAdapter(mAdapter);
            // The counter starts as "1/n" for n photo names, and onPageSelected updates it after
            // that.
            imagesViewPager.setCurrentItem(pageIndex);
            serialNumberText.setText((pageIndex + 1) + "/" + picturePaths.size());
            imagesViewPager.addOnPageChangeListener(this);
        } else {
            flContainer.setVisibility(View.GONE);
        }
        systemId = data.getSystemIdto();
        addressQrcodeText.setText(data.getSystemIdto());
        nameEdit.setText(data.getLvxm());
        idCardEdit.setText(data.getLvgmsfhm());
        phoneEdit.setText(data.getLvlxdh() != null ? data.getLvlxdh() : "");
        addressEdit.setText(data.getHjdz());
        // Human and card types are locked for a loaded record, so its type codes cannot change
        // through this form.
        humanTypeSpinner.setFocusable(false);
        humanTypeSpinner.setEnabled(false);
        humanTypeSpinner.setClickable(false);
        humanTypeSpinner.setText(VanaUtils.personTypeCodeToText(data.getLvrylx()));

        cardTypeSpinner.setFocusable(false);
        cardTypeSpinner.setEnabled(false);
        cardTypeSpinner.setClickable(false);
        // The stored card type code is passed through convertIdType before it is shown.
        cardTypeSpinner.setText(VanaUtils.convertIdType(data.getLvzjzl()));
        genderSpinner.setText(VanaUtils.genderCodeToText(data.getLvxbdm()));
        birthDateText.setText("" + data.getLvcsrq());
        // A jzzt of "0" is shown as 居住 and any other value as 离开; submitPersonnel later proceeds
        // only for 居住.
        liveStatusSpinner.setText(data.getJzzt().equals("0") ? "居住" : "离开");
        // Removes every sticky event, of any type, not just this record.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * 身份证图片校验
     */
    private void checkIdentity(Context context, String img1, String img2) {
        // Sends both base64 images with the user's id and token to the identity-check endpoint,
        // using the same base-URL choice as the upload.
        try {
            JSONObject param = new JSONObject();
            param.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            param.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            param.put("type", "3");
            param.put("img1", img1);
            param.put("img2", img2);
            String url = VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL");
            OkGo.<ServerResponse>post(url.contains("拍拍采")
                    ? VanaUtils.baseUrl + "/api/2.2/ai/identificat.html"
                    : VanaUtils.fallbackBaseUrl + "/api/2.2/ai/identificat.html")
                    .tag(context)
                    .upJson(param)
                    .execute(new ResponseCallback<ServerResponse>() {

                @Override
                public void onSuccess(Response<ServerResponse> response) {
                    if (response != null) {
                        if (response.body().code == 200) {
                            // The result arrives as a Double: 0.0 sets checkResult "0" and 1.0
                            // sets "1"; any other value leaves checkResult unchanged, and the
                            // record is submitted either way.
                            double status = (Double) response.body().result;
                            if (status == 0.0) {
                                checkResult = "0";
                            } else if (status == 1.0) {
                                checkResult = "1";
                            }
                            submitPersonnel();
                        } else {
                            VanaUtils.handleApiError(AddOfflinePersonnelActivity.this, response.body().code, response.body().msg);
                            // Code 300 keeps the loading dialog open because the check below still
                            // submits the record.
                            if (response.body().code != 300 && loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                        // Code 300 marks a failed check, recorded as "0", and the record is
                        // submitted anyway.
                        if (response.body().code == 300) {
                            //AI识别失败
                            checkResult = "0";
                            submitPersonnel();
                        }
                    }
                }

                @Override
                public void onError(Response<ServerResponse> response) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * viewPager监听事件
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Updates the "position/total" counter; for example, selecting index 1 of three photos shows
     * "2/3".
     */
    @Override
    public void onPageSelected(int i) {
        serialNumberText.setText((i + 1) + "/" + picturePaths.size());
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
