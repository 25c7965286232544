/*
 * Runs a form screen that either creates an employee record or edits one handed over as a sticky
 * EventBus event, and posts the result as JSON to the server. Photos come from the system camera
 * or a card-recognition activity. They are rotated and compressed, then uploaded to cloud storage,
 * and the returned URLs are kept in fields and in a photo list. Card photos can go to a
 * recognition service that fills in the form. On upload, the click listener validates the input
 * and may ask for confirmation. It may also compare the portrait with the card photo before
 * validateAndSubmit, checkAndSubmit and uploadEmployee run in that order. The fields pickMode,
 * identifyResult and the two Base64 images carry state between the asynchronous callbacks, so
 * their values when a callback fires decide what it does.
 */
package com.lannelor.vanalyasis.view.unit;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaEmployedEntity;
import com.lannelor.vanalyasis.bean.VanaIdentificatIDCard;
import com.lannelor.vanalyasis.bean.VanaParameterHeader;
import com.lannelor.vanalyasis.bean.VanaPicture;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.click.DebouncedClickListener;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.greendao.entity.VanaWifiDB;
import com.lannelor.vanalyasis.greendao.gen.VanaWifiDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.image.BitmapUtil;
import com.lannelor.vanalyasis.passport.sdk.utils.PermissionActivity;
import com.lannelor.vanalyasis.passport.sdk.utils.PermissionChecker;
import com.lannelor.vanalyasis.passport.sdk.utils.DeviceInfo;
import com.lannelor.vanalyasis.passport.sdk.utils.PreferenceHelper;
import com.lannelor.vanalyasis.passportreader.sdk.CameraActivity;
import com.lannelor.vanalyasis.util.AesEncryptor;
import com.lannelor.vanalyasis.util.DateUtil;
import com.lannelor.vanalyasis.util.FileUtil;
import com.lannelor.vanalyasis.util.FileUtils;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.IdCardUtil;
import com.lannelor.vanalyasis.util.StringUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;
import com.lannelor.vanalyasis.view.fragment.WatermarkDrawable;
import com.lannelor.vanalyasis.view.house.EditSpinner;
import com.lannelor.vanalyasis.view.house.StringJsonAdapter;
import com.lannelor.vanalyasis.view.personnel.DatePickerHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加或修改从业人员
 */
public class AddEmployeeActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Paths of the cropped and full card images returned by the recognition activity. They are
     * static, so they outlive this instance. When pickMode is 6, uploadPicture reads cutPagePath
     * to show the card preview.
     */
    public static String cutPagePath = "";
    public static String fullPagePath = "";
    /**
     * Permissions checked as one set before the recognition camera starts. If any one is missing,
     * PermissionActivity is started in place of the camera.
     */
    public static final String[] PERMISSIONS = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA",
            "android.permission.READ_PHONE_STATE", "android.permission.VIBRATE", "android.permission.INTERNET"};
    /**
     * Each view field is bound by its resource id in the layout that onCreate sets with
     * setContentView. onCreate touches none of them before that call.
     */
    @ViewInject(id = R.id.rl_gender)
    RelativeLayout genderLayout;
    @ViewInject(id = R.id.ll_gender)
    LinearLayout genderLinearLayout;
    @ViewInject(id = R.id.rl_date_birth)
    RelativeLayout birthLayout;
    @ViewInject(id = R.id.lottie_animation_view)
    LottieAnimationView animationView;
    /**
     * The collector, collection-time, reviewer and review-time rows. fillEmployee makes them
     * visible only when an existing record is loaded.
     */
    @ViewInject(id = R.id.rl_collection_per)
    RelativeLayout collectionPerLayout;
    @ViewInject(id = R.id.add_personnel_collection_per)
    EditText collectionPerEdit;
    @ViewInject(id = R.id.add_personnel_collection_time)
    EditText collectionTimeEdit;
    @ViewInject(id = R.id.add_personnel_shr)
    EditText shrEdit;
    @ViewInject(id = R.id.add_personnel_shsj)
    EditText shsjEdit;
    @ViewInject(id = R.id.add_personnel_data_source)
    EditText dataSourceEdit;
    /**
     * Extra rows that fillEmployee shows only for records whose data-source code is 3 or 4. They
     * stay as the layout defines them for new records.
     */
    @ViewInject(id = R.id.ll3)
    LinearLayout ll3Layout;
    @ViewInject(id = R.id.ll4)
    LinearLayout ll4Layout;
    @ViewInject(id = R.id.ll5)
    LinearLayout ll5Layout;
    @ViewInject(id = R.id.scrollView)
    ScrollView scrollView;
    private VanaWifiDBDao wifiDao;
    /**
     * The record being edited. It stays null for a new record, and checkAndSubmit uses that to
     * decide between comparing fields and uploading directly.
     */
    private VanaEmployedEntity employee;
    /**
     * Cloud descriptors of the last uploaded portrait and card photo. When a new photo of the same
     * kind is taken, the old cloud file is deleted by its file name and directory path before the
     * new one is uploaded.
     */
    private VanaPicture avatarPicture;
    private VanaPicture cardPicture;
    @ViewInject(id = R.id.title_right)
    TextView titleRightView;
    @ViewInject(id = R.id.title_left)
    TextView backButton;
    @ViewInject(id = R.id.title)
    TextView titleView;
    @ViewInject(id = R.id.address_tv)
    TextView addressTv;
    @ViewInject(id = R.id.add_personnel_name_et)
    EditText nameEdit;
    @ViewInject(id = R.id.spinner_human_type)
    RadioGroup humanTypeGroup;
    @ViewInject(id = R.id.rb_chin)
    RadioButton rbChin;
    @ViewInject(id = R.id.rb_chout)
    RadioButton rbChout;
    @ViewInject(id = R.id.spinner_human_card_type)
    EditSpinner cardTypeSpinner;
    @ViewInject(id = R.id.add_personnel_idCard_et)
    EditText idCardEdit;
    @ViewInject(id = R.id.add_personnel_address_et)
    EditText addressEdit;
    @ViewInject(id = R.id.add_personnel_practitioner_status_et)
    RadioGroup statusGroup;
    @ViewInject(id = R.id.rb_status_live)
    RadioButton rbStatusLive;
    @ViewInject(id = R.id.rb_status_off)
    RadioButton rbStatusOff;
    @ViewInject(id = R.id.add_personnel_phone_et)
    EditText phoneEdit;
    @ViewInject(id = R.id.add_personnel_gender_et)
    RadioGroup genderGroup;
    @ViewInject(id = R.id.rb_gender_man)
    RadioButton rbGenderMan;
    @ViewInject(id = R.id.rb_gender_woman)
    RadioButton rbGenderWoman;
    @ViewInject(id = R.id.rb_gender_other)
    RadioButton rbGenderOther;
    @ViewInject(id = R.id.add_personnel_date_birth_et)
    TextView birthDateTv;
    @ViewInject(id = R.id.add_personnel_post_et)
    EditText postEdit;
    @ViewInject(id = R.id.add_personnel_post_date_et)
    TextView postDateTv;
    @ViewInject(id = R.id.add_personnel_our_time_et)
    TextView ourTimeTv;
    @ViewInject(id = R.id.add_personnel_camera)
    ImageView cameraImage;
    @ViewInject(id = R.id.add_personnel_avatar)
    ImageView avatarImage;
    @ViewInject(id = R.id.rl_add_personnel_our_time_et)
    RelativeLayout ourTimeLayout;
    private TimePickerView birthPicker;
    private TimePickerView ourTimePicker;
    private TimePickerView postDatePicker;
    /**
     * Address id, address text, standard-address id and employer id from the launching intent. The
     * two Long ids stay 0 when the extras are absent, and uploadEmployee sends them in the request
     * header.
     */
    private String addressId = "";
    private String addressData = "";
    private Long idbzdz = 0L;
    private Long sydwId = 0L;
    /**
     * Says which kind of photo the pending result belongs to. The values are -1 for a portrait, 1
     * for an ID card or driving licence photo that is then recognised, 5 for another card photo
     * that is uploaded only, and 6 for a cropped page from the recognition activity. The upload
     * callback reads it again, so the value at callback time decides how the URL is filed.
     */
    private int pickMode = 0;
    private String imagePath = "";
    /**
     * The unmasked name and ID number of the edited record. At submit time, any field whose text
     * still contains an asterisk is swapped back to these originals.
     */
    private String originalName;
    private String originalIdNum;
    private String cameraPath = "";
    /**
     * Photo entries sent with the record. Each successful upload appends one entry, typed 1 for a
     * portrait or 2 for a card image.
     */
    private List<VanaEmployedEntity.Rkdjzps> rkzpList = new ArrayList<>();
    /**
     * Cloud URLs of the current portrait and card photo. The portrait-to-card comparison runs only
     * when both are non-empty.
     */
    private String avatarUrl = "";
    private String cardUrl = "";
    private boolean isEditMode = false;
    /**
     * The unmasked phone number of the edited record, restored in place of masked phone text at
     * validation and upload.
     */
    private String originalPhone = "";
    /**
     * Set during validation. A name of four or more characters, or an ID number that fails the
     * checksum test, leads to a confirmation dialog before submitting.
     */
    private boolean nameSuspicious = false;
    private boolean idCardSuspicious = false;
    private LoadingDialog loadingDialog;
    /**
     * The comparison outcome sent as bdrzsfyz. It is 2 when either photo is missing, 0 or 1 from
     * the comparison service, and 0 when the service answers with code 300 or the request fails.
     */
    private String identifyResult;
    /**
     * Base64 text of the compressed portrait and card bitmaps, falling back to the uncompressed
     * bitmap when compression yields null. Only the type 3 comparison request sends them.
     */
    private String avatarBase64 = null;
    private String cardBase64 = null;
    /**
     * Where the system camera writes its full-size photo, kept as a path and as the content URI
     * handed to the camera. Both are deleted in onDestroy and after a successful save.
     */
    private String cameraFilePath = "";
    private Uri cameraImageUri;
    /**
     * Request code for the system camera, 0x110 (272 in decimal). The recognition activity uses
     * 1000, so onActivityResult can tell the two apart.
     */
    private int cameraRequestCode = 0x110;
    /**
     * Recognition type for the card photo: 1 for an ID card, 4 for a driving licence, 5 for any
     * other document. Type 5 is never sent for recognition.
     */
    private String cardTypeCode = "";
    /**
     * The current radio choices, stored as their visible labels: domestic person, employed and
     * male at start. onCheckedChanged keeps them in step, and uploadEmployee converts them to
     * codes.
     */
    private String personTypeText = "境内人员";
    private String employStatus = "在职";
    private String genderText = "男";
    private String exceptionMsg;
    /**
     * Builds the form with its defaults and date pickers, then registers for a sticky record and
     * reads the intent extras. The order of the last steps matters, as noted below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_practitioners);
        backButton.setText(R.string.back_name);
        titleView.setText(R.string.add_employed);
        titleRightView.setText(R.string.upload);
        backButton.setOnClickListener(this);
        titleRightView.setOnClickListener(uploadListener);
        // The scroll view background is a watermark drawn from the single text stored under the
        // COMMON_WATER_TEXT preference.
        List<String> waterMarkStr = new ArrayList<>();
        waterMarkStr.add(VanaUtils.getPreference(this, "COMMON_WATER_TEXT"));
        WatermarkDrawable drawable = new WatermarkDrawable(this, waterMarkStr, -30, 13);
        scrollView.setBackground(drawable);
        cameraImage.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        ourTimeTv.setOnClickListener(this);
        postDateTv.setOnClickListener(this);
        birthDateTv.setOnClickListener(this);
        // The card-type field is select-only. The post defaults to a fixed job label and its start
        // date to today's compact date, so a new record needs no typing for these required fields.
        cardTypeSpinner.setEditable(false);
        // 默认工种
        postEdit.setText("工人");
        postDateTv.setText(DateUtil.getCurrentCompactDate());

        // One listener serves all three radio groups. Their button ids are distinct, so
        // onCheckedChanged can switch on the id alone. The listeners must be attached before the
        // EventBus registration below, because fillEmployee relies on them to update the stored
        // labels.
        humanTypeGroup.setOnCheckedChangeListener(this);
        genderGroup.setOnCheckedChangeListener(this);
        statusGroup.setOnCheckedChangeListener(this);

        // 日期选择器
        birthPicker = new DatePickerHelper().showDatePicker(this, birthDateTv,
                getResources().getString(R.string.human_date_birth));
        ourTimePicker = new DatePickerHelper().showDatePicker(this, ourTimeTv,
                getResources().getString(R.string.human_our_date));
        postDatePicker = new DatePickerHelper().showDatePicker(this, postDateTv,
                getResources().getString(R.string.human_post_date));
        // 证件类型下拉
        VanaUtils.setSpinnerItems(this,
                getResources().getStringArray(R.array.card_type), cardTypeSpinner);
        // Starts on the first card type with the leaving-date row hidden. It stores nMainId 2,
        // which onActivityResult reads to choose the ID-card field order when parsing recognition
        // text.
        cardTypeSpinner.setSelection(0);
        ourTimeLayout.setVisibility(View.GONE);
        PreferenceHelper.putInt(getApplicationContext(), "nMainId", 2);
        // In effect, positions 0 and 1 hide the gender and birth-date rows, and any other position
        // shows them for manual entry. On upload, the ID card and driving licence types get their
        // gender and birth date from the number.
        cardTypeSpinner.setOnItemClickListener((parent, selectedView, position, id) -> {
            // 证件类型切换: 决定性别/出生日期字段的显隐
            if (!"1".equals("1")) {
                if (position == 0) {
                    PreferenceHelper.putInt(getApplicationContext(), "nMainId", 2);
                    genderLayout.setVisibility(View.GONE);
                    genderLinearLayout.setVisibility(View.GONE);
                    birthLayout.setVisibility(View.GONE);
                } else if (position == 1) {
                    PreferenceHelper.putInt(getApplicationContext(), "nMainId", 5);
                    genderLayout.setVisibility(View.GONE);
                    genderLinearLayout.setVisibility(View.GONE);
                    birthLayout.setVisibility(View.GONE);
                } else {
                    genderLayout.setVisibility(View.VISIBLE);
                    genderLinearLayout.setVisibility(View.VISIBLE);
                    birthLayout.setVisibility(View.VISIBLE);
                }
            } else if (position != 0 && position != 1) {
                genderLayout.setVisibility(View.VISIBLE);
                genderLinearLayout.setVisibility(View.VISIBLE);
                birthLayout.setVisibility(View.VISIBLE);
            } else {
                genderLayout.setVisibility(View.GONE);
                genderLinearLayout.setVisibility(View.GONE);
                birthLayout.setVisibility(View.GONE);
            }
        });
        // 性别/出生日期默认隐藏
        genderLayout.setVisibility(View.GONE);
        genderLinearLayout.setVisibility(View.GONE);
        birthLayout.setVisibility(View.GONE);
        // With a main-thread subscriber registered from the main thread, a pending sticky
        // VanaEmployedEntity is delivered during this call. That means fillEmployee runs before
        // readIntentExtras below.
        EventBus.getDefault().register(this);
        wifiDao = LocalDbManager.getDaoSession().getVanaWifiDBDao();
        // The loading animation is read asynchronously from assets, and setLottieComposition
        // starts it when the composition arrives.
        LottieComposition.Factory.fromAssetFileName(this, "animation-loadings.json",
                composition -> setLottieComposition(composition));
        // 读取Intent Extras: 地址ID/地址数据/从业单位ID/标准地址ID
        readIntentExtras();
    }

    /**
     * 设置Lottie加载动画
     */
    private void setLottieComposition(LottieComposition composition) {
        // A null composition leaves the view untouched. Playback starts a third of the way in and
        // loops until onStop or hideLoading cancels it.
        if (composition != null) {
            animationView.setComposition(composition);
            animationView.setImageAssetsFolder("images/");
            animationView.setProgress(0.33f);
            animationView.loop(true);
            animationView.playAnimation();
        }
    }

    /**
     * 接收EventBus推送的从业人员实体(粘性事件), 进入编辑模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(VanaEmployedEntity employed) {
        // Fills the form from the delivered record and switches the screen into edit mode.
        fillEmployee(employed);
    }

    /**
     * 初始化人员信息(编辑模式)
     */
    private void fillEmployee(VanaEmployedEntity employed) {

        titleView.setText("修改从业人员");
        this.employee = employed;
        // Clearing sticky events stops the same record from being replayed into the next instance
        // of this screen. Without it, that instance would also open in edit mode.
        EventBus.getDefault().removeAllStickyEvents();
        isEditMode = true;
        originalName = employed.getLvxm();
        originalIdNum = employed.getLvgmsfhm();
        originalPhone = employed.getLvlxdh();
        // The name and ID are shown masked. Any field still holding an asterisk at submit time is
        // replaced by the stored original, so only retyped values reach the server.
        nameEdit.setText(VanaUtils.maskName(employed.getLvxm()));
        // 人员类型不可修改
        humanTypeGroup.setFocusable(false);
        humanTypeGroup.setEnabled(false);
        humanTypeGroup.setClickable(false);
        // Checking a person-type button fires onCheckedChanged, which resets the card type and row
        // visibility. The lines after this run later and override those defaults with the record's
        // own card type. Any lvrylb other than 1 selects the overseas button.
        if (employed.getLvrylb().equals("1")) {
            rbChin.setChecked(true);
        } else {
            rbChout.setChecked(true);
        }
        cardTypeSpinner.setText(VanaUtils.convertIdType(String.valueOf(employed.getLvzjzldm())));
        // This follows the same rule as the card-type selection: an ID card hides the gender and
        // birth rows, and every other type shows them.
        if (VanaUtils.convertIdType(String.valueOf(employed.getLvzjzldm())).equals("身份证")) {
            genderLayout.setVisibility(View.GONE);
            genderLinearLayout.setVisibility(View.GONE);
            birthLayout.setVisibility(View.GONE);
        } else {
            genderLayout.setVisibility(View.VISIBLE);
            genderLinearLayout.setVisibility(View.VISIBLE);
            birthLayout.setVisibility(View.VISIBLE);
        }
        idCardEdit.setText(VanaUtils.maskIdCard(employed.getLvgmsfhm()));
        // 联系方式脱敏显示(隐藏中间4位)
        if (employed.getLvlxdh() != null) {
            // Masks characters 4 to 7. For example, 13812345678 becomes 138****5678.
            // StringBuilder.replace clamps the end index, so a short value such as 12345 becomes
            // 123****.
            StringBuilder sbPhone = new StringBuilder(employed.getLvlxdh());
            if (sbPhone.length() >= 3) {
                sbPhone.replace(3, 7, "****");
            }
            phoneEdit.setText(sbPhone.toString());
        } else {
            phoneEdit.setText("");
        }
        addressEdit.setText(employed.getHjdz());
        // The stored gender code is turned into a label. Male and female pick their buttons, and
        // any other label picks the third button. That also updates genderText through the
        // listener.
        if (VanaUtils.genderCodeToText(employed.getLvxbdm()).equals("男")) {
            rbGenderMan.setChecked(true);
        } else if (VanaUtils.genderCodeToText(employed.getLvxbdm()).equals("女")) {
            rbGenderWoman.setChecked(true);
        } else {
            rbGenderOther.setChecked(true);
        }
        // Birth and start dates are stored as integers, so they are shown as plain digits, such as
        // 19900307.
        birthDateTv.setText(String.valueOf(employed.getLvcsrq()));
        // 在职状态, 离职时显示 ourTimeLayout
        if (employed.getCyzt() != null) {
            // Only code 1 means employed, and any other non-null code checks the leaving button.
            // The listener updates employStatus, which the check below reads. With a null code,
            // the default employed label stays.
            if (employed.getCyzt().equals("1")) {
                rbStatusLive.setChecked(true);
            } else {
                rbStatusOff.setChecked(true);
            }
        }
        if (employStatus.equals("离职")) {
            ourTimeLayout.setVisibility(View.VISIBLE);
        } else {
            ourTimeLayout.setVisibility(View.GONE);
        }
        postEdit.setText(employed.getLvgw());
        postDateTv.setText(String.valueOf(employed.getLvsgrq()));
        collectionPerLayout.setVisibility(View.VISIBLE);
        collectionPerEdit.setText(employed.getCjr() == null ? "" : employed.getCjr());
        collectionTimeEdit.setText(employed.getCjsj() == null ? "" : employed.getCjsj());
        shrEdit.setText(employed.getShr() == null ? "" : employed.getShr());
        shsjEdit.setText(employed.getShsj() == null ? "" : employed.getShsj());
        // The data-source code is shown as text. The string prefix turns a null label into the
        // text null.
        dataSourceEdit.setText("" + VanaUtils.appCodeToText(employed.getSjcjly()));
        // 数据来源为3或4时显示 ll3/ll4/ll5
        if (employed.getSjcjly() != null) {
            if (employed.getSjcjly().equals("3") || employed.getSjcjly().equals("4")) {
                ll3Layout.setVisibility(View.VISIBLE);
                ll4Layout.setVisibility(View.VISIBLE);
                ll5Layout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each label is stored trimmed from its button text. Later checks compare employStatus
        // with the leaving label, so the button texts decide which branch validation and upload
        // take.
        switch (checkedId) {
            case R.id.rb_gender_man:
                genderText = rbGenderMan.getText().toString().trim();
                break;
            case R.id.rb_gender_woman:
                genderText = rbGenderWoman.getText().toString().trim();
                break;
            case R.id.rb_gender_other:
                genderText = rbGenderOther.getText().toString().trim();
                break;
            case R.id.rb_status_live:// 在职
                ourTimeLayout.setVisibility(View.GONE);
                employStatus = rbStatusLive.getText().toString().trim();
                break;
            case R.id.rb_status_off:// 离职
                ourTimeLayout.setVisibility(View.VISIBLE);
                employStatus = rbStatusOff.getText().toString().trim();
                break;
            // A domestic person resets the card type to position 0 and hides the gender and birth
            // rows. An overseas person selects position 2 and shows the rows for manual entry.
            case R.id.rb_chin:// 境内人员
                genderLayout.setVisibility(View.GONE);
                genderLinearLayout.setVisibility(View.GONE);
                birthLayout.setVisibility(View.GONE);
                cardTypeSpinner.setSelection(0);
                idCardEdit.setEnabled(true);
                addressEdit.setEnabled(true);
                personTypeText = rbChin.getText().toString().trim();
                break;
            case R.id.rb_chout:// 境外人员
                cardTypeSpinner.setSelection(2);
                idCardEdit.setEnabled(true);
                addressEdit.setEnabled(true);
                genderLayout.setVisibility(View.VISIBLE);
                genderLinearLayout.setVisibility(View.VISIBLE);
                birthLayout.setVisibility(View.VISIBLE);
                personTypeText = rbChout.getText().toString().trim();
                break;
            default:
                break;
        }
    }

    /**
     * 上传按钮监听器: 校验输入, 必要时弹出确认对话框, 再进行人证比对或直接提交
     */
    private DebouncedClickListener uploadListener = new DebouncedClickListener(){
        // Runs once per tap because of the debounce. Every early return leaves the form unchanged,
        // so the user can correct it and tap again.
        @Override
        public void onSingleClick(View arg0) {
        // No network stops the attempt before anything is read or uploaded.
        if (!NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
            NetworkUtil.showToast("手机网络连接不可用，请重新连接",false);
            return;
        }
        String name = nameEdit.getText().toString();
        String idCard = idCardEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        // Masked text is swapped for the originals before the checks. Otherwise the asterisk would
        // trip the illegal-character test below. Only the ID and the phone are swapped here; the
        // name is checked as shown.
        if (isEditMode) {// 编辑模式下使用脱敏前的原始数据
            if (!idCard.equals("") && idCard.contains("*")) {
                idCard = originalIdNum;
            }
            if (!phone.equals("") && phone.contains("*")) {
                phone = originalPhone;
            }
        }
        // These five values are required at this stage. The birth date and leaving date are
        // checked later in validateAndSubmit, after they may have been derived from the ID number.
        if (StringUtil.isEmpty(name)||StringUtil.isEmpty(idCard)||StringUtil.isEmpty(phone)
                || StringUtil.isEmpty(postEdit.getText().toString())||StringUtil.isEmpty(postDateTv.getText().toString())) {
            NetworkUtil.showToast("请输入必填信息！",false);
            return;
        }
        if (!StringUtil.isEmpty(phone)){
            // The phone must be 7 to 13 characters long, inclusive. An 11-digit mobile number
            // passes, and a 6-digit number is rejected and the field is made focusable.
            if (phone.length() < 7 || phone.length() > 13){
                phoneEdit.setFocusable(true);
                Toast.makeText(AddEmployeeActivity.this, "联系方式不合法，请重新输入！", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // A name of four or more characters is only flagged, not rejected. A three-character name
        // clears the flag.
        if (name.length()>=4){// 姓名过长视为可能异常
            nameSuspicious = true;
        } else {
            nameSuspicious = false;
        }
        if (!StringUtil.isEmpty(idCard)){
            // The character class holds parentheses, slash, vertical bar, space, backslash, colon,
            // asterisk, question mark, double quote and angle brackets. Any of them anywhere in
            // the ID number rejects it.
            if (idCard.matches("^.*[(/) | (\\\\) | (:) | (\\*) | (\\?) | (\") | (<) | (>)].*$")){// 含非法字符
                NetworkUtil.showToast("身份证格式不对!",false);
                return;
            } else {
                // Only ID cards and driving licences get the 18-character rule and the checksum
                // test. A wrong length stops here, while a failed checksum only marks the number
                // as suspicious for confirmation.
                if (cardTypeSpinner.getText().toString().equals("身份证") || cardTypeSpinner.getText().toString().equals("驾照")) {
                    if (idCard.length() != 18) {
                        NetworkUtil.showToast("身份证格式不对!",false);
                        return;
                    } else {
                        if (!IdCardUtil.isValidIdCard(idCard)){
                            idCardEdit.setFocusable(true);
                            idCardSuspicious = true;
                        } else {
                            idCardSuspicious = false;
                        }
                    }
                }
            }
        }
        // The three flag combinations exclude each other, so at most one dialog opens. The dialog
        // returns at once. Its confirm button repeats the birth-date and submit steps of the
        // unflagged path below, and cancelling ends the attempt.
        if (nameSuspicious && idCardSuspicious){
            showConfirmDialog("姓名信息与身份证号码可能存在异常, 是否提交?",idCard,true);
        }
        if (nameSuspicious && !idCardSuspicious){
            showConfirmDialog("姓名信息可能存在异常, 是否提交?", idCard, false);
        }
        if (!nameSuspicious && idCardSuspicious){
            showConfirmDialog("身份证号码可能存在异常, 是否提交?",idCard,true);
        }
        // 根据证件号码设置性别
        if (cardTypeSpinner.getText().toString().equals("身份证") || cardTypeSpinner.getText().toString().equals("驾照")) {
            if (IdCardUtil.getGenderFromIdCard(idCard)==0){
                rbGenderWoman.setChecked(true);
            } else if (IdCardUtil.getGenderFromIdCard(idCard)==1){
                rbGenderMan.setChecked(true);
            } else {
                rbGenderOther.setChecked(true);
            }
        }
        // An 18-character number supplies its characters 7 to 14 as yyyyMMdd. A 15-character
        // number supplies characters 7 to 12 with 19 in front, so 850612 becomes 19850612. Other
        // lengths leave the birth date as entered.
        if (!nameSuspicious && !idCardSuspicious) {// 从证件号码取出生日期
            if (idCard.length() == 15) {
                birthDateTv.setText("19"+idCard.substring(6, 12));
            }else if (idCard.length() == 18){
                birthDateTv.setText(idCard.substring(6, 14));
            }
            // When both photos are uploaded, identifyCard sets identifyResult and submits from its
            // callback. Otherwise 2 marks that no comparison took place, and the form is submitted
            // at once.
            if (!avatarUrl.equals("") && !cardUrl.equals("")) {
                identifyCard(AddEmployeeActivity.this,"3",avatarUrl,cardUrl);// 人像与证件照比对
            } else {
                identifyResult = "2";
                validateAndSubmit();
            }
        }
        }
    };

    /**
     * 校验必填项后提交, 离职状态下离职日期也为必填
     */
    private void validateAndSubmit() {
    // Reads the text fields directly, so masked values count as filled. A leaving employee also
    // needs a leaving date, and everyone needs a birth date, whether typed, picked or derived from
    // the number.
    if (employStatus.equals("离职")) {
        if (StringUtil.isNotEmpty(nameEdit.getText().toString())&&
                StringUtil.isNotEmpty(idCardEdit.getText().toString())&&
                StringUtil.isNotEmpty(phoneEdit.getText().toString())&&
                StringUtil.isNotEmpty(birthDateTv.getText().toString())&&
                StringUtil.isNotEmpty(postEdit.getText().toString())&&
                StringUtil.isNotEmpty(postDateTv.getText().toString())&&
                StringUtil.isNotEmpty(ourTimeTv.getText().toString())) {
            checkAndSubmit(this);
        } else {
            NetworkUtil.showToast("请输入必填信息！",false);
        }
    } else {
        if (StringUtil.isNotEmpty(nameEdit.getText().toString())&&
                StringUtil.isNotEmpty(idCardEdit.getText().toString())&&
                StringUtil.isNotEmpty(phoneEdit.getText().toString())&&
                StringUtil.isNotEmpty(birthDateTv.getText().toString())&&
                StringUtil.isNotEmpty(postEdit.getText().toString())&&
                StringUtil.isNotEmpty(postDateTv.getText().toString())) {
            checkAndSubmit(this);
        } else {
            NetworkUtil.showToast("请输入必填信息！",false);
        }
    }
    }

    /**
     * 信息异常确认对话框, 确定后继续提交, 取消则关闭
     */
    private void showConfirmDialog(String msg,String numStr,boolean flag) {
        // Shows the custom confirmation layout in a dialog that cannot be cancelled by tapping
        // outside it. Only its two buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog dialog = builder.create();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.custom_alert_dialog, null);
        dialog.setView(view, 0, 0, 0, 0);
        dialog.setCancelable(false);// 不可“取消”
        dialog.show();
        int width = getWindowManager().getDefaultDisplay().getWidth();// 获取屏幕宽度
        Window window = dialog.getWindow();// 获取窗体
        WindowManager.LayoutParams params = window.getAttributes();// 获取参数
        // The dialog is five sixths of the screen width. On a display 1080 pixels wide, 1080 -
        // 1080/6 = 1080 - 180 = 900 pixels.
        params.width = width - width / 6;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;// 根据内容适应
        params.gravity = Gravity.CENTER;// 居中
        window.setAttributes(params);
        Button left = view.findViewById(R.id.splash_dialog_left);
        Button right = view.findViewById(R.id.splash_dialog_right);
        TextView title = view.findViewById(R.id.tv_dialog_title);
        title.setText(msg);
        title.setTextSize(14f);// 字体大小
        left.setText("确定");
        right.setText("取消");
        // Confirm closes the dialog, then derives the birth date from the number and either runs
        // the photo comparison or submits with result 2. This is the same path an unflagged tap
        // takes.
        left.setOnClickListener(v -> {
            dialog.dismiss();// 关闭
            if (numStr.length() == 15) {
                birthDateTv.setText("19"+numStr.substring(6, 12));
            }else if (numStr.length() == 18){
                birthDateTv.setText(numStr.substring(6, 14));
            }
            if (!avatarUrl.equals("") && !cardUrl.equals("")) {
                identifyCard(this,"3",avatarUrl,cardUrl);
            } else {
                identifyResult = "2";
                validateAndSubmit();
            }
        });
        // Cancel only closes the dialog. The flags stay set until the next tap recomputes them.
        right.setOnClickListener(v -> dialog.dismiss());
    }

    @Override
    public void onClick(View v) {
        // One handler for the back button, both photo buttons and the three date fields, told
        // apart by view id.
        switch (v.getId()){
            case R.id.title_left:// 返回
                finish();
                break;
            case R.id.add_personnel_camera:// 证件拍照
                    // The card type text decides the mode. An ID card gives pickMode 1 with
                    // recognition type 1, a driving licence gives pickMode 1 with type 4, and
                    // anything else gives pickMode 5 with no recognition. In effect, each choice
                    // opens the system camera.
                    String type = cardTypeSpinner.getText().toString();
                    if ("1".equals("1")) {
                        if (type.equals("身份证")) {
                            pickMode = 1;
                            cardTypeCode = "1";
                            openCamera();
                        } else if (type.equals("驾照")) {
                            pickMode = 1;
                            cardTypeCode = "4";
                            openCamera();
                        } else {
                            cardTypeCode = "5";
                            pickMode = 5;
                            openCamera();
                        }
                    } else {
                        if (!type.equals("身份证")&&!type.equals("驾照")) {
                            cardTypeCode = "5";
                            pickMode = 5;
                            openCamera();
                        } else {
                            // On API 23 and later, the recognition activity starts only when no
                            // listed permission is missing; otherwise PermissionActivity gets the
                            // stored nMainId and device code. Its result comes back with request
                            // code 1000.
                            Intent intent = new Intent(this, CameraActivity.class);
                            if (Build.VERSION.SDK_INT >= 23) {
                                PermissionChecker mPermissionChecker = new PermissionChecker(this);
                                if (mPermissionChecker.lacksPermissions(PERMISSIONS)) {
                                    PermissionActivity.start(this
                                            , 0
                                            , PreferenceHelper.getInt(getApplicationContext(),
                                                    "nMainId",2)
                                            , devCode
                                            , 0
                                            , 0
                                            , 0
                                            , PERMISSIONS);//权限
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
                        }
                    }
                break;
            case R.id.add_personnel_avatar:// 人像拍照
                // The portrait uses pickMode -1, which the camera result and the upload callback
                // file as a type 1 photo entry.
                pickMode = -1;
                openCamera();
                break;
            case R.id.add_personnel_date_birth_et:// 出生日期
                // Each picker is shown only if it was created in onCreate.
                if (birthPicker != null) birthPicker.show();
                break;
            case R.id.add_personnel_our_time_et:// 离职日期
                if (ourTimePicker != null) ourTimePicker.show();
                break;
            case R.id.add_personnel_post_date_et:
                if (postDatePicker != null) postDatePicker.show();
                break;
            default:
                break;
        }
    }

    /**
     * 读取地址及单位信息
     */
    private void readIntentExtras() {
        // Bundle.getLong returns 0 for a missing key, and getString returns null. With no address
        // extra, the label is followed by the text null.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            addressId = intent.getExtras().getString("addressid");
            addressData = intent.getExtras().getString("addressdata");
            sydwId = intent.getExtras().getLong("sydwid");
            idbzdz = intent.getExtras().getLong("idbzdz");
        }
        addressTv.setText("地址：" + addressData);
    }

    /***
     * 调用系统相机拍照
     */
    public void openCamera() {
        // Does nothing when no app handles the capture intent. The output file is named from the
        // current time in the pattern yyyyMMdd-HHmmss with a png suffix. Its path and URI are kept
        // because the result is read back from cameraImageUri, not from the returned intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            String fileName = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date()) + ".png";
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            cameraFilePath = file.getAbsolutePath();
            cameraImageUri = FileUtil.getUriForFile(this, file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(intent, cameraRequestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A cancelled capture or recognition leaves pickMode and the
        // earlier photos as they were.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String[] resultParts;
            if (requestCode == cameraRequestCode) {
                // Camera pipeline: copy the captured file with a camera_ prefix, read its EXIF
                // rotation, decode and rotate it upright, then compress it to a compress_ file.
                // That file's path becomes imagePath.
                Uri uri = cameraImageUri;
                File imageFile = FileUtil.getFileFromUri(this, uri);
                File newestFile = FileUtils.saveFileWithPrefix(imageFile, "camera_");
                cameraPath = newestFile.getPath();
                int invokeMethodByName = VanaUtils.getExifRotation(cameraPath);
                Bitmap bitmap = BitmapFactory.decodeFile(cameraPath);
                Bitmap rotateBitmap = VanaUtils.rotateBitmap(bitmap, invokeMethodByName);
                File file = FileUtils.compressBitmapToFile(rotateBitmap, "compress_");
                imagePath = file.getPath();
            // Without a network, the processed photo stays on disk but nothing is uploaded, and a
            // toast asks the user to reconnect.
            if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
                if (!StringUtil.isEmpty(imagePath)) {
                    // For a card photo, the loading animation is shown here and hidden later by
                    // the uploadPicture or identifyCard callbacks. The previous cloud copy is
                    // deleted first, and the Base64 text is kept for a later comparison.
                    if (pickMode == 1) {
                        showLoading();
                        if (cardPicture != null) {
                            deletePicture(this, cardPicture.getFilename(), cardPicture.getDirpath());
                        }
                        try {
                            File cardFile = new File(imagePath);
                            Bitmap cardBitmap = BitmapFactory.decodeFile(cardFile.getPath());
                            Bitmap compressed = BitmapUtil.compressBitmap(cardBitmap, AddEmployeeActivity.this);
                            cardBase64 = VanaUtils.bitmapToBase64(compressed);
                            if (cardBase64 == null) {
                                cardBase64 = VanaUtils.bitmapToBase64(cardBitmap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        uploadPicture(this,imagePath);
                    }
                    // For a portrait, the old cloud portrait is replaced the same way. No loading
                    // animation is shown, because no recognition follows.
                    if (pickMode == -1){
                        if (avatarPicture != null) {
                            deletePicture(this, avatarPicture.getFilename(), avatarPicture.getDirpath());
                        }
                        try {
                            Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
                            Bitmap compressed = BitmapUtil.compressBitmap(originalBitmap, AddEmployeeActivity.this);
                            avatarBase64 = VanaUtils.bitmapToBase64(compressed);
                            if (avatarBase64 == null) {// 压缩失败fallback原始图
                                avatarBase64 = VanaUtils.bitmapToBase64(originalBitmap);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        uploadPicture(this,imagePath);
                    }
                    if (pickMode == 5){// 其他证件类型: 仅上传图片
                        if (cardPicture != null) {
                            deletePicture(this, cardPicture.getFilename(), cardPicture.getDirpath());
                        }
                        // A failure while decoding or encoding is only logged. The upload below
                        // still runs, so the URL can be stored even when the Base64 text is
                        // missing.
                        try {
                            Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
                            Bitmap compressed = BitmapUtil.compressBitmap(originalBitmap, AddEmployeeActivity.this);
                            cardBase64 = VanaUtils.bitmapToBase64(compressed);
                            if (cardBase64 == null) {// 压缩失败fallback原始图
                                cardBase64 = VanaUtils.bitmapToBase64(originalBitmap);
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        uploadPicture(this,imagePath);
                    }
                }
            }else{
                NetworkUtil.showToast("手机网络连接不可用，请重新连接",false);
            }
            }
            // For a recognition result, devCode is refreshed from the result. A cropped page, when
            // present, becomes the card photo under pickMode 6, which uploads and previews it
            // without another recognition call.
            if (requestCode == 1000 && data != null) {  // 证件识别返回
                recogResultText = data.getStringExtra("recogResult");
                devCode = data.getStringExtra("devcode");
                cutPagePath = data.getStringExtra("cutPagePath");
                fullPagePath = data.getStringExtra("fullPagePath");
                mVehicleLicenseFlag = data.getIntExtra("VehicleLicenseflag", 0);
                cropType = data.getIntExtra("nCropType", 0);

                exceptionMsg = data.getStringExtra("exception");
                importRecog = data.getBooleanExtra("importRecog", false);
                if (!TextUtils.isEmpty(cutPagePath)) {
                    if (cardPicture != null) {
                        deletePicture(this, cardPicture.getFilename(), cardPicture.getDirpath());
                    }
                    try {
                        File cardFile = new File(cutPagePath);
                        Bitmap cardBitmap = BitmapFactory.decodeFile(cardFile.getPath());
                        Bitmap compressed = BitmapUtil.compressBitmap(cardBitmap, AddEmployeeActivity.this);
                        cardBase64 = VanaUtils.bitmapToBase64(compressed);
                        if (cardBase64 == null) {
                            cardBase64 = VanaUtils.bitmapToBase64(cardBitmap);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pickMode = 6;
                    uploadPicture(this,cutPagePath);
                }
                // A reported exception is shown as a toast, and the recognised text is not parsed.
                if (exceptionMsg != null && !exceptionMsg.equals("")) {      //有异常
                    NetworkUtil.showToast(exceptionMsg,false);
                } else {
                    // The text is comma-separated label:value pairs whose order depends on
                    // nMainId. For 2 it is name, sex, birth, address and number at indexes 0, 1,
                    // 3, 4 and 5, and index 2 is not read. For 5 it is number, name, sex, address
                    // and birth at 0 to 4. Labels are stripped and dashes dropped from dates.
                    resultParts = recogResultText.split(",");
                    int mainId = PreferenceHelper.getInt(AddEmployeeActivity.this, "nMainId", 2);
                if (mainId == 2) {
                        //识别身份证字段
                        nameEdit.setText(resultParts[0].replace("姓名:", ""));
                        String genderRaw = resultParts[1].replace("性别:", "");
                        switch (genderRaw) {
                            case "男": rbGenderMan.setChecked(true); break;
                            case "女": rbGenderWoman.setChecked(true); break;
                            default: rbGenderOther.setChecked(true); break;
                        }
                        birthDateTv.setText(resultParts[3].replace("出生:", "").replaceAll("-", ""));
                        addressEdit.setText(resultParts[4].replace("住址:", ""));
                        idCardEdit.setText(resultParts[5].replace("公民身份号码:", ""));
                } else if (mainId == 5) {
                        nameEdit.setText(resultParts[1].replace("姓名:", ""));
                        birthDateTv.setText(resultParts[4].replace("出生日期:", "").replaceAll("-", ""));
                        addressEdit.setText(resultParts[3].replace("住址:", ""));
                        idCardEdit.setText(resultParts[0].replace("证号:", ""));
                        String genderRaw = resultParts[2].replace("性别:", "");
                        switch (genderRaw) {
                            case "男": rbGenderMan.setChecked(true); break;
                            case "女": rbGenderWoman.setChecked(true); break;
                            default: rbGenderOther.setChecked(true); break;
                        }
                }
            }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no further events arrive. Then it removes the camera output by URI
        // and by path, and the camera_ copy. The compressed upload file is deleted by
        // uploadPicture's success callback instead.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (cameraImageUri != null) {
            FileUtil.deleteFileByUri(this, cameraImageUri);
        }
        if (cameraFilePath != null) {
            FileUtils.deleteFile(cameraFilePath);
        }
        if (!TextUtils.isEmpty(cameraPath)) {
            File file = new File(cameraPath);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * State copied from the recognition activity result in onActivityResult.
     */
    private boolean importRecog = false;
    private String recogResultText = "";
    private String pendingText = "";
    private boolean hasPendingUpload = false;
    private int mVehicleLicenseFlag = 0;
    private int cropType = 0;

    private List<VanaWifiDB> wifiRecords = new ArrayList<>();
    private List<VanaWifiDB> wifiRecordsCopy = new ArrayList<>();
    /**
     * Device code passed to the recognition activity and the permission screen. It is replaced by
     * the value the recognition activity returns.
     */
    private String devCode = DeviceInfo.DEVICE_CODE;
    @Override
    protected void onStop() {
        super.onStop();
        animationView.cancelAnimation();
    }

    /*上传图片*/
    private void uploadPicture(Context context, String filePath) {
        // Posts the file as the multipart field file with an encrypt token. Tagging the request
        // with the context groups it with this screen's other requests in OkGo.
        try {
            PostRequest<ServerResponse<VanaPicture>> request = OkGo.<ServerResponse<VanaPicture>>post("https://oss.example/ossyun/upload")
                    .tag(context)
                    .params("file", new File(filePath));
            // 加密凭据
            String uuid = "YOUR_TOKEN_PREFIX_" + DateUtil.getCurrentCompactDate();
            String passwd = "YOUR_PICTURE_KEY";
            String encrypt = AesEncryptor.encrypt(uuid, passwd).replace("\n","");
            request.params("encrypt", encrypt);
            request.execute(new ResponseCallback<ServerResponse<VanaPicture>>() {
                @Override
                public void onSuccess(Response<ServerResponse<VanaPicture>> response) {
                // Any response without a URL hides the loading animation. With a URL, the
                // animation stays up in mode 1 until identifyCard finishes.
                if (response == null || response.body().data == null || StringUtil.isEmpty(response.body().data.getUrlpath())) {
                    hideLoading();
                }
                if (response!=null) {
                    VanaPicture vanaPicture = response.body().data;
                    if (vanaPicture!=null) {
                        // The local compressed file is removed once the server returns picture
                        // data. That is why the previews below load from the camera URI, or from
                        // cutPagePath in mode 6.
                        File file = new File(filePath);// 删除本地照片
                        if (file.isFile() && file.exists()) {
                            file.delete();
                        }
                        if (!StringUtil.isEmpty(vanaPicture.getUrlpath())) {
                            // A portrait keeps its URL and cloud descriptor for later replacement,
                            // and adds a type 1 photo entry.
                            if (pickMode == -1) {
                                VanaEmployedEntity.Rkdjzps imageEntity = new VanaEmployedEntity.Rkdjzps();
                                imageEntity.setRkzplx("1");// 人像照片
                                imageEntity.setRkzpurl(vanaPicture.getUrlpath());
                                avatarUrl = vanaPicture.getUrlpath();
                                avatarPicture = vanaPicture;// 云端照片vo
                                rkzpList.add(imageEntity);
                                Glide.with(AddEmployeeActivity.this).load(cameraImageUri)
                                        .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.personnel_avatar).error(R.drawable.personnel_avatar)).into(avatarImage);
                            }
                            // Modes 1 and 5 store a type 2 card entry. Mode 1 then goes straight
                            // into recognition with the new URL as the image, while mode 5 stops
                            // after storing it.
                            if (pickMode == 1 || pickMode == 5) {
                                VanaEmployedEntity.Rkdjzps imageEntity = new VanaEmployedEntity.Rkdjzps();
                                imageEntity.setRkzplx("2");// 证件照片
                                imageEntity.setRkzpurl(vanaPicture.getUrlpath());
                                cardUrl = vanaPicture.getUrlpath();
                                cardPicture = vanaPicture;// 云端照片vo
                                rkzpList.add(imageEntity);
                                Glide.with(AddEmployeeActivity.this).load(cameraImageUri)
                                        .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.photo_pic_card).error(R.drawable.photo_pic_card)).into(cameraImage);
                                if (pickMode == 5) {
                                    // 提前传图不识别
                                } else {
                                    identifyCard(AddEmployeeActivity.this, cardTypeCode, cardUrl, "");
                                }
                            }
                            // A cropped recognition page is filed like a card photo but is not
                            // sent for recognition again.
                            if (pickMode == 6) {
                                VanaEmployedEntity.Rkdjzps imageEntity = new VanaEmployedEntity.Rkdjzps();
                                imageEntity.setRkzplx("2");// 证件照片
                                imageEntity.setRkzpurl(vanaPicture.getUrlpath());
                                cardUrl = vanaPicture.getUrlpath();
                                cardPicture = vanaPicture;// 云端照片vo
                                rkzpList.add(imageEntity);
                                Glide.with(AddEmployeeActivity.this).load(cutPagePath)
                                        .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.drawable.photo_pic_card).error(R.drawable.photo_pic_card)).into(cameraImage);
                            }
                        }
                        }
                    }
                }
                @Override
                public void onError(Response<ServerResponse<VanaPicture>> response) {
                    // A failed upload hides the animation. The previous URL and cloud descriptor
                    // stay in place.
                    super.onError(response);
                    hideLoading();
                }
            });
        } catch (Exception e) {
            // Any exception while building the request, such as a failed encryption, hides the
            // animation so the screen is not left busy.
            e.printStackTrace();
            hideLoading();
        }
    }
    /*删除云端图片*/
    private void deletePicture(Context context,String dirname,String dirpath) {
        // Asks the cloud store to delete a file by its name and directory path. The token also
        // covers both values, so each file gets its own token. The response code is read but
        // changes nothing on screen.
        try {
            PostRequest<ServerResponse> request = OkGo.<ServerResponse>post("https://oss.example/ossyun/delimage")
                    .tag(context)
                    .params("dirname",dirname)
                    .params("dirpath",dirpath);
            // 加密凭据
            String uuidContent = "YOUR_TOKEN_PREFIX_"+DateUtil.getCurrentCompactDate()+"_"+dirname+"_"+dirpath;
            String password = "YOUR_PICTURE_KEY";
            String encrypt = AesEncryptor.encrypt(uuidContent, password).replace("\n","");
            request.params("encrypt", encrypt);
            request.execute(new ResponseCallback<ServerResponse>() {
                @Override
                public void onSuccess(Response<ServerResponse> response) {
                    if (response != null) {
                        int statusCode = response.body().code;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 证件识别(type 1/4)或人像与证件照比对(type 3)
     */
    private void identifyCard(Context context, String cardType,String name,String idCard){
        // Type 1 or 4 posts the card image URL for field recognition. Type 3 posts both Base64
        // images for comparison behind a LoadingDialog. Any other type builds the JSON but sends
        // no request.
        try {
            JSONObject identificatObject = new JSONObject();
            identificatObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            identificatObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            identificatObject.put("type", cardType);
            // Only type 3 uses the stored Base64 images. Other types send the value passed as
            // name, which uploadPicture fills with the card URL, as img1.
            if (cardType.equals("3")) {
                loadingDialog = LoadingDialog.create(this, true);
                loadingDialog.show();
                identificatObject.put("img1", avatarBase64);
                identificatObject.put("img2", cardBase64);
            } else {
                identificatObject.put("img1", name);
            }
            if (cardType.equals("1") || cardType.equals("4")) {
                // The host is VanaUtils.baseUrl when the stored COMMON_BASEURL preference contains
                // a certain marker text, otherwise fallbackBaseUrl. The same rule picks the submit
                // host in uploadEmployee.
                PostRequest<ServerResponse<VanaIdentificatIDCard>>request = OkGo.<ServerResponse<VanaIdentificatIDCard>>post(VanaUtils.getPreference(VApplication.getInstances(),"COMMON_BASEURL").contains("拍拍采")?VanaUtils.baseUrl+"/api/2.2/ai/identificat.html":VanaUtils.fallbackBaseUrl+"/api/2.2/ai/identificat.html").tag(context);
                request.upJson(identificatObject);
                request.execute(new ResponseCallback<ServerResponse<VanaIdentificatIDCard>>() {
                    @Override
                    public void onSuccess(Response<ServerResponse<VanaIdentificatIDCard>> response) {
                        if (response!=null){
                            if (response.body().code == 200) {
                                VanaIdentificatIDCard data = response.body().result;
                                if (data != null) {
                                    // Illegal characters in the recognised birth date or number
                                    // only raise a warning. The values are still copied into the
                                    // form below.
                                    if (!TextUtils.isEmpty(data.getBirth())){
                                        if (data.getBirth().matches("^.*[(/) | (\\\\) | (:) | (\\*) | (\\?) | (\") | (<) | (>)].*$")){
                                            if (isEditMode) {
                                                NetworkUtil.showToast("识别的出生日期带有特殊符号，请重新识别", false);
                                            } else {
                                                NetworkUtil.showToast("识别的出生日期带有特殊符号，请重新识别或手动输入", false);
                                            }
                                        }
                                    }
                                    if (!TextUtils.isEmpty(data.getNum())){
                                        if (data.getNum().matches("^.*[(/) | (\\\\) | (:) | (\\*) | (\\?) | (\") | (<) | (>)].*$")){
                                            if (isEditMode) {
                                                NetworkUtil.showToast("识别的证件号带有特殊符号，请重新识别", false);
                                            } else {
                                                NetworkUtil.showToast("识别的证件号带有特殊符号，请重新识别或手动输入", false);
                                            }
                                        }
                                    }
                                    // Recognised values overwrite the form fields, and a missing
                                    // value blanks its field, replacing anything typed.
                                    nameEdit.setText(data.getName() != null ? data.getName() : "");
                                    addressEdit.setText(data.getAddress() != null ? data.getAddress() : "");
                                    idCardEdit.setText(data.getNum() != null ? data.getNum() : "");
                                    if (data.getSex()!=null) {
                                        switch (data.getSex()) {
                                            case "男": rbGenderMan.setChecked(true); break;
                                            case "女": rbGenderWoman.setChecked(true); break;
                                            default: rbGenderOther.setChecked(true); break;
                                        }
                                    }
                                    // Only ID card recognition fills the birth date. A driving
                                    // licence result leaves it as it was.
                                    if(cardType.equals("1")) {// 身份证识别时回填出生日期
                                        birthDateTv.setText(data.getBirth() != null ? data.getBirth() : "");
                                    }
                                    if(cardType.equals("4")) {
                                    }
                                    // After filling, the keyboard opens on the first field that
                                    // recognition left empty.
                                    AddEmployeeActivity.this.runOnUiThread(() -> focusFirstEmptyField());
                                } else {
                                    NetworkUtil.showToast(response.body().msg,false);
                                }
                            } else {
                                VanaUtils.handleApiError(AddEmployeeActivity.this, response.body().code, response.body().msg);
                            }
                        }else{
                            NetworkUtil.showToast("识别失败！",false);
                        }
                        // The loading animation is hidden after every success callback, whatever
                        // the code.
                        AddEmployeeActivity.this.hideLoading();
                    }
                    @Override
                    public void onError(Response<ServerResponse<VanaIdentificatIDCard>> response) {
                        // The toast shows the message of the exception carried by the failed
                        // response.
                        NetworkUtil.showToast(response.getException().getMessage(),false);
                        AddEmployeeActivity.this.hideLoading();
                    }
                });
            }else if (cardType.equals("3")) {
                PostRequest<ServerResponse> request = OkGo.<ServerResponse>post(VanaUtils.getPreference(VApplication.getInstances(),"COMMON_BASEURL").contains("拍拍采")?VanaUtils.baseUrl+"/api/2.2/ai/identificat.html":VanaUtils.fallbackBaseUrl+"/api/2.2/ai/identificat.html").tag(context);
                request.upJson(identificatObject);
                request.execute(new ResponseCallback<ServerResponse>() {
                    @Override
                    public void onSuccess(Response<ServerResponse> response) {
                        // Closes the comparison dialog first, so it never outlives the request.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (response!=null) {
                            if (response.body().code == 200) {
                                // The result is cast to Double, and only an exact 0 or 1 changes
                                // identifyResult. Any other value submits with whatever
                                // identifyResult held before.
                                double result = (Double) response.body().result;
                                if (result == 0){
                                    identifyResult = "0";
                                }else if (result ==1){
                                    identifyResult = "1";
                                }
                                validateAndSubmit();
                            } else {
                                VanaUtils.handleApiError(AddEmployeeActivity.this, response.body().code, response.body().msg);
                            }
                            // Code 300 is not 200, so handleApiError runs first. The record is
                            // then still submitted, with result 0.
                            if (response.body().code ==300){
                                identifyResult = "0";
                                validateAndSubmit();
                            }

                        }
                    }
                    @Override
                    public void onError(Response<ServerResponse> response) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        identifyResult = "0";// 接口异常时直接提交
                        validateAndSubmit();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 为第一个空的输入框弹出软键盘
     */
    private void focusFirstEmptyField() {
        // Checks name, ID, phone and address in that order, and opens the keyboard only on the
        // first empty one.
        if (nameEdit.getText().toString().equals("")) {
            VanaUtils.showSoftInput(nameEdit);
        } else if (idCardEdit.getText().toString().equals("")) {
            VanaUtils.showSoftInput(idCardEdit);
        } else if (phoneEdit.getText().toString().equals("")) {
            VanaUtils.showSoftInput(phoneEdit);
        } else if (addressEdit.getText().toString().equals("")) {
            VanaUtils.showSoftInput(addressEdit);
        }
    }
    /**
     * In edit mode, the form is compared with the loaded record, and the upload is skipped with a
     * warning only when all eight values match. Dates are compared as text, such as 19900307, and
     * a null address counts as empty. A new record, where employee is null, always uploads.
     */
    private void checkAndSubmit(Context context) {// 编辑模式下数据未改动时不重复上传
        boolean isModifyWfExist = true;
        if (employee != null) {
            String postName = postEdit.getText().toString();
            String postDate = postDateTv.getText().toString();
            String address = addressEdit.getText().toString();
            String name = nameEdit.getText().toString();
            String phone = phoneEdit.getText().toString();
            String idCard = idCardEdit.getText().toString();
            if (isEditMode) {// 脱敏字段替换为原始数据
                if (!phone.equals("") && phone.contains("*")) {
                    phone = originalPhone;
                }
                if (!name.equals("") && name.contains("*")) {
                    name = originalName;
                }
                if (!idCard.equals("") && idCard.contains("*")) {
                    idCard = originalIdNum;
                }
            }
            // The leaving label maps to code 2 and every other status to 1, the same mapping
            // uploadEmployee sends.
            String status = employStatus.equals("离职") ? "2" : "1";
            if (name.equals(employee.getLvxm())&&
                    idCard.equals(employee.getLvgmsfhm()) &&
                    phone.equals(employee.getLvlxdh()) &&
                    birthDateTv.getText().toString().equals(""+employee.getLvcsrq()) &&
                    postName.equals(employee.getLvgw()) &&
                    postDate.equals(""+employee.getLvsgrq()) &&
                    address.equals((employee.getHjdz() == null ? "" : employee.getHjdz())) &&
                    status.equals((employee.getCyzt()))) {
                isModifyWfExist = false;
            } else {
                uploadEmployee(context);
            }
        } else {
            uploadEmployee(context);
        }
        if (!isModifyWfExist) {
            NetworkUtil.showToast("请勿重复上传数据！",false);
        }
    }

    private void uploadEmployee(Context context){// 提交从业人员信息, 需要定位信息
        // Both coordinates must be stored. Otherwise a toast asks for location services and any
        // open LoadingDialog is closed without sending.
        if (VanaUtils.getPreference(context,"commonUserLatitude").equals("") || VanaUtils.getPreference(context,"commonUserLongitude").equals("")) {
            NetworkUtil.showToast("请检测是否打开定位服务",false);
            if (loadingDialog!=null&&loadingDialog.isShowing()) {loadingDialog.dismiss();}
        }else {
            loadingDialog = LoadingDialog.create(this, false);
            loadingDialog.show();
        List<VanaEmployedEntity> employedEntityList = new ArrayList<>();
            VanaParameterHeader header = new VanaParameterHeader();
            VanaEmployedEntity employedEntity = new VanaEmployedEntity();
            // The ids are converted through their decimal text. A value outside the int range
            // throws NumberFormatException, which is not caught here.
            header.setIdbzdz(Integer.parseInt(String.valueOf(idbzdz)));
            header.setSystemid(addressId);
            header.setLatitude(VanaUtils.getPreference(context,"commonUserLatitude"));
            header.setLongitude(VanaUtils.getPreference(context,"commonUserLongitude"));
            header.setUserid(VanaUtils.getPreference(context,"commonUserId"));
            header.setUsertoken(VanaUtils.getPreference(context,"commonApiAuthToken"));
            employedEntity.setIdsydw(Integer.valueOf(String.valueOf(sydwId)));
        // In edit mode, any field still containing an asterisk sends the stored original. A new
        // record sends the text exactly as entered.
        if (isEditMode) {
            if (nameEdit.getText().toString().contains("*")) {
                employedEntity.setLvxm(originalName);
            } else {
                employedEntity.setLvxm(nameEdit.getText().toString());
            }
            if (phoneEdit.getText().toString().contains("*")) {
                employedEntity.setLvlxdh(originalPhone);
            } else {
                employedEntity.setLvlxdh(phoneEdit.getText().toString());
            }
            if (idCardEdit.getText().toString().contains("*")) {
                employedEntity.setLvgmsfhm(originalIdNum);
            } else {
                employedEntity.setLvgmsfhm(idCardEdit.getText().toString());
            }
        } else {
            employedEntity.setLvxm(nameEdit.getText().toString());
            employedEntity.setLvlxdh(phoneEdit.getText().toString());
            employedEntity.setLvgmsfhm(idCardEdit.getText().toString());
        }
            // The person type, gender and card type labels are converted to codes by VanaUtils.
            // The card code must parse as an integer.
            employedEntity.setLvrylb(VanaUtils.personTypeTextToCode(personTypeText));
            employedEntity.setLvzjzldm(Integer.valueOf(VanaUtils.convertIdType(cardTypeSpinner.getText().toString())));
            employedEntity.setHjdz(addressEdit.getText().toString());
            String status = employStatus.equals("离职") ? "2" : "1";
            employedEntity.setCyzt(status);
            employedEntity.setLvxbdm(VanaUtils.genderTextToCode(genderText));
            if (StringUtil.isNotEmpty(birthDateTv.getText().toString())) {
                // Dates are sent as yyyyMMdd integers, so 1990-03-07 and 19900307 both become
                // 19900307. The leaving date is parsed only for a leaving employee, where
                // validateAndSubmit has already required it.
                employedEntity.setLvcsrq(Integer.valueOf((birthDateTv.getText().toString()).replaceAll("-", "")));
            }
            employedEntity.setLvgw(postEdit.getText().toString());
            if (StringUtil.isNotEmpty(postDateTv.getText().toString())) {
                employedEntity.setLvsgrq(Integer.valueOf((postDateTv.getText().toString()).replaceAll("-", "")));
            }
            if (employStatus.equals("离职")) {
                employedEntity.setLvlzrq(Integer.valueOf((ourTimeTv.getText().toString()).replaceAll("-", "")));
            }
            // The comparison outcome and every photo entry gathered so far go into the single
            // record of the list.
            employedEntity.setBdrzsfyz(identifyResult);
            employedEntity.setRkdjzps(rkzpList);
            employedEntityList.add(employedEntity);
            header.setCyrylist(employedEntityList);
            // Gson is built with StringJsonAdapter registered for String values, so every string
            // field of the header is written through it.
            final Gson gson = new GsonBuilder().registerTypeAdapter(String.class,new StringJsonAdapter()).create();

        PostRequest<ServerResponse> employedPOST = OkGo.<ServerResponse>post(VanaUtils.getPreference(VApplication.getInstances(),"COMMON_BASEURL").contains("拍拍采")?VanaUtils.baseUrl+"/api/2.2/sydw/addcyry.html":VanaUtils.fallbackBaseUrl+"/api/2.2/sydw/addcyry.html").tag(context);
        employedPOST.upJson(gson.toJson(header));
        // 远程调用
        employedPOST.execute(new ResponseCallback<ServerResponse>() {
            @Override
            public void onSuccess(Response<ServerResponse> response) {
                // On code 200, the camera files are removed and the server message is shown. The
                // screen then closes, returning result code 20 to the caller.
                if (loadingDialog!=null&&loadingDialog.isShowing()) {loadingDialog.dismiss();}
                if (response!=null) {
                if (response.body().code == 200) {
                    if (cameraImageUri != null) {
                        FileUtil.deleteFileByUri(AddEmployeeActivity.this, cameraImageUri);
                    }
                    if (cameraFilePath != null) {
                        FileUtils.deleteFile(cameraFilePath);
                    }
                    if (!TextUtils.isEmpty(cameraPath)) {
                        File file = new File(cameraPath);
                        if (file.isFile() && file.exists()) {
                            file.delete();
                        }
                    }
                    if (!"1".equals("1")) {
                        FileUtils.deleteFilesInDir(Environment.getExternalStorageDirectory().toString() + "/wtimage/");
                    }
                    NetworkUtil.showToast(response.body().msg,false);
                    Intent intent = new Intent(AddEmployeeActivity.this, EmployedActivity.class);
                    setResult(20, intent);
                    AddEmployeeActivity.this.finish();
                } else {
                    VanaUtils.handleApiError(AddEmployeeActivity.this, response.body().code, response.body().msg);
                }
                }
            }
            @Override
            public void onError(Response<ServerResponse> response) {
                if (loadingDialog!=null&&loadingDialog.isShowing()) {loadingDialog.dismiss();}
                // The toast shows the exception message from the failed response. The form stays
                // open, so the user can submit again.
                NetworkUtil.showToast(response.getException().getMessage(),false);
            }
        });
    }
    }
    // 显示加载动画
    private void showLoading() {
        // Shows the animation and restarts it only if it is not already running, so repeated calls
        // do not rewind it.
        animationView.setVisibility(View.VISIBLE);
            if (!animationView.isAnimating()) {
                animationView.setProgress(0.33f);
                animationView.playAnimation();
            }
        }

    // 隐藏加载动画
    private void hideLoading() {
        // Hides the animation and cancels it only when it is running.
        animationView.setVisibility(View.GONE);
            if (animationView.isAnimating()) {
                animationView.cancelAnimation();
            }
        }
}
