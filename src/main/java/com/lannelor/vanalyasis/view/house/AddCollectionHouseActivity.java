/*
 * Runs the screen for adding or editing one house record, or the same record for several
 * addresses. The intent supplies either one address or parallel address lists, and a sticky
 * VanaHouseEntity event switches the form into edit mode with masked personal fields. Camera
 * buttons set uploadType and pictureType, then capture a photo, shrink it and upload it; for ID
 * cards and driving licences the uploaded URL is sent to a recognition service that fills the name
 * and number fields. Each upload is added to photoList, which is attached to every record sent.
 * Submitting runs the debounced submitClickListener checks, then an optional confirm dialog, then
 * checkAndSubmit and submitHouseInfo. While the masked text is still shown, the principal* and
 * agent* fields stand in for the real values.
 */
package com.lannelor.vanalyasis.view.house;

import android.Manifest;
import android.app.Activity;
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
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaHouseEntity;
import com.lannelor.vanalyasis.bean.VanaHouseInfo;
import com.lannelor.vanalyasis.bean.VanaHousePhoto;
import com.lannelor.vanalyasis.bean.VanaIdentificatIDCard;
import com.lannelor.vanalyasis.bean.VanaParameterHeader;
import com.lannelor.vanalyasis.bean.VanaPicture;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.click.DebouncedClickListener;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.greendao.gen.VanaWifiDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.passport.sdk.utils.DeviceInfo;
import com.lannelor.vanalyasis.passport.sdk.utils.PermissionActivity;
import com.lannelor.vanalyasis.passport.sdk.utils.PermissionChecker;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：新增/修改实有房屋信息
 */
public class AddCollectionHouseActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, SwitchButton.OnSwitchCheckedListener {

    /**
     * Single-address mode values from the intent extras "addressid" and "addressdata". The id is
     * sent as lvdzbm and as the header systemid, and the text is shown after the "地址：" prefix.
     */
    private String addressIdText = "";
    private String addressDataText = "";

    /**
     * In list mode these three lists are parallel. submitHouseInfo loops over bzdzList and reads
     * addressIdList at the same index, so both must have the same length and order.
     */
    private ArrayList<String> bzdzList = new ArrayList<>();
    private ArrayList<String> addressDataList = new ArrayList<>();
    private ArrayList<String> addressIdList = new ArrayList<>();
    /**
     * Set in parseIntent. It is true only when addressDataList is non-null and non-empty, and it
     * selects the batch endpoint and the per-address loop in submitHouseInfo.
     */
    private boolean isAddressListMode = false;

    /**
     * Holds the label text of the checked owner radio. Submission sends "1" when it equals "境内人员"
     * and "2" otherwise.
     */
    private String personnelType = "境内人员"; //房主人员类型
    private String agentPersonnelType = "境内人员";
    /**
     * Trimmed label of the checked rent radio. "是" shows and requires the rental fields, sends
     * lvczwbs "1" and is part of the rule that shows the programmer option.
     */
    private String rentValue = "否";
    /**
     * Set in onClick before the camera opens, and read again in onActivityResult and in the upload
     * callback. -1 means a house photo, 1 and 2 an owner or agent card to recognise, 5 a document
     * photo with no recognition, and 6 and 7 a recognition-camera result. A second capture made
     * before an earlier upload returns changes how the earlier upload is filed.
     */
    private int uploadType=0;
    /**
     * Path of the rotated, re-saved copy of the camera photo. This copy is the file that gets
     * uploaded, and uploadImage deletes it after a successful response.
     */
    private String compressedImagePath="";
    /**
     * Path of the copy made from the camera file before decoding. It is deleted in onDestroy and
     * after a successful submit.
     */
    private String cropImagePath ="";
    /**
     * Content URI passed to the camera as EXTRA_OUTPUT. onActivityResult reads the photo back
     * through it because the camera returns no data Intent.
     */
    private Uri cameraUri;
    /**
     * One VanaHousePhoto per successful upload, in upload order. The same list instance is
     * attached to every VanaHouseInfo that is submitted, so in list mode all addresses share the
     * same photos.
     */
    private List<VanaHousePhoto> photoList = new ArrayList<>();
    /**
     * Rebuilt and reattached after each upload so the grid picks up the new list contents and the
     * current encrypt key.
     */
    private HouseImageGridAdapter imageAdapter = null;
    /**
     * Uploaded pictures with the newest first, because uploads are inserted at index 0. Its size,
     * counting every kind of upload, limits further house-photo captures.
     */
    private List<VanaPicture> pictureList = new ArrayList<>();
    /**
     * Receives a Ywjlsyfwdjzps entry for each house photo (type "2") and each credential photo
     * (type "1"), alongside photoList.
     */
    private List<VanaHouseEntity.Ywjlsyfwdjzps> entityPhotoList = new ArrayList<>();
    /**
     * URL of the latest credential upload. It is sent to recognition as img1.
     */
    private String lastImageUrl = "";
    /**
     * Replaced on every uploadImage call with the AES result for the app id and current compact
     * date. It has not been set yet when onCreate builds the first grid adapter.
     */
    private String encryptKey;
    /**
     * Non-null only after fillHouseEntity runs. A non-null value makes checkAndSubmit compare the
     * form against this stored record before sending.
     */
    private VanaHouseEntity houseEntity;

    /**
     * Record id taken from the edited entity. It is sent as idsyfw only while isEditMode is true.
     */
    private long houseSyfwId;

    private VanaHouseEntity pendingHouseEntity = null;
    /**
     * Created by submitHouseInfo after the location check passes. The submit callbacks and the
     * upload callback dismiss it when it is showing.
     */
    private LoadingDialog loadingDialog;
    //是否代管人为房主
    private boolean isPrincipalMode = true;
    //房主信息
    private String principalName, principalPhone = "", principalCardNum;
    /**
     * Unmasked agent values from the edited record. Submission uses them wherever the matching
     * field still contains "*". The phone fields default to "" and the others stay null until an
     * entity is loaded.
     */
    private String agentName, agentPhone = "", agentCardNum;
    /**
     * Set by the 18-character card checks in submitClickListener. When both owner and agent
     * numbers are checked, a failed check of either one keeps it set.
     */
    private boolean cardSuspicious; //身份证号,可疑数据
    /**
     * True when the owner name has four or more characters. A three-character name leaves it
     * false, while a four-character one triggers the confirm dialog.
     */
    private boolean nameSuspicious; //姓名,可疑数据
    /**
     * Latest credential upload returned by the file server. Its filename and dirpath are used to
     * delete it on the server before the next credential photo is uploaded.
     */
    private VanaPicture pictureData;
    private VanaHousePhoto pictureDataPhoto;
    private String showDialog = "";
    private boolean isRecognizing = false;
    /**
     * Absolute path of the photo file on the root of external storage. It is deleted after a
     * house-photo capture, after a successful submit and in onDestroy.
     */
    private String cameraFilePath="";//存储照片路径
    /**
     * 0x110 is 272 in decimal. It tells the system camera result apart from the recognition
     * camera, which uses request code 1000.
     */
    private int requestCodeCamera=0X110; // 相机拍照请求码
    /**
     * Set by fillHouseEntity. It makes submission replace masked text with the stored originals
     * and send houseSyfwId.
     */
    private boolean isEditMode =false;
    private boolean hasLoadedEntity = false;

    @ViewInject(id = R.id.back)
    TextView back;
    @ViewInject(id = R.id.title)
    TextView titleText;
    @ViewInject(id = R.id.title_right)
    TextView uploadButton;
    @ViewInject(id = R.id.address_tv)
    TextView addressText;
    @ViewInject(id = R.id.add_personnel_camera)
    ImageButton personnelCameraButton;
    @ViewInject(id = R.id.add_personnel_camera2)
    ImageButton personnelCameraButton2;
    @ViewInject(id = R.id.add_actual_house_camera)
    ImageButton houseCameraButton;

    /**
     * Owner and agent section. It is hidden when the nature spinner picks item 1, and in edit mode
     * when the stored nature shows "其他".
     */
    @ViewInject(id = R.id.ll_house_info)
    LinearLayout houseInfoLayout;
    /**
     * Agent input block. It is visible only when the second yes/no group says the agent is a
     * different person.
     */
    @ViewInject(id = R.id.ll_house_info2)
    LinearLayout houseInfo2Layout;
    @ViewInject(id = R.id.add_house_personnel_type)
    RadioGroup personnelTypeGroup;
    @ViewInject(id = R.id.add_house_personnel_type2)
    RadioGroup personnelTypeGroup2;


    @ViewInject(id = R.id.rbCHin)
    RadioButton personnelInRadio;
    @ViewInject(id = R.id.rbCHout)
    RadioButton personnelOutRadio;
    @ViewInject(id = R.id.rbCHin2)
    RadioButton personnelInRadio2;
    @ViewInject(id = R.id.rbCHout2)
    RadioButton personnelOutRadio2;
    @ViewInject(id = R.id.add_house_name)
    EditText houseNameEdit;
    @ViewInject(id = R.id.add_house_telephone)
    EditText houseTelephoneEdit;
    @ViewInject(id = R.id.add_house_card_type)
    EditSpinner houseCardTypeSpinner;
    @ViewInject(id = R.id.add_house_card_num)
    EditText houseCardNumEdit;

    @ViewInject(id = R.id.add_actual_house_type)
    EditSpinner houseTypeSpinner;  //房屋类别
    @ViewInject(id = R.id.add_actual_house_nature)
    EditSpinner houseNatureSpinner;
    @ViewInject(id = R.id.add_actual_house_use_purpose)
    EditSpinner usePurposeSpinner;
    @ViewInject(id = R.id.add_actual_house_use_nature)
    EditSpinner useNatureSpinner;
    @ViewInject(id = R.id.add_house_if_rent)
    RadioGroup ifRentGroup;
    @ViewInject(id = R.id.rb_rent_yes)
    RadioButton rentYesButton;
    @ViewInject(id = R.id.rb_rent_no)
    RadioButton rentNoButton;

    /**
     * Despite its name, this group decides whether the agent is the owner. Yes sets
     * sameAsPrincipal and hides the agent block; no clears the agent fields and shows it.
     */
    @ViewInject(id = R.id.add_house_if_rent2)
    RadioGroup ifRentGroup2;
    @ViewInject(id = R.id.rb_rent_yes2)
    RadioButton rentYesButton2;
    @ViewInject(id = R.id.rb_rent_no2)
    RadioButton rentNoButton2;
    /**
     * Its yes/no choice is sent as isopen, but only for the residential, private, rented
     * combination while rent is "是" and COMMON_BASEURL contains the marker text.
     */
    @ViewInject(id = R.id.rg_programmer)
    RadioGroup programmerGroup;
    @ViewInject(id = R.id.rb_programmer_yes)
    RadioButton programmerYesButton;
    @ViewInject(id = R.id.rb_programmer_no)
    RadioButton programmerNoButton;
    @ViewInject(id = R.id.add_house_rental_purposes)
    EditSpinner rentalPurposesSpinner;
    @ViewInject(id = R.id.add_house_rental_num)
    EditText rentalNumEdit;
    @ViewInject(id = R.id.add_house_rental_size)
    EditText rentalSizeEdit;

    /**
     * These three rental rows are visible only while the rent answer is "是".
     */
    @ViewInject(id = R.id.ll_add_house_rental_purposes)
    LinearLayout rentalPurposesLayout;
    @ViewInject(id = R.id.ll_add_house_rental_num)
    LinearLayout rentalNumLayout;
    @ViewInject(id = R.id.ll_add_house_rental_size)
    LinearLayout rentalSizeLayout;

    @ViewInject(id = R.id.data_gridView)
    GridView dataGridView;
    @ViewInject(id = R.id.ll_grid_photo)
    LinearLayout gridPhotoLayout;

    /**
     * Its listener only swaps the section labels and sets isPrincipalMode.
     */
    @ViewInject(id = R.id.btn_switch)
    SwitchButton switchButton;
    @ViewInject(id = R.id.lottie_animation_view)
    LottieAnimationView lottieView;
    @ViewInject(id = R.id.tv_tt)
    TextView tvTitle;
    @ViewInject(id = R.id.tv_switchname)
    TextView tvSwitchName;
    @ViewInject(id = R.id.list_address_house)
    ListView addressListView;

    @ViewInject(id = R.id.add_house_card_type2)
    EditSpinner cardTypeSpinner2;

    @ViewInject(id = R.id.add_house_name2)
    EditText houseName2Edit;
    @ViewInject(id = R.id.add_house_telephone2)
    EditText houseTelephone2Edit;
    @ViewInject(id = R.id.add_house_card_num2)
    EditText houseCardNum2Edit;

    /**
     * Read-only collection details, shown only in edit mode.
     */
    @ViewInject(id = R.id.rl_collection_per)
    RelativeLayout collectionPerLayout;
    @ViewInject(id = R.id.add_personnel_collection_per)
    EditText collectionPerEdit;
    @ViewInject(id = R.id.add_personnel_collection_time)
    EditText collectionTimeEdit;

    @ViewInject(id = R.id.add_personnel_shr)
    EditText personnelShrEdit;
    @ViewInject(id = R.id.add_personnel_shsj)
    EditText personnelShsjEdit;
    @ViewInject(id = R.id.add_personnel_data_source)
    EditText dataSourceEdit;

    /**
     * Shown only when the edited record's sjcjly is "3" or "4".
     */
    @ViewInject(id = R.id.ll3)
    LinearLayout ll3Layout;
    @ViewInject(id = R.id.ll4)
    LinearLayout ll4Layout;
    @ViewInject(id = R.id.ll5)
    LinearLayout ll5Layout;

    @ViewInject(id = R.id.scrollView)
    ScrollView scrollView;
    /**
     * Defaults to true, so unless the agent question is answered "no", the submitted agent fields
     * copy the owner's.
     */
    private boolean sameAsPrincipal = true;
    @ViewInject(id = R.id.ll_programmer)
    LinearLayout programmerLayout;
    /**
     * Tracks the programmer radio. submitHouseInfo reads programmerYesButton.isChecked() directly
     * instead of this field.
     */
    private String isopen = "0";

    //证件识别相机所需权限
    public static final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.VIBRATE,
            Manifest.permission.INTERNET
    };
    /**
     * Device code passed as "devcode" to the recognition camera. It is replaced by the value that
     * camera returns.
     */
    private String DeviceCode = DeviceInfo.DEVICE_CODE;
    /**
     * Comma-separated recognition text from the recognition camera. It is split into
     * recogFields by position.
     */
    private String recogResult = "";
    private String[] recogFields;    //识别结果，按逗号拆分
    private String exception;
    /**
     * Static, so the value is shared by every instance. It holds the cut-page image path returned
     * by the recognition camera, and that image is uploaded.
     */
    public static String cutPagePath = "";//照片路径
    public static String fullPagePath = "";//照片路径
    /**
     * Copied from the recognition camera result along with cropType and importRecog.
     */
    private int VehicleLicenseflag = 0;
    private int cropType = 0;
    private boolean importRecog = false;
    /**
     * Taken from the "idbzdz" extra. Bundle.getInt gives 0 when the extra is missing.
     */
    private int addressBzdz;
    /**
     * Recognition type sent with the upload URL: "1" for 身份证 and "4" for 驾照. Other card types get
     * "5", and their photos are not sent to recognition.
     */
    private String pictureType = "";//OCR识别类型传参

    /**
     * Display-text-to-code maps built while the spinners are filled. Submission looks up the
     * spinner text in them, so a text that is not in the source array maps to null.
     */
    private HashMap<String, String> usePurposeCodeMap, houseTypeCodeMap;

    /**
     * greenDAO DAO taken from LocalDbManager's session in onCreate.
     */
    private VanaWifiDBDao vanaWifiDBDao;

    /**
     * Builds the screen in a fixed order: layout and watermark, listeners, spinner lists and
     * default selections, then the radio listeners, the photo grid, the event subscriber, the
     * loading animation, and last the intent address.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_add_house);
        back.setText(R.string.back_name);
        titleText.setText(R.string.add_house);
        uploadButton.setText(R.string.upload);
        // 背景水印
        List<String> textList = new ArrayList<>();
        // The COMMON_WATER_TEXT preference is the only text line of the watermark drawn behind the
        // scroll view.
        String simpleTime = VanaUtils.getPreference(this, "COMMON_WATER_TEXT");
        textList.add(simpleTime);
        scrollView.setBackground(new WatermarkDrawable(this, textList, -30, 13));

        back.setOnClickListener(this);
        uploadButton.setOnClickListener(submitClickListener);
        personnelCameraButton.setOnClickListener(this);
        personnelCameraButton2.setOnClickListener(this);
        houseCameraButton.setOnClickListener(this);

        // Making these spinners non-editable limits them to list entries. That matters because the
        // code maps and converters only know the list texts.
        houseTypeSpinner.setEditable(false);
        houseNatureSpinner.setEditable(false);
        usePurposeSpinner.setEditable(false);
        useNatureSpinner.setEditable(false);
        rentalPurposesSpinner.setEditable(false);
        switchButton.setmOnCheckedChangeListener(this);
        houseCardTypeSpinner.setEditable(false);
        cardTypeSpinner2.setEditable(false);


        // 初始化控件状态
        switchButton.setChecked(true);
        // Checked before the group listeners are registered, so no callback runs. rentValue keeps
        // its default "否", and the rental rows are hidden explicitly further down.
        rentNoButton.setChecked(true);
        // buildHouseTypeList also fills houseTypeCodeMap, and buildUsePurposeList fills
        // usePurposeCodeMap. Both must run before any submit looks up a code.
        VanaUtils.setSpinnerItems(AddCollectionHouseActivity.this, buildHouseTypeList(
                        getResources().getStringArray(R.array.house_type)),
                houseTypeSpinner);
        VanaUtils.setSpinnerItems(AddCollectionHouseActivity.this,
                buildNatureList(getResources().getStringArray(R.array.house_natures)),
                houseNatureSpinner);
        VanaUtils.setSpinnerItems(AddCollectionHouseActivity.this,
                buildUsePurposeList(getResources().getStringArray(R.array.house_use_purpose)),
                usePurposeSpinner);
        // buildNatureList keeps only the text after the first "|", so no code map exists for use
        // nature or rental purpose. Their codes come from VanaUtils converters when the record is
        // sent.
        VanaUtils.setSpinnerItems(AddCollectionHouseActivity.this, buildNatureList(
                        getResources().getStringArray(R.array.house_use_nature)),
                useNatureSpinner);
        VanaUtils.setSpinnerItems(AddCollectionHouseActivity.this, buildNatureList(
                        getResources().getStringArray(R.array.house_rental_purposes)),
                rentalPurposesSpinner);
        VanaUtils.setSpinnerItems(AddCollectionHouseActivity.this,
                getResources().getStringArray(R.array.card_type),
                houseCardTypeSpinner);
        VanaUtils.setSpinnerItems(AddCollectionHouseActivity.this,
                getResources().getStringArray(R.array.card_type),
                cardTypeSpinner2);
        // Item 0 of every spinner is the default. This must come after setSpinnerItems, which
        // supplies the lists.
        houseTypeSpinner.setSelection(0);
        houseNatureSpinner.setSelection(0);
        usePurposeSpinner.setSelection(0);
        useNatureSpinner.setSelection(0);
        rentalPurposesSpinner.setSelection(0);
        houseCardTypeSpinner.setSelection(0);
        cardTypeSpinner2.setSelection(0);
        // Registered after the initial rent radio is checked, but before personnelInRadio is
        // checked below, so only that later check reaches onCheckedChanged.
        ifRentGroup.setOnCheckedChangeListener(this);
        ifRentGroup2.setOnCheckedChangeListener(this);
        programmerGroup.setOnCheckedChangeListener(this);
        personnelTypeGroup.setOnCheckedChangeListener(this);
        personnelTypeGroup2.setOnCheckedChangeListener(this);

        // Resets nMainId to 2, the value onActivityResult reads as identity-card layout when
        // parsing recognition-camera text.
        PreferenceHelper.putInt(getApplicationContext(),"nMainId",2);

        // 用途联动
        usePurposeSpinner.setOnItemClickListener((parent, view, id, idx) -> {
            if (id == 0 && rentValue.equals("是") && houseNatureSpinner.getText().toString().equals("私有(个人)") && useNatureSpinner.getText().toString().equals("租(借)用房屋")) {
                if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")){
                    programmerLayout.setVisibility(View.VISIBLE);
                }
            }else {
                programmerLayout.setVisibility(View.GONE);
            }
        });

        // 房屋性质联动
        houseNatureSpinner.setOnItemClickListener((parent, view, id, idx) -> {
            houseInfoLayout.setVisibility(View.VISIBLE);
            // Item 0 with rent "是", purpose "住宅" and use nature "租(借)用房屋" shows the programmer row
            // under the same marker check. Item 1 hides the whole owner section as well as the
            // programmer row.
            if (id == 0 && rentValue.equals("是") && usePurposeSpinner.getText().toString().equals("住宅") && useNatureSpinner.getText().toString().equals("租(借)用房屋")) {
                if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")){
                    programmerLayout.setVisibility(View.VISIBLE);
                }
            } else if (id == 1) {
                houseInfoLayout.setVisibility(View.GONE);
                programmerLayout.setVisibility(View.GONE);
            } else {
                if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")){
                    programmerLayout.setVisibility(View.VISIBLE);
                }
                programmerLayout.setVisibility(View.GONE);
            }
        });

        // 使用性质 租用房屋联动
        useNatureSpinner.setOnItemClickListener((parent, view, id, idx) -> {
            // Here item 1 is the rented case. It shows the programmer row only together with rent
            // "是", private nature and "住宅".
            if (id == 1 && rentValue.equals("是") && houseNatureSpinner.getText().toString().equals("私有(个人)") && usePurposeSpinner.getText().toString().equals("住宅")) {
                if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")){
                    programmerLayout.setVisibility(View.VISIBLE);
                }
            }else {
                programmerLayout.setVisibility(View.GONE);
            }
        });

        // 房主证件类型变化
        houseCardTypeSpinner.setOnItemClickListener((parent, view, id, idx) -> {
            if (!"1".equals("1")){
                if (id == 0) {
                    PreferenceHelper.putInt(getApplicationContext(),"nMainId",2);
                } else if (id == 1) {
                    PreferenceHelper.putInt(getApplicationContext(),"nMainId",5);
                }
            }
        });

        // 代管人证件类型变化
        cardTypeSpinner2.setOnItemClickListener((parent, view, id, idx) -> {

        });

        // Hidden to match the initial "否" rent answer set above without a callback.
        rentalPurposesLayout.setVisibility(View.GONE);
        rentalSizeLayout.setVisibility(View.GONE);
        rentalNumLayout.setVisibility(View.GONE);
        // Checked after the listener is attached, so onCheckedChanged runs: personnelType takes
        // this radio's label and the owner card type resets to index 0.
        personnelInRadio.setChecked(true);

        // encryptKey is still unset at this point. uploadImage builds a new adapter with the
        // current key after each upload.
        imageAdapter = new HouseImageGridAdapter(this, pictureList, "?encrypt=" + encryptKey);
        dataGridView.setAdapter(imageAdapter);
        //初始化WifiDao
        vanaWifiDBDao = LocalDbManager.getDaoSession().getVanaWifiDBDao();
        EventBus.getDefault().register(this);
        // The animation JSON loads asynchronously from assets. showLottieComposition applies it
        // when the load finishes.
        LottieComposition.Factory.fromAssetFileName(this, "animation-loadings.json", this::showLottieComposition);
        // Runs last so the address list or address label is filled once all views are bound.
        parseIntent();
    }
    /**
     * 显示Lottie动画
     */
    private void showLottieComposition(LottieComposition composition) {
        // A null composition, from a failed load, leaves the view without an animation instead of
        // failing.
        if (composition == null) {
            return;
        }
        lottieView.setComposition(composition);
        lottieView.setImageAssetsFolder("images/");
        // Playback starts from one third of the way through. showLoading uses the same starting
        // point.
        lottieView.setProgress(0.33f);
        lottieView.loop(true);
        lottieView.playAnimation();
    }

    //接收待编辑的房屋数据
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(VanaHouseEntity entity) {
        // Sticky delivery on the main thread means an entity posted before this screen subscribed
        // is still received, and the form fills straight away.
        pendingHouseEntity = entity;
        fillHouseEntity(pendingHouseEntity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (cameraUri != null) {
            FileUtil.deleteFileByUri(this, cameraUri);
        }
        if (cameraFilePath != null) {//删除缓存照片
            FileUtils.deleteFile(cameraFilePath);
        }
        if (!TextUtils.isEmpty(cropImagePath)) {
            File cropImage = new File(cropImagePath);
            if (cropImage.isFile() && cropImage.exists()) {
                cropImage.delete();
            }
        }
    }

    /**
     * Reads the address extras. getStringArrayList returns null for a missing list, so list mode
     * needs "addressdataList", and bzdzList plus addressidList must then be present for submit.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            addressIdText = intent.getExtras().getString("addressid");
            addressDataText = intent.getExtras().getString("addressdata");
            addressBzdz = intent.getExtras().getInt("idbzdz");
            addressIdList=intent.getExtras().getStringArrayList("addressidList");
            addressDataList=intent.getExtras().getStringArrayList("addressdataList");
            bzdzList = intent.getExtras().getStringArrayList("idbzdzList");
        }
        // With a non-empty list, the list view shows every address and submission sends one record
        // per entry. Otherwise only the single address label is shown.
        if (addressDataList != null && addressDataList.size()>0){
            isAddressListMode = true;
            addressListView.setVisibility(View.VISIBLE);
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,R.layout.item_house_address,addressDataList);
            addressListView.setAdapter(arrayAdapter);
        }else {
            isAddressListMode = false;
            addressText.setVisibility(View.VISIBLE);
            addressText.setText("地址："+addressDataText);
        }

    }

    // 回退键监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen straight away. Returning false after finish reports the key as
        // not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示提交确认弹窗
     */
    private void showConfirmDialog(String dialogInfo) {
        // A dialog with a custom layout that back and outside taps cannot cancel. Its width is
        // five sixths of the screen, so 1080 pixels gives 1080 − 180 = 900.
        final android.app.AlertDialog dlg = new android.app.AlertDialog.Builder(this).create();
        View view = this.getLayoutInflater().inflate((R.layout.custom_alert_dialog), null);
        dlg.setView(view, 0, 0, 0, 0);
        dlg.setCancelable(false);
        dlg.show();
        int dlgWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        WindowManager.LayoutParams layoutParams = dlg.getWindow().getAttributes();
        layoutParams.width = dlgWidth - (dlgWidth / 6);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dlg.getWindow().setAttributes(layoutParams);
        // The left button confirms and the right button cancels, matching the texts set just
        // below.
        Button confirmButton = view.findViewById(R.id.splash_dialog_left);
        Button cancelButton = view.findViewById(R.id.splash_dialog_right);
        TextView messageText = view.findViewById(R.id.tv_dialog_title);
        messageText.setText(dialogInfo);
        messageText.setTextSize(14);
        confirmButton.setText("确定");
        cancelButton.setText("取消");
        confirmButton.setOnClickListener(v -> onConfirmClicked(dlg, v));
        cancelButton.setOnClickListener(v -> onCancelClicked(dlg, v));
    }

    /**
     * Confirming a warning skips the remaining checks and goes straight to the duplicate check and
     * submission.
     */
    private void onConfirmClicked(AlertDialog dlg, View v) {
        dlg.dismiss();
        checkAndSubmit(AddCollectionHouseActivity.this);
    }

    private static void onCancelClicked(AlertDialog dlg, View v) {
        dlg.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Dispatches the back label and the three camera buttons. Each camera path sets uploadType
        // before the camera opens, because the result handler and the upload callback read it
        // later.
        int viewId = v.getId();
        if( viewId == R.id.back){
            finish();

        }else if(viewId == R.id.add_personnel_camera ) {
            String houseCardTypeText = houseCardTypeSpinner.getText().toString();     //房主证件类型
            boolean isPersonnelInFourthItem = "1".equals("1");
            if (isPersonnelInFourthItem) {
                // Owner card type decides the recognition type: 身份证 gives type 1 with "1", 驾照
                // gives type 1 with "4", and any other type becomes a plain document photo
                // (uploadType 5) that is uploaded but not recognised.
                if (houseCardTypeText.equals("身份证")) {
                    uploadType = 1;
                    pictureType = "1";
                    openCamera();
                } else if (houseCardTypeText.equals("驾照")) {
                    uploadType = 1;
                    pictureType = "4";
                    openCamera();
                } else {
                    pictureType = "5";
                    uploadType = 5;
                    openCamera();
                }
            } else {
                if (houseCardTypeText.equals("身份证") || houseCardTypeText.equals("驾照")) {
                    // 调用证件识别相机
                    Intent intent = new Intent(this, CameraActivity.class);
                    uploadType = 6;
                    if (Build.VERSION.SDK_INT >= 23) {
                        PermissionChecker permissionChecker = new PermissionChecker(this);
                        boolean isLackPermission = permissionChecker.lacksPermissions(permissions);
                        if (isLackPermission) {
                            PermissionActivity.start(this, 0, PreferenceHelper.getInt(getApplicationContext(),"nMainId", 2), DeviceCode, 0, 0, 0, permissions);
                        } else {
                            intent.putExtra("nMainId", PreferenceHelper.getInt(getApplicationContext(),"nMainId", 2));
                            intent.putExtra("devcode", DeviceCode);
                            intent.putExtra("flag", 0);
                            intent.putExtra("nCropType", 0);
                            startActivityForResult(intent, 1000);
                        }
                    } else {
                        intent.putExtra("nMainId", PreferenceHelper.getInt(getApplicationContext(),"nMainId", 2));
                        intent.putExtra("devcode", DeviceCode);
                        intent.putExtra("flag", 0);
                        intent.putExtra("nCropType", 0);
                        startActivityForResult(intent, 1000);
                    }
                } else {
                    pictureType = "5";
                    uploadType = 5;
                    openCamera();
                }
            }

        }else if (viewId == R.id.add_personnel_camera2) {
            String personnelCardTypeText = cardTypeSpinner2.getText().toString();//代管人证件类型
            boolean isPersonnelInFourthItem = "1".equals("1");
            if (isPersonnelInFourthItem) {
                // Same choice for the agent, using uploadType 2 so recognition fills the agent
                // fields.
                if (personnelCardTypeText.equals("身份证")) {
                    uploadType = 2;
                    pictureType = "1";
                    openCamera();
                } else if (personnelCardTypeText.equals("驾照")) {
                    uploadType = 2;
                    pictureType = "4";
                    openCamera();
                } else {
                    pictureType = "5";
                    uploadType = 5;
                    openCamera();
                }
            } else {
                if (personnelCardTypeText.equals("身份证") || personnelCardTypeText.equals("驾照")) {
                    // 调用证件识别相机
                    Intent intent = new Intent(this, CameraActivity.class);
                    uploadType = 7;
                    if (Build.VERSION.SDK_INT >= 23) {
                        PermissionChecker permissionChecker = new PermissionChecker(this);
                        boolean isLackPermission = permissionChecker.lacksPermissions(permissions);

                        if (isLackPermission) {
                            PermissionActivity.start(this, 0, PreferenceHelper.getInt(getApplicationContext(),"nMainId", 2), DeviceCode, 0, 0, 0, permissions);
                        } else {
                            intent.putExtra("nMainId", PreferenceHelper.getInt(getApplicationContext(),"nMainId", 2));
                            intent.putExtra("devcode", DeviceCode);
                            intent.putExtra("flag", 0);
                            intent.putExtra("nCropType", 0);
                            startActivityForResult(intent, 1000);
                        }
                    } else {
                        intent.putExtra("nMainId", PreferenceHelper.getInt(getApplicationContext(),"nMainId", 2));
                        intent.putExtra("devcode", DeviceCode);
                        intent.putExtra("flag", 0);
                        intent.putExtra("nCropType", 0);
                        startActivityForResult(intent, 1000);
                    }
                } else {
                    pictureType = "5";
                    uploadType = 5;
                    openCamera();
                }
            }

        } else if (viewId == R.id.add_actual_house_camera) {
            // The count covers every upload in pictureList, credential photos included. With 9
            // pictures already, another house photo is refused; with 8, one more is allowed.
            if (pictureList.size() > 8) {
                Toast.makeText(this, "超过最大上传数量", Toast.LENGTH_LONG).show();
            } else {
                // -1 makes the upload callback file the picture as a house photo, type "2", with
                // no recognition.
                uploadType = -1;
                openCamera();
            }
        }
    }


    /**
     * 是否代管人为房主切换监听
     */
    @Override
    public void onSwitchCheckedChanged(boolean isChecked) {
        // Changes only the labels and isPrincipalMode. Off highlights the agent half of the title
        // and on highlights the owner half.
        if (!isChecked) {
            isPrincipalMode = false;
            tvSwitchName.setText("代管人姓名：");
            tvTitle.setText(Html.fromHtml("房主信息/<font color='#2dacc2'>代管人信息</font>"));
        } else {
            isPrincipalMode = true;
            tvSwitchName.setText("房主姓名：");
            tvTitle.setText(Html.fromHtml("<font color='#2dacc2'>房主信息</font>/代管人信息"));
        }
    }

    /**
     * 单选项切换监听
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Handles all five radio groups by group id. Each group updates its own state field and
        // the rows that depend on it.
        switch (group.getId()) {
            case R.id.add_house_personnel_type:
                if (checkedId == R.id.rbCHin) {
                    personnelType = personnelInRadio.getText().toString();
                    houseCardTypeSpinner.setSelection(0);
                } else if (checkedId == R.id.rbCHout) {
                    personnelType = personnelOutRadio.getText().toString();
                    // Foreign persons select entry 2 of the card_type array, and domestic persons
                    // select entry 0.
                    houseCardTypeSpinner.setSelection(2);
                }
                break;
            case R.id.add_house_if_rent:
                if (checkedId == R.id.rb_rent_yes) {
                    rentalNumLayout.setVisibility(View.VISIBLE);
                    rentalSizeLayout.setVisibility(View.VISIBLE);
                    rentalPurposesLayout.setVisibility(View.VISIBLE);
                    // Comparisons elsewhere use this label text, so changing the "是" label would
                    // break the rental and programmer rules.
                    rentValue = rentYesButton.getText().toString().trim();

                    // Choosing "是" shows the programmer row only for the residential, private,
                    // rented combination with the marker text in COMMON_BASEURL.
                    if (usePurposeSpinner.getText().toString().equals("住宅") && houseNatureSpinner.getText().toString().equals("私有(个人)") && useNatureSpinner.getText().toString().equals("租(借)用房屋") && rentValue.equals("是")) {
                        if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")){
                            programmerLayout.setVisibility(View.VISIBLE);
                        }

                    }
                } else if (checkedId == R.id.rb_rent_no) {
                    rentalPurposesLayout.setVisibility(View.GONE);
                    rentalNumLayout.setVisibility(View.GONE);
                    rentalSizeLayout.setVisibility(View.GONE);
                    rentValue = rentNoButton.getText().toString().trim();
                    // Switching rent off always hides the programmer row, whatever the other
                    // spinners show.
                    programmerLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.add_house_if_rent2:
                if (checkedId == R.id.rb_rent_yes2) {
                    sameAsPrincipal = true;
                    houseInfo2Layout.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_rent_no2) {
                    // Clears the agent inputs so no owner data is left in them. Re-checking the
                    // agent person radio from agentPersonnelType may fire the group-2 case below,
                    // which resets the agent card type.
                    sameAsPrincipal = false;
                    houseName2Edit.setText("");
                    houseTelephone2Edit.setText("");
                    houseCardNum2Edit.setText("");
                    if (agentPersonnelType.equals("境内人员")) {
                        personnelInRadio2.setChecked(true);
                    } else {
                        personnelOutRadio2.setChecked(true);
                    }
                    houseInfo2Layout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.add_house_personnel_type2:
                if (checkedId == R.id.rbCHin2) {
                    agentPersonnelType = personnelInRadio2.getText().toString().trim();
                    cardTypeSpinner2.setSelection(0);
                } else if (checkedId == R.id.rbCHout2) {
                    agentPersonnelType = personnelOutRadio2.getText().toString().trim();
                    cardTypeSpinner2.setSelection(2);
                }
                break;
            case R.id.rg_programmer:
                if (checkedId == R.id.rb_programmer_yes) {
                    // isopen records the choice as "1" or "0".
                    isopen = "1";
                } else if (checkedId == R.id.rb_programmer_no) {
                    isopen = "0";
                }
                break;
            default:
                break;
        }
    }

    /**
     * 打开系统相机
     */
    public void openCamera() {
        // The file name is the current time in yyyyMMdd-HHmmss form plus ".png", so two captures
        // in the same second share a name.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date());
        // 指定拍摄照片保存路径
        Intent openCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no camera app can handle the intent, nothing opens. uploadType still keeps the
        // value set by onClick.
        if (openCamera.resolveActivity(getPackageManager()) != null) {
            String fileUrl = time + ".png";
            File externalStorageDir = Environment.getExternalStorageDirectory();
            File pictureFile = new File(externalStorageDir, fileUrl);
            // Stored so later cleanup can delete the full-size capture once a copy exists.
            cameraFilePath=pictureFile.getAbsolutePath();
            cameraUri = FileUtil.getUriForFile(this, pictureFile);
            openCamera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(openCamera, requestCodeCamera);
        }
    }


    /**
     * 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. A cancelled camera leaves the form and uploadType as they
        // were.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestCodeCamera) {   //系统相机
                //压缩照片
                if (cameraUri != null) {
                    File file = FileUtil.getFileFromUri(this, cameraUri);//获取照片文件
                    File cropImage = FileUtils.saveFileWithPrefix(file, "camera_");
                    cropImagePath = cropImage.getPath();
                    // The EXIF rotation is read from the copy and applied to the decoded bitmap,
                    // so the uploaded image is upright. compressBitmapToFile then writes the image
                    // that is uploaded.
                    int rotation = VanaUtils.getExifRotation(cropImagePath);
                    Bitmap bitmap = BitmapFactory.decodeFile(cropImagePath);
                    Bitmap rotatedBitmap = VanaUtils.rotateBitmap(bitmap, rotation);
                    File compressedImage = FileUtils.compressBitmapToFile(rotatedBitmap, "compress_");
                    compressedImagePath = compressedImage.getPath();

                    if (NetworkUtil.isNetworkConnected(VApplication.getInstances())) {
                        if (!StringUtil.isEmpty(compressedImagePath)) {
                            // Owner and agent card photos show the loading animation and delete
                            // the previous credential picture on the server, so only the newest
                            // one stays there.
                            if (uploadType == 1 || uploadType == 2) {
                                showLoading();
                                if (pictureData != null)
                                    deletePictureData();
                                uploadImage(this, compressedImagePath);
                            }
                            if (uploadType == 5) {
                                if (pictureData != null) {
                                    deletePictureData();
                                }
                                uploadImage(this, compressedImagePath);
                            }
                            // House photos remove the full-size capture right away, because only
                            // the compressed copy is uploaded.
                            if (uploadType == -1) {  // 房屋照片上传
                                if (cameraFilePath != null){
                                    FileUtils.deleteFile(cameraFilePath);//删除缓存照片
                                }
                                uploadImage(this, compressedImagePath);
                            }
                        }
                    } else {
                        NetworkUtil.showToast("手机网络连接不可用，请重新连接", false);
                    }
                }

            }

            // Result from the recognition camera. It stores the returned extras, uploads the cut
            // page image in place of the previous credential picture, and parses the text unless
            // an exception message came back.
            if (requestCode == 1000 && data != null) {
                recogResult = data.getStringExtra("recogResult");
                DeviceCode = data.getStringExtra("devcode");
                cutPagePath = data.getStringExtra("cutPagePath");
                fullPagePath = data.getStringExtra("fullPagePath");
                VehicleLicenseflag = data.getIntExtra("VehicleLicenseflag", 0);
                cropType = data.getIntExtra("nCropType", 0);
                exception = data.getStringExtra("exception");
                importRecog = data.getBooleanExtra("importRecog", false);

                if (!TextUtils.isEmpty(cutPagePath)) {
                    if (pictureData != null)
                        deletePictureData();
                    uploadImage(this, cutPagePath);
                }
                if (exception != null && !exception.equals("")) {
                    NetworkUtil.showToast(exception, false);
                } else {
                    // Fields are taken by position. With nMainId 2, field 0 minus "姓名:" is the
                    // name and field 5 minus "公民身份号码:" is the number; with 5, field 1 is the name
                    // and field 0 minus "证号:" is the number. The 2 case needs at least six fields.
                    recogFields = recogResult.split(",");
                    int id = PreferenceHelper.getInt(this,"nMainId", 2);
                    if (id == 2) {  //身份证
                        houseNameEdit.setText(recogFields[0].replace("姓名:", ""));
                        houseCardNumEdit.setText(recogFields[5].replace("公民身份号码:", ""));
                    } else if (id == 5) {  //驾照
                        houseNameEdit.setText(recogFields[1].replace("姓名:", ""));
                        houseCardNumEdit.setText(recogFields[0].replace("证号:", ""));
                    }

                }
            }

        }
    }

    /**
     * 用实有房屋信息填充界面(编辑)
     */
    private void fillHouseEntity(VanaHouseEntity houseEntity) {
        // Fills the form from a stored record in edit mode. The originals are stored first, then
        // the masked forms are shown, so submission can restore any value the user left masked.
        titleText.setText("修改实有房屋");
        // The agent counts as the owner only when its card number equals the owner's. A missing
        // agent number means a separate agent.
        if (!TextUtils.isEmpty(houseEntity.getLvtgrzjhm())){
            if (houseEntity.getLvfzzjhm().equals(houseEntity.getLvtgrzjhm())){
                rentYesButton2.setChecked(true);
            }else {
                rentNoButton2.setChecked(true);
            }
        }else {
            rentNoButton2.setChecked(true);
        }

        if (!TextUtils.isEmpty(houseEntity.getIsopen())){
            if (houseEntity.getIsopen().equals("0")){
                programmerNoButton.setChecked(true);
            }else {
                programmerYesButton.setChecked(true);
            }
        }

        // These flags and the stored originals must be set before the user edits, because
        // checkAndSubmit and submitHouseInfo read them.
        hasLoadedEntity = true;
        this.houseEntity = houseEntity;
        EventBus.getDefault().removeAllStickyEvents();
        isEditMode = true;
        principalName = houseEntity.getLvfzxm();
        principalCardNum = houseEntity.getLvfzzjhm();
        principalPhone = houseEntity.getLvfzlxdh();
        agentName = houseEntity.getLvtgrxm();
        agentCardNum = houseEntity.getLvtgrzjhm();
        agentPhone = houseEntity.getLvtgrlxdh();
        houseSyfwId = houseEntity.getIdsyfw();
        gridPhotoLayout.setVisibility(View.GONE);
        houseTypeSpinner.setText(VanaUtils.houseTypeCodeToText(houseEntity.getLvfwlbdm()));
        // Any nature code containing "20" shows "私有(个人)" and anything else shows "其他". Submission
        // sends "20" or "90" back.
        houseNatureSpinner.setText(houseEntity.getLvfwcqxzzldm() != null && houseEntity.getLvfwcqxzzldm().contains("20") ? "私有(个人)" : "其他");
        if (houseNatureSpinner.getText().toString().equals("其他")) {
            houseInfoLayout.setVisibility(View.GONE);
        } else {
            houseInfoLayout.setVisibility(View.VISIBLE);
            // "1" means domestic person. Checking the radio fires onCheckedChanged, which also
            // resets the owner card type before the stored type is set further down.
            if (houseEntity.getLvfzrylb().equals("1"))
                personnelInRadio.setChecked(true);
            else
                personnelOutRadio.setChecked(true);
            houseNameEdit.setText(VanaUtils.maskName(houseEntity.getLvfzxm()));
            houseCardNumEdit.setText(VanaUtils.maskIdCard(houseEntity.getLvfzzjhm()));
            if (!TextUtils.isEmpty(houseEntity.getLvfzlxdh())) {
                StringBuilder builder = new StringBuilder(houseEntity.getLvfzlxdh());
                // Characters 3 to 6 become "****", so "12345678901" shows as "123****8901".
                // StringBuilder.replace clamps the end to the length, so a five-character value
                // becomes its first three characters plus "****".
                builder.replace(3, 7, "****");
                houseTelephoneEdit.setText(builder.toString());
            } else {
                houseTelephoneEdit.setText("");
            }

            houseCardTypeSpinner.setText(VanaUtils.convertIdType(houseEntity.getLvfzzjzldm()));
            if (houseEntity.getLvtgrrylb().equals("1"))
                personnelInRadio2.setChecked(true);
            else
                personnelOutRadio2.setChecked(true);
            houseName2Edit.setText(VanaUtils.maskName(houseEntity.getLvtgrxm()));
            houseCardNum2Edit.setText(VanaUtils.maskIdCard(houseEntity.getLvtgrzjhm()));
            if (!TextUtils.isEmpty(houseEntity.getLvtgrlxdh())) {
                StringBuilder agentPhoneBuilder = new StringBuilder(houseEntity.getLvtgrlxdh());
                agentPhoneBuilder.replace(3, 7, "****");
                houseTelephone2Edit.setText(agentPhoneBuilder.toString());
            } else {
                houseTelephone2Edit.setText("");
            }
            cardTypeSpinner2.setText(VanaUtils.convertIdType(houseEntity.getLvtgrcyzjdm()));
        }

        usePurposeSpinner.setText(VanaUtils.usePurposeCodeToText(houseEntity.getLvfwytdm()));
        useNatureSpinner.setText(VanaUtils.ownershipCodeToText(houseEntity.getLvfwsyxz()));
        // Checking the rent radio fires onCheckedChanged at once, which sets rentValue. The next
        // check therefore sees the stored answer.
        if (houseEntity.getLvczwbs().equals("1"))
            rentYesButton.setChecked(true);
        else
            rentNoButton.setChecked(true);
        if (rentValue.equals("是")) {
            rentalPurposesLayout.setVisibility(View.VISIBLE);
            rentalSizeLayout.setVisibility(View.VISIBLE);
            rentalNumLayout.setVisibility(View.VISIBLE);
            rentalPurposesSpinner.setText(VanaUtils.usageCodeToText(houseEntity.getLvfwczyt()));
            // The numbers are shown through string concatenation, so a count of 3 shows "3" and an
            // area of 50.0 shows "50.0". checkAndSubmit later compares the edited text against
            // these same forms.
            rentalNumEdit.setText(houseEntity.getLvfwczjs() + "");
            rentalSizeEdit.setText(houseEntity.getLvfwczmj() + "");
        } else {
            rentalPurposesLayout.setVisibility(View.GONE);
            rentalSizeLayout.setVisibility(View.GONE);
            rentalNumLayout.setVisibility(View.GONE);
        }

        collectionPerLayout.setVisibility(View.VISIBLE);
        collectionPerEdit.setText(houseEntity.getCjr() == null ? "" : houseEntity.getCjr());
        collectionTimeEdit.setText(houseEntity.getCjsj() == null ? "" : houseEntity.getCjsj());
        personnelShrEdit.setText(houseEntity.getShr() == null ? "" : houseEntity.getShr());
        personnelShsjEdit.setText(houseEntity.getShsj() == null ? "" : houseEntity.getShsj());
        dataSourceEdit.setText("" + VanaUtils.appCodeToText(houseEntity.getSjcjly()));
        // Only source codes "3" and "4" reveal the extra review rows. A null source leaves them
        // hidden.
        if (houseEntity.getSjcjly() != null && (houseEntity.getSjcjly().equals("3") || houseEntity.getSjcjly().equals("4"))) {
            ll3Layout.setVisibility(View.VISIBLE);
            ll4Layout.setVisibility(View.VISIBLE);
            ll5Layout.setVisibility(View.VISIBLE);
        }
        // Recomputes the programmer radio from the four-field rule, keeping a stored isopen "0". A
        // record stored with isopen "1" but rent "否" therefore shows "no".
        if (usePurposeSpinner.getText().toString().equals("住宅") && houseNatureSpinner.getText().toString().equals("私有(个人)") && useNatureSpinner.getText().toString().equals("租(借)用房屋") && rentValue.equals("是") && !"0".equals(houseEntity.getIsopen())) {
        programmerYesButton.setChecked(true);
        }else {
            programmerNoButton.setChecked(true);
        }

    }

    /**
     * 条件判断，提交数据
     */
    private void checkAndSubmit(Context context) {
        // In create mode every call submits. In edit mode the record is sent only when some
        // compared value differs from the stored one; otherwise the duplicate toast is shown and
        // no request is made.
        boolean isDifferent = true;
        if (houseEntity != null) {
            String personName = houseNameEdit.getText().toString();
            String personTel = houseTelephoneEdit.getText().toString();
            String personID = houseCardNumEdit.getText().toString();
            String agent2Name = houseName2Edit.getText().toString();
            String agent2Tel = houseTelephone2Edit.getText().toString();
            String agent2ID = houseCardNum2Edit.getText().toString();
            String houseTypeText = houseTypeSpinner.getText().toString();
            String houseNatureText = houseNatureSpinner.getText().toString();
            String usePurposeText = usePurposeSpinner.getText().toString();
            String useNatureText = useNatureSpinner.getText().toString();
            // Text still holding "*" is the masked display, so it is swapped for the stored
            // original before comparing.
            if (isEditMode) {
                if (!personTel.equals("") && personTel.contains("*")) {
                    personTel = principalPhone;
                }
                if (!personName.equals("") && personName.contains("*")) {
                    personName = principalName;
                }
                if (!personID.equals("") && personID.contains("*")) {
                    personID = principalCardNum;
                }
                if (!agent2Tel.equals("") && agent2Tel.contains("*")) {
                    agent2Tel = agentPhone;
                }
                if (!agent2Name.equals("") && agent2Name.contains("*")) {
                    agent2Name = agentName;
                }
                if (!agent2ID.equals("") && agent2ID.contains("*")) {
                    agent2ID = agentCardNum;
                }
            }

            boolean arePersonnelTypesEqual = "其他".equals(houseNatureText) || houseEntity.getLvfzrylb().equals("1") == personnelType.equals("境内人员");
            boolean arePersonnelTypes2Equal = "其他".equals(houseNatureText) || houseEntity.getLvtgrrylb().equals("1") == agentPersonnelType.equals("境内人员");
            boolean areCodesEqual = houseNatureText.equals(houseEntity.getLvfwcqxzzldm() != null && houseEntity.getLvfwcqxzzldm().contains("20") ? "私有(个人)" : "其他")
                    && ("其他".equals(houseNatureText)
                    || (houseCardTypeSpinner.getText().toString().equals(VanaUtils.convertIdType(houseEntity.getLvfzzjzldm()))
                    && cardTypeSpinner2.getText().toString().equals(VanaUtils.convertIdType(houseEntity.getLvtgrcyzjdm()))));
            // With rent "是", the rental count and area are compared as text. A stored area of 50.0
            // against typed "50" counts as a change, because 50.0 + "" is "50.0".
            if (rentValue.equals("是")) {
                if (personName.equals(houseEntity.getLvfzxm())
                        && personTel.equals(houseEntity.getLvfzlxdh())
                        && personID.equals(houseEntity.getLvfzzjhm())
                        && rentalNumEdit.getText().toString().equals(houseEntity.getLvfwczjs() + "")
                        && rentalSizeEdit.getText().toString().equals(houseEntity.getLvfwczmj() + "")
                        && rentalPurposesSpinner.getText().toString().equals(VanaUtils.usageCodeToText(houseEntity.getLvfwczyt()))
                        && houseTypeText.equals(VanaUtils.houseTypeCodeToText(houseEntity.getLvfwlbdm()))
                        && usePurposeText.equals(VanaUtils.usePurposeCodeToText(houseEntity.getLvfwytdm()))
                        && useNatureText.equals(VanaUtils.ownershipCodeToText(houseEntity.getLvfwsyxz()))
                        && arePersonnelTypesEqual
                        && areCodesEqual
                        && agent2Name.equals(houseEntity.getLvtgrxm())
                        && agent2Tel.equals(houseEntity.getLvtgrlxdh())
                        && agent2ID.equals(houseEntity.getLvtgrzjhm())
                        && arePersonnelTypes2Equal

                ) {
                    isDifferent = false;
                } else {
                    submitHouseInfo(context);
                }
            } else {
                // Without rent, the stored rental count must be 0 and the area 0.0 to count as
                // unchanged. A separate agent is compared against the agent inputs.
                if (!sameAsPrincipal) {
                    if (personName.equals(houseEntity.getLvfzxm())
                            && personTel.equals(houseEntity.getLvfzlxdh())
                            && personID.equals(houseEntity.getLvfzzjhm())
                            && houseEntity.getLvfwczjs() == 0
                            && houseEntity.getLvfwczmj() == 0.0
                            && houseTypeText.equals(VanaUtils.houseTypeCodeToText(houseEntity.getLvfwlbdm()))
                            && usePurposeText.equals(VanaUtils.usePurposeCodeToText(houseEntity.getLvfwytdm()))
                            && useNatureText.equals(VanaUtils.ownershipCodeToText(houseEntity.getLvfwsyxz()))
                            && arePersonnelTypesEqual
                            && areCodesEqual
                            && agent2Name.equals(houseEntity.getLvtgrxm())
                            && agent2Tel.equals(houseEntity.getLvtgrlxdh())
                            && agent2ID.equals(houseEntity.getLvtgrzjhm())
                            && arePersonnelTypes2Equal
                    ) {
                        isDifferent = false;
                    } else {
                        submitHouseInfo(context);
                    }
                } else {
                    // When the agent is the owner, the stored agent fields are compared against
                    // the owner inputs.
                    if (personName.equals(houseEntity.getLvfzxm())
                            && personTel.equals(houseEntity.getLvfzlxdh())
                            && personID.equals(houseEntity.getLvfzzjhm())
                            && houseEntity.getLvfwczjs() == 0
                            && houseEntity.getLvfwczmj() == 0.0
                            && houseTypeText.equals(VanaUtils.houseTypeCodeToText(houseEntity.getLvfwlbdm()))
                            && usePurposeText.equals(VanaUtils.usePurposeCodeToText(houseEntity.getLvfwytdm()))
                            && useNatureText.equals(VanaUtils.ownershipCodeToText(houseEntity.getLvfwsyxz()))
                            && arePersonnelTypesEqual
                            && areCodesEqual
                            && personName.equals(houseEntity.getLvtgrxm())
                            && personTel.equals(houseEntity.getLvtgrlxdh())
                            && personID.equals(houseEntity.getLvtgrzjhm())
                            && arePersonnelTypes2Equal
                    ) {
                        isDifferent = false;
                    } else {
                        submitHouseInfo(context);
                    }
                }

            }
        } else {
            submitHouseInfo(context);
        }


        if (!isDifferent) {
            NetworkUtil.showToast("请勿重复上传数据！", false);
        }
    }

    /**
     * 文件上传
     */
    private void uploadImage(Context context, String path) {
        // Uploads one file as multipart "file" with an "encrypt" parameter, built by
        // AES-encrypting the app id and compact date and removing newlines. The callback then
        // files the returned picture according to the current uploadType.
        try {
            //用户信息加密
            String parameter = "YOUR_APP_ID" + "_" + DateUtil.getCurrentCompactDate();
            encryptKey = AesEncryptor.encrypt(parameter, "YOUR_AES_KEY_16B").replace("\n", "");
            PostRequest<ServerResponse<VanaPicture>>  postRequest = OkGo.<ServerResponse<VanaPicture>>post("https://files.example/ossyun/upload")
                    .tag(context)
                    .params("file", new File(path))
                    .params("encrypt", encryptKey);
            postRequest.execute(new ResponseCallback<ServerResponse<VanaPicture>>() {

                @Override
                public void onSuccess(Response<ServerResponse<VanaPicture>> response) {
                    if (response != null) {
                        VanaPicture picture = response.body().data;

                        // The local file at path, whether the compressed capture or the cut page,
                        // is deleted once any response arrives, even one without a URL.
                        File cropImage = new File(path);
                        if (cropImage.isFile() && cropImage.exists()) {
                            cropImage.delete();
                        }

                        // A response with no picture or an empty URL adds nothing to the lists and
                        // starts no recognition.
                        if (picture != null && !StringUtil.isEmpty(picture.getUrlpath())) {
                            // Index 0 puts the newest picture first in the grid. The adapter is
                            // rebuilt so it also gets the latest encrypt key.
                            pictureList.add(0, picture);

                            // 重新设置Adapter
                            imageAdapter = new HouseImageGridAdapter(AddCollectionHouseActivity.this, pictureList, "?encrypt=" + encryptKey);
                            dataGridView.setAdapter(imageAdapter);

                            if (uploadType == -1) {
                                VanaHousePhoto housePhoto = new VanaHousePhoto();
                                housePhoto.setFwzpurl(picture.getUrlpath());
                                housePhoto.setFwdjzplx("2");
                                photoList.add(housePhoto);
                                VanaHouseEntity.Ywjlsyfwdjzps entityPicture = new VanaHouseEntity.Ywjlsyfwdjzps();
                                entityPicture.setRkzplx("2");
                                entityPicture.setRkzpurl(picture.getUrlpath());
                                entityPhotoList.add(entityPicture);
                            }
                            // Credential and document photos go into photoList as type "1" for
                            // both fields and become pictureData. The next credential upload
                            // deletes this picture from the server.
                            if (uploadType == 1 || uploadType == 2|| uploadType == 5) {
                                VanaHousePhoto housePhoto = new VanaHousePhoto();
                                housePhoto.setFwzpurl(picture.getUrlpath());
                                housePhoto.setRkzpurl(picture.getUrlpath());
                                housePhoto.setFwdjzplx("1");
                                housePhoto.setRkzplx("1");
                                photoList.add(housePhoto);

                                VanaHouseEntity.Ywjlsyfwdjzps entityPicture = new VanaHouseEntity.Ywjlsyfwdjzps();
                                entityPicture.setRkzplx("1");
                                entityPicture.setRkzpurl(picture.getUrlpath());
                                lastImageUrl = picture.getUrlpath();
                                pictureData = picture;
                                pictureDataPhoto = housePhoto;
                                entityPhotoList.add(entityPicture);

                                // uploadType 5 stops here. Only 1 and 2 send the picture to
                                // recognition with the pictureType chosen in onClick.
                                if (uploadType == 5) {
                                    // 跳过
                                } else {
                                    if (uploadType == 1) {  //识别房主证件
                                        identifyPrincipalCard(AddCollectionHouseActivity.this, pictureType, lastImageUrl, "");
                                    }
                                    if (uploadType == 2) {
                                        identifyAgentCard(AddCollectionHouseActivity.this, pictureType, lastImageUrl, "");
                                    }
                                }
                            }

                            // Recognition-camera uploads are filed like credential photos. Their
                            // text was already parsed in onActivityResult, so no recognition call
                            // follows.
                            if (uploadType == 6  || uploadType == 7) {
                                VanaHousePhoto housePhoto = new VanaHousePhoto();
                                housePhoto.setFwzpurl(picture.getUrlpath());
                                housePhoto.setRkzpurl(picture.getUrlpath());
                                housePhoto.setFwdjzplx("1");
                                housePhoto.setRkzplx("1");
                                photoList.add(housePhoto);

                                VanaHouseEntity.Ywjlsyfwdjzps entityPicture = new VanaHouseEntity.Ywjlsyfwdjzps();
                                entityPicture.setRkzplx("1");
                                entityPicture.setRkzpurl(picture.getUrlpath());
                                lastImageUrl = picture.getUrlpath();
                                pictureData = picture;
                                pictureDataPhoto = housePhoto;
                                entityPhotoList.add(entityPicture);
                            }

                        } else {
                            hideLoading();
                        }
                    }
                    // Closes the submit loading dialog if one is still showing. The recognition
                    // animation is hidden by the recognition callbacks, or above when no picture
                    // came back.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onError(Response<ServerResponse<VanaPicture>> response) {
                    hideLoading();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 跳转EditText焦点(目前只适用于房主和代管人)
     */
    private void focusEmptyField() {
        // Runs after recognition fills the fields. It opens the keyboard on the first empty field
        // in the order name, number, phone, for the owner when uploadType is 1 or the agent when
        // it is 2.
        if (uploadType == 1) {
            if (houseNameEdit.getText().toString().equals("")) {
                VanaUtils.showSoftInput(houseNameEdit);
                return;
            }
            if (houseCardNumEdit.getText().toString().equals("")) {
                VanaUtils.showSoftInput(houseCardNumEdit);
                return;
            }
            if (houseTelephoneEdit.getText().toString().equals("")) {
                VanaUtils.showSoftInput(houseTelephoneEdit);
            }
        }
        if (uploadType == 2) {
            if (houseName2Edit.getText().toString().equals("")) {
                VanaUtils.showSoftInput(houseName2Edit);
                return;
            }
            if (houseCardNum2Edit.getText().toString().equals("")) {
                VanaUtils.showSoftInput(houseCardNum2Edit);
                return;
            }
            if (houseTelephone2Edit.getText().toString().equals("")) {
                VanaUtils.showSoftInput(houseTelephone2Edit);
            }
        }
    }

    /**
     * 文件删除
     */
    private void deleteImage(Context context, String fileName, String filePath) {
        // Asks the file server to delete a stored picture by name and directory. The encrypt value
        // covers app id, compact date, name and path joined by "_", and the response code is read
        // but not acted on.
        try {
            PostRequest<ServerResponse>  postRequest = OkGo.<ServerResponse>post("https://files.example/ossyun/delimage").tag(context);
            postRequest.params("dirname",fileName)
                    .params("dirpath",filePath);
            String ssecond = "YOUR_APP_ID_" + DateUtil.getCurrentCompactDate() + "_" + fileName + "_" + filePath;
            postRequest.params("encrypt", AesEncryptor.encrypt(ssecond, "YOUR_AES_KEY_16B").replace("\n", ""));
            postRequest.execute(new ResponseCallback<ServerResponse>() {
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
     * 识别房主信息
     */
    private void identifyPrincipalCard(Context context, String type, String img1, String img2) {
        // Sends the uploaded picture URL to the recognition endpoint under the base URL chosen by
        // the COMMON_BASEURL marker text. It puts the recognised name and number into the owner
        // fields; img2 is not sent.
        try {
            String identifyUrl;
            identifyUrl = VanaUtils.getPreference(VApplication.getInstances(),"COMMON_BASEURL").contains("拍拍采") ? VanaUtils.baseUrl + "/api/2.2/ai/identificat.html"
                    : VanaUtils.fallbackBaseUrl + "/api/2.2/ai/identificat.html";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            jsonObject.put("type", type);
            jsonObject.put("img1", img1);

            PostRequest<ServerResponse<VanaIdentificatIDCard>> postRequest = OkGo.<ServerResponse<VanaIdentificatIDCard>>post(identifyUrl).tag(context);
            postRequest.upJson(jsonObject);
            postRequest.execute(new ResponseCallback<ServerResponse<VanaIdentificatIDCard>>() {

                @Override
                public void onSuccess(Response<ServerResponse<VanaIdentificatIDCard>> response) {
                    if (response != null) {
                        if (response.body().code == 200) {
                            VanaIdentificatIDCard identifyImageData = response.body().result;
                            if (identifyImageData != null) {
                                // The pattern is one character class, so any number containing /,
                                // \, :, *, ?, ", <, > and also (, ), | or a space matches. A match
                                // only warns; the number is still filled in.
                                if (!TextUtils.isEmpty(identifyImageData.getNum()) && identifyImageData.getNum().matches("^.*[(/) | (\\\\) | (:) | (\\*) | (\\?) | (\") | (<) | (>)].*$")) {
                                    if (isEditMode) {
                                        NetworkUtil.showToast("识别的证件号带有特殊符号，请重新识别", false);
                                    } else {
                                        NetworkUtil.showToast("识别的证件号带有特殊符号，请重新识别或手动输入",  false);
                                    }
                                }
                                houseNameEdit.setText(identifyImageData.getName() != null ? identifyImageData.getName() : "");
                                houseCardNumEdit.setText(identifyImageData.getNum() != null ? identifyImageData.getNum() : "");
                                // The keyboard jump runs after both fields are set, so
                                // focusEmptyField skips them when recognition filled them.
                                runOnUiThread(this::onRecognizeComplete);
                            } else {
                                NetworkUtil.showToast("识别失败！", false);
                            }
                        } else {
                            VanaUtils.handleApiError(AddCollectionHouseActivity.this, response.body().code, response.body().msg);
                        }
                    } else {
                        NetworkUtil.showToast("识别失败！", false);
                    }
                    // The animation is hidden on every success path, including API errors and an
                    // empty result.
                    hideLoading();
                }

                private void onRecognizeComplete() {
                    focusEmptyField();
                }

                @Override
                public void onError(Response<ServerResponse<VanaIdentificatIDCard>> response) {
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                    hideLoading();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 识别代管人信息
     */
    private void identifyAgentCard(Context context, String type, String img1, String img2) {
        try {
            String identifyUrl;
            identifyUrl = VanaUtils.getPreference(VApplication.getInstances(),"COMMON_BASEURL").contains("拍拍采") ? VanaUtils.baseUrl + "/api/2.2/ai/identificat.html"
                    : VanaUtils.fallbackBaseUrl + "/api/2.2/ai/identificat.html";

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            jsonObject.put("type", type);
            jsonObject.put("img1", img1);

            PostRequest<ServerResponse<VanaIdentificatIDCard>> postRequest = OkGo.<ServerResponse<VanaIdentificatIDCard>>post(identifyUrl).tag(context);
            postRequest.upJson(jsonObject);
            postRequest.execute(new ResponseCallback<ServerResponse<VanaIdentificatIDCard>>() {

                @Override
                public void onSuccess(Response<ServerResponse<VanaIdentificatIDCard>> response) {
                    if (response != null) {
                        if (response.body().code == 200) {
                            VanaIdentificatIDCard identifyImageData = response.body().result;
                            if (identifyImageData != null) {
                                if (!TextUtils.isEmpty(identifyImageData.getNum()) && identifyImageData.getNum().matches("^.*[(/) | (\\\\) | (:) | (\\*) | (\\?) | (\") | (<) | (>)].*$")) {
                                    if (isEditMode) {
                                        NetworkUtil.showToast("识别的证件号带有特殊符号，请重新识别", false);
                                    } else {
                                        NetworkUtil.showToast("识别的证件号带有特殊符号，请重新识别或手动输入",  false);
                                    }
                                }
                                houseName2Edit.setText(identifyImageData.getName() != null ? identifyImageData.getName() : "");
                                houseCardNum2Edit.setText(identifyImageData.getNum() != null ? identifyImageData.getNum() : "");
                                runOnUiThread(this::onRecognizeComplete);
                            } else {
                                NetworkUtil.showToast(response.body().msg, false);
                            }
                        } else {
                            VanaUtils.handleApiError(AddCollectionHouseActivity.this, response.body().code, response.body().msg);
                        }
                    } else {
                        NetworkUtil.showToast("识别失败！", false);
                    }
                    hideLoading();
                }

                private void onRecognizeComplete() {
                    focusEmptyField();
                }

                @Override
                public void onError(Response<ServerResponse<VanaIdentificatIDCard>> response) {
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                    hideLoading();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the form before checkAndSubmit. The debounce stops a double tap from running it
     * twice. Owner and agent checks apply only when the nature is not "其他".
     */
    private DebouncedClickListener submitClickListener = new DebouncedClickListener() {

        @Override
        public void onSingleClick(View v) {
            if(NetworkUtil.isNetworkConnected(VApplication.getInstances())){
                String personName = houseNameEdit.getText().toString();
                String personID = houseCardNumEdit.getText().toString();
                String personTel = houseTelephoneEdit.getText().toString();

                String agent2Name = houseName2Edit.getText().toString();
                String agent2ID = houseCardNum2Edit.getText().toString();
                String agent2Tel = houseTelephone2Edit.getText().toString();
                // In edit mode the stored card numbers replace the masked field text, so the
                // 18-character and checksum tests run on the real numbers.
                if (isEditMode) {
                    if (personID.contains("*")) {
                        personID = principalCardNum;
                    }
                    if (agent2ID.contains("*")) {
                        agent2ID = agentCardNum;
                    }
                }


                // With rent "是", both the rental count and the area must be filled in.
                if (rentValue.equals("是")) {
                    if (rentalNumEdit.getText().toString().equals("") || rentalSizeEdit.getText().toString().equals("")) {
                        NetworkUtil.showToast("请输入必填项！", false);
                        return;
                    }
                }

                //check
                if (!houseNatureSpinner.getText().toString().equals("其他")) {
                    if (StringUtil.isEmpty(personName) || StringUtil.isEmpty(personID) || StringUtil.isEmpty(personTel)) {
                        NetworkUtil.showToast("请输入必填项！", false);
                        return;
                    } else {
                        if (!sameAsPrincipal) { //代管人和房主身份不为同一人

                            if (StringUtil.isEmpty(agent2Name) || StringUtil.isEmpty(agent2ID) || StringUtil.isEmpty(agent2Tel)) {
                                NetworkUtil.showToast("请输入必填项！", false);
                                return;
                            } else {
                                //校验代管人联系方式
                                if (!StringUtil.isEmpty(agent2Tel)) {
                                    // Phone numbers must be 7 to 13 characters long. "1234567"
                                    // passes, and a 14-character entry is refused.
                                    if (agent2Tel.length() < 7 || agent2Tel.length() > 13) {
                                        houseTelephone2Edit.setFocusable(true);
                                        NetworkUtil.showToast("代管人联系方式不合法，请重新输入！", false);
                                        return;
                                    }
                                }
                                if (!StringUtil.isEmpty(agent2ID)) {
                                    if (agent2ID.matches("^.*[(/) | (\\\\) | (:) | (\\*) | (\\?) | (\") | (<) | (>)].*$")) {
                                        NetworkUtil.showToast("代管人身份证格式不对!", false);
                                        return;
                                    }
                                    // For 身份证 or 驾照 the number must be exactly 18 characters. A
                                    // failed IdCardUtil.isValidIdCard check only marks the number
                                    // as suspicious, so the user can still confirm.
                                    if (cardTypeSpinner2.getText().toString().equals("身份证") || cardTypeSpinner2.getText().toString().equals("驾照")) {
                                        if (agent2ID.length() != 18) {
                                            NetworkUtil.showToast("代管人身份证格式不对!", false);
                                            return;
                                        } else {
                                            // 校验身份证号
                                            boolean isValidIDCard = IdCardUtil.isValidIdCard(agent2ID);
                                            if (!isValidIDCard) {
                                                houseCardNum2Edit.setFocusable(true);
                                                cardSuspicious = true;
                                            } else {
                                                cardSuspicious = false;
                                            }
                                        }
                                    }
                                }
                            }

                        }
                        //校验房主联系方式
                        if (!StringUtil.isEmpty(personTel)) {
                            if (personTel.length() < 7 || personTel.length() > 13) {
                                houseTelephoneEdit.setFocusable(true);
                                NetworkUtil.showToast("房主联系方式不合法，请重新输入！", false);
                                return;
                            }
                        }
                        // Also runs when the agent block is hidden, so agent text left in the
                        // fields is still checked.
                        if (!StringUtil.isEmpty(agent2Tel)) {
                            if (agent2Tel.length() < 7 || agent2Tel.length() > 13) {
                                houseTelephone2Edit.setFocusable(true);
                                NetworkUtil.showToast("代管人联系方式不合法，请重新输入！", false);
                                return;
                            }
                        }

                        if (personName.length() >= 4) {
                            nameSuspicious = true;
                        } else {
                            nameSuspicious = false;
                        }
                        if (!StringUtil.isEmpty(personID)) {
                            if (personID.matches("^.*[(/) | (\\\\) | (:) | (\\*) | (\\?) | (\") | (<) | (>)].*$")) {
                                NetworkUtil.showToast("房主身份证格式不对!", false);
                                return;
                            }
                            if (houseCardTypeSpinner.getText().toString().equals("身份证") || houseCardTypeSpinner.getText().toString().equals("驾照")) {
                                if (personID.length() != 18) {
                                    NetworkUtil.showToast("房主身份证格式不对!", false);
                                    return;
                                } else {
                                    // 校验身份证号
                                    boolean isValidIDCard = IdCardUtil.isValidIdCard(personID);
                                    if (!isValidIDCard) {
                                        houseCardNumEdit.setFocusable(true);
                                        cardSuspicious = true;
                                    } else {
                                        cardSuspicious = false;
                                    }
                                }
                            }
                        }

                        if (!StringUtil.isEmpty(agent2ID)) {
                            if (agent2ID.matches("^.*[(/) | (\\\\) | (:) | (\\*) | (\\?) | (\") | (<) | (>)].*$")) {
                                NetworkUtil.showToast("代管人身份证格式不对!", false);
                                return;
                            }
                            if (cardTypeSpinner2.getText().toString().equals("身份证") || cardTypeSpinner2.getText().toString().equals("驾照")) {
                                if (agent2ID.length() != 18) {
                                    NetworkUtil.showToast("代管人身份证格式不对!", false);
                                    return;
                                } else {
                                    // 校验身份证号
                                    boolean isValidIDCard = IdCardUtil.isValidIdCard(agent2ID);
                                    if (!isValidIDCard) {
                                        houseCardNum2Edit.setFocusable(true);
                                        cardSuspicious = true;
                                    }
                                }
                            }
                        }

                        // At most one of these three dialogs appears, because the conditions
                        // exclude each other. Confirming goes straight to checkAndSubmit.
                        if (nameSuspicious && cardSuspicious) {
                            String officeText = "姓名信息与身份证号码可能存在异常, 是否提交?";
                            showConfirmDialog(officeText);
                        }
                        if (nameSuspicious && !cardSuspicious) {
                            String nameText = "姓名信息可能存在异常, 是否提交?";
                            showConfirmDialog(nameText);
                        }
                        if (!nameSuspicious && cardSuspicious) {
                            String cardText = "身份证号码可能存在异常, 是否提交?";
                            showConfirmDialog(cardText);
                        }
                    }
                    // Submits without a dialog only when neither flag is set.
                    if (!nameSuspicious && !cardSuspicious) {
                        checkAndSubmit(AddCollectionHouseActivity.this);
                    }
                } else {
                    // With nature "其他" the owner and agent checks are skipped entirely.
                    checkAndSubmit(AddCollectionHouseActivity.this);
                }
            }else {
                NetworkUtil.showToast("手机网络连接不可用，请重新连接",false);
            }

        }
    };

    /**
     * 生成房屋类型数据
     */
    private List<String> buildHouseTypeList(String[] houseTypeCodeList) {
        // Each array entry is split on "|" into at most three parts. Part 1 is the display text
        // and part 0 the code, so "c1|Text|x" adds "Text" to the list and maps Text to c1. An
        // entry without "|" throws, and a repeated text keeps the last code in the map.
        List<String> houseTypeList = new ArrayList<>();
        String[] list;
        houseTypeCodeMap = new HashMap<>();
        for (int i = 0; i < houseTypeCodeList.length; i++) {
            list = houseTypeCodeList[i].split("\\|", 3);
            houseTypeList.add(i, list[1]);
            houseTypeCodeMap.put(houseTypeCodeList[i].split("\\|", 3)[1], houseTypeCodeList[i].split("\\|", 3)[0]);
        }
        return houseTypeList;
    }

    /**
     * 生成房屋用途数据
     */
    private List<String> buildUsePurposeList(String[] houseUsePurposeCodeList) {
        // Same split as buildHouseTypeList, filling usePurposeCodeMap with display text to code
        // for the purpose spinner.
        List<String> houseUsePurposeList = new ArrayList<>();
        String[] list;
        usePurposeCodeMap = new HashMap<>();
        for (int i = 0; i < houseUsePurposeCodeList.length; i++) {
            list = houseUsePurposeCodeList[i].split("\\|", 3);
            houseUsePurposeList.add(i, list[1]);
            usePurposeCodeMap.put(houseUsePurposeCodeList[i].split("\\|", 3)[1], houseUsePurposeCodeList[i].split("\\|", 3)[0]);
        }
        return houseUsePurposeList;
    }

    /**
     * 生成通用代码数据
     */
    private List<String> buildNatureList(String[] houseUsePurposeCodeList) {
        // The limit of 2 keeps everything after the first "|" as the text, so "c|Text|x" shows as
        // "Text|x". No code map is kept.
        List<String> houseUsePurposeList = new ArrayList<>();
        String[] list;
        for (int i = 0; i < houseUsePurposeCodeList.length; i++) {
            list = houseUsePurposeCodeList[i].split("\\|", 2);
            houseUsePurposeList.add(i, list[1]);
        }
        return houseUsePurposeList;
    }

    private void deletePictureData() {
        deleteImage(this, pictureData.getFilename(), pictureData.getDirpath());
        photoList.remove(pictureDataPhoto);
    }

    /**
     * 提交数据
     */
    private void submitHouseInfo(Context context) {
        // A submit needs a stored latitude and longitude. Without them it stops before any
        // request, and before the loading dialog is created.
        if (VanaUtils.getPreference(context, "commonUserLatitude").equals("") || VanaUtils.getPreference(context, "commonUserLongitude").equals("")) {
            NetworkUtil.showToast("请检测是否打开定位服务", false);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            return;
        }
        String houseNatureText = houseNatureSpinner.getText().toString();
        String apiUrl;

        loadingDialog = LoadingDialog.create(this, false);
        loadingDialog.show();

        List<VanaHouseInfo> syfwlist = new ArrayList<>();
        VanaParameterHeader vanaParameterHeader = new VanaParameterHeader();
        // In list mode the header carries no idbzdz or systemid; each record carries its own
        // address.
        if (!isAddressListMode) {
            vanaParameterHeader.setIdbzdz(addressBzdz);
            vanaParameterHeader.setSystemid(addressIdText);
        }
        vanaParameterHeader.setLatitude(VanaUtils.getPreference(context, "commonUserLatitude"));
        vanaParameterHeader.setLongitude(VanaUtils.getPreference(context, "commonUserLongitude"));
        vanaParameterHeader.setUserid(VanaUtils.getPreference(context, "commonUserId"));
        vanaParameterHeader.setUsertoken(VanaUtils.getPreference(context, "commonApiAuthToken"));

        VanaHouseInfo vanaHouseInfo;

        if (!isAddressListMode) {
            vanaHouseInfo = new VanaHouseInfo();
            if (isEditMode) { // 编辑时带上房屋ID
                vanaHouseInfo.setIdsyfw(houseSyfwId);
            }
            vanaHouseInfo.setIdbzdz(addressBzdz + "");
            // isopen is "1" only when COMMON_BASEURL contains the marker text, the four-field rule
            // holds and the programmer "yes" radio is checked. In every other case it is "0".
            if (!VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")) {
                vanaHouseInfo.setIsopen("0");
            } else {
                if (usePurposeSpinner.getText().toString().equals("住宅") && houseNatureSpinner.getText().toString().equals("私有(个人)") && useNatureSpinner.getText().toString().equals("租(借)用房屋") && rentValue.equals("是")) {
                    if (programmerYesButton.isChecked()){
                        vanaHouseInfo.setIsopen("1");
                    }else {
                        vanaHouseInfo.setIsopen("0");
                    }
                }else {
                    vanaHouseInfo.setIsopen("0");
                }
            }
            vanaHouseInfo.setLvdzbm(addressIdText);
            vanaHouseInfo.setLvfwlbdm(houseTypeCodeMap.get(houseTypeSpinner.getText().toString())); // 房屋类别
            vanaHouseInfo.setLvfwytdm(usePurposeCodeMap.get(usePurposeSpinner.getText().toString())); // 房屋用途
            vanaHouseInfo.setLvfwsyxz("" + VanaUtils.ownershipTypeToCode(useNatureSpinner.getText().toString())); // 使用性质
            vanaHouseInfo.setLvzazrbzsqfr(VanaUtils.getPreference(VApplication.getInstances(),"commonRealName"));
            vanaHouseInfo.setLvzazrbzsqfrq(DateUtil.getCurrentDate());
            vanaHouseInfo.setLvczwbs(rentValue.equals("是") ? "1" : "0"); // 是否有出租房屋
            if (rentValue.equals("是")) {
                vanaHouseInfo.setLvfwczyt("" + VanaUtils.ownershipTypeToCode(rentalPurposesSpinner.getText().toString()));
                // An empty count or area is sent as 0. Non-empty text must parse as an int or a
                // double respectively.
                vanaHouseInfo.setLvfwczjs(Integer.parseInt((rentalNumEdit.getText().toString().equals("")) ? "0" : rentalNumEdit.getText().toString())); // 出租房内居住人数
                vanaHouseInfo.setLvfwczmj(Double.valueOf(rentalSizeEdit.getText().toString().equals("") ? "0" : rentalSizeEdit.getText().toString())); // 出租房屋面积
            }
            // The nature is sent as "90" for "其他" and "20" otherwise. For "其他" the owner fields
            // are sent as empty strings and the agent fields are left unset.
            vanaHouseInfo.setLvfwcqxzzldm(Objects.equals(houseNatureText, "其他") ? "90" : "20");
            if (!houseNatureText.equals("其他")) {
                vanaHouseInfo.setLvfzrylb(personnelType.equals("境内人员") ? "1" : "2");
                vanaHouseInfo.setLvfzzjzldm(VanaUtils.convertIdType(houseCardTypeSpinner.getText().toString()));
                //代管人信息
                vanaHouseInfo.setLvtgrrylb(agentPersonnelType.equals("境内人员") ? "1" : "2");
                vanaHouseInfo.setLvtgrcyzjdm(VanaUtils.convertIdType(cardTypeSpinner2.getText().toString()));

                //判断房主是否为代管人
                if (sameAsPrincipal) {
                    // In edit mode with the agent as owner, the owner fields come from the inputs
                    // unless masked. The agent fields get the same values as the owner fields.
                    if (isEditMode) {
                        if (houseNameEdit.getText().toString().contains("*")) {
                            vanaHouseInfo.setLvfzxm(principalName);
                        } else {
                            vanaHouseInfo.setLvfzxm(houseNameEdit.getText().toString());
                        }
                        if (houseTelephoneEdit.getText().toString().contains("*")) {
                            vanaHouseInfo.setLvfzlxdh(principalPhone);
                        } else {
                            vanaHouseInfo.setLvfzlxdh(houseTelephoneEdit.getText().toString());
                        }
                        if (houseCardNumEdit.getText().toString().contains("*")) {
                            vanaHouseInfo.setLvfzzjhm(principalCardNum);
                        } else {
                            vanaHouseInfo.setLvfzzjhm(houseCardNumEdit.getText().toString());
                        }
                        vanaHouseInfo.setLvtgrxm(houseNameEdit.getText().toString().contains("*") ? principalName : houseNameEdit.getText().toString());
                        vanaHouseInfo.setLvtgrlxdh(houseTelephoneEdit.getText().toString().contains("*") ? principalPhone : houseTelephoneEdit.getText().toString());
                        vanaHouseInfo.setLvtgrzjhm(houseCardNumEdit.getText().toString().contains("*") ? principalCardNum : houseCardNumEdit.getText().toString());
                    } else {
                        vanaHouseInfo.setLvfzxm(houseNameEdit.getText().toString());
                        vanaHouseInfo.setLvfzzjhm(houseCardNumEdit.getText().toString());
                        vanaHouseInfo.setLvfzlxdh(houseTelephoneEdit.getText().toString());
                        vanaHouseInfo.setLvtgrxm(houseNameEdit.getText().toString());
                        vanaHouseInfo.setLvtgrzjhm(houseCardNumEdit.getText().toString());
                        vanaHouseInfo.setLvtgrlxdh(houseTelephoneEdit.getText().toString());
                    }
                } else {
                    if (isEditMode) {
                        if (houseNameEdit.getText().toString().contains("*")) {
                            vanaHouseInfo.setLvfzxm(principalName);
                        } else {
                            vanaHouseInfo.setLvfzxm(houseNameEdit.getText().toString());
                        }
                        if (houseTelephoneEdit.getText().toString().contains("*")) {
                            vanaHouseInfo.setLvfzlxdh(principalPhone);
                        } else {
                            vanaHouseInfo.setLvfzlxdh(houseTelephoneEdit.getText().toString());
                        }
                        if (houseCardNumEdit.getText().toString().contains("*")) {
                            vanaHouseInfo.setLvfzzjhm(principalCardNum);
                        } else {
                            vanaHouseInfo.setLvfzzjhm(houseCardNumEdit.getText().toString());
                        }
                        if (houseName2Edit.getText().toString().contains("*")) {
                            vanaHouseInfo.setLvtgrxm( agentName);
                        } else {
                            vanaHouseInfo.setLvtgrxm( houseName2Edit.getText().toString());
                        }
                        if (houseTelephone2Edit.getText().toString().contains("*")) {
                            vanaHouseInfo.setLvtgrlxdh( agentPhone);
                        } else {
                            vanaHouseInfo.setLvtgrlxdh( houseTelephone2Edit.getText().toString());
                        }
                        if (houseCardNum2Edit.getText().toString().contains("*")) {
                            vanaHouseInfo.setLvtgrzjhm( agentCardNum);
                        } else {
                            vanaHouseInfo.setLvtgrzjhm( houseCardNum2Edit.getText().toString());
                        }
                    } else {
                        vanaHouseInfo.setLvfzxm(houseNameEdit.getText().toString());
                        vanaHouseInfo.setLvfzzjhm(houseCardNumEdit.getText().toString());
                        vanaHouseInfo.setLvfzlxdh(houseTelephoneEdit.getText().toString());
                        vanaHouseInfo.setLvtgrxm( houseName2Edit.getText().toString());
                        vanaHouseInfo.setLvtgrzjhm( houseCardNum2Edit.getText().toString());
                        vanaHouseInfo.setLvtgrlxdh( houseTelephone2Edit.getText().toString());
                    }
                }
            } else {
                vanaHouseInfo.setLvfzrylb("");
                vanaHouseInfo.setLvfzzjzldm("");
                vanaHouseInfo.setLvfzxm("");
                vanaHouseInfo.setLvfzzjhm("");
                vanaHouseInfo.setLvfzlxdh("");
            }

            // Every upload made on this screen, credential and house photos alike, is attached
            // here.
            vanaHouseInfo.setYwjlsyfwdjzps(photoList);
            syfwlist.add(vanaHouseInfo);
            vanaParameterHeader.setSyfwlist(syfwlist);
            GsonBuilder gsonBuilder = new GsonBuilder(); // 注册String类型适配器
            gsonBuilder.registerTypeAdapter(String.class, new StringJsonAdapter());
            Gson gson = gsonBuilder.create();
            // Single mode posts to addorupdate. The JSON body is the header holding this one
            // record.
            apiUrl = VanaUtils.getPreference(VApplication.getInstances(),"COMMON_BASEURL").contains("拍拍采") ? VanaUtils.baseUrl + "/api/2.2/gather/addorupdate.html"
                    : VanaUtils.fallbackBaseUrl + "/api/2.2/gather/addorupdate.html";
            PostRequest<ServerResponse> postRequest = OkGo.<ServerResponse>post(apiUrl).tag(context);
            postRequest.upJson(gson.toJson(vanaParameterHeader));
            postRequest.execute(new ResponseCallback<ServerResponse>() {

                @Override
                public void onSuccess(Response<ServerResponse> response) {
                    if (response != null) {
                        // Code 200 removes the temporary capture files, shows the server message
                        // and closes the screen. Any other code goes to handleApiError and leaves
                        // the form and photoList as they are for a retry.
                        if (response.body().code == 200) {
                            if (cameraUri != null) {
                                FileUtil.deleteFileByUri(AddCollectionHouseActivity.this, cameraUri);
                            }
                            if (cameraFilePath != null) {
                                FileUtils.deleteFile(cameraFilePath);//删除缓存照片
                            }
                            if (!TextUtils.isEmpty(cropImagePath)) {
                                File cropImage = new File(cropImagePath);
                                if (cropImage.isFile() && cropImage.exists()) {
                                    cropImage.delete();
                                }
                            }
                            if (!"1".equals("1")) {
                                FileUtils.deleteFilesInDir(Environment.getExternalStorageDirectory().toString() + "/wtimage/");
                            }
                            NetworkUtil.showToast(response.body().msg, false);
                            finish();
                        } else {
                            VanaUtils.handleApiError(AddCollectionHouseActivity.this, response.body().code, response.body().msg);
                        }
                    } else {
                        NetworkUtil.showToast("网络不佳", false);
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
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });
        } else {
            // Builds one record per entry in bzdzList, using the address id at the same index. In
            // edit mode every record carries the same houseSyfwId.
            for (int i = 0;i<bzdzList.size();i++){
                vanaHouseInfo = new VanaHouseInfo();
                vanaHouseInfo.setIdbzdz(bzdzList.get(i));
                if (isEditMode) { // 编辑时带上房屋ID
                    vanaHouseInfo.setIdsyfw(houseSyfwId);
                }
                vanaHouseInfo.setLvdzbm(addressIdList.get(i));
                if (!VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")) {
                    vanaHouseInfo.setIsopen("0");
                } else {
                    if (usePurposeSpinner.getText().toString().equals("住宅") && houseNatureSpinner.getText().toString().equals("私有(个人)") && useNatureSpinner.getText().toString().equals("租(借)用房屋") && rentValue.equals("是")) {
                        if (programmerYesButton.isChecked()){
                            vanaHouseInfo.setIsopen("1");
                        }else {
                            vanaHouseInfo.setIsopen("0");
                        }
                    }else {
                        vanaHouseInfo.setIsopen("0");
                    }
                }
                vanaHouseInfo.setLvfwlbdm(houseTypeCodeMap.get(houseTypeSpinner.getText().toString())); // 房屋类别
                vanaHouseInfo.setLvfwytdm(usePurposeCodeMap.get(usePurposeSpinner.getText().toString())); // 房屋用途
                vanaHouseInfo.setLvfwsyxz("" + VanaUtils.ownershipTypeToCode(useNatureSpinner.getText().toString())); // 使用性质
                vanaHouseInfo.setLvzazrbzsqfr(VanaUtils.getPreference(VApplication.getInstances(), "commonRealName"));
                vanaHouseInfo.setLvzazrbzsqfrq(DateUtil.getCurrentDate());
                vanaHouseInfo.setLvczwbs(rentValue.equals("是") ? "1" : "0"); // 是否有出租房屋
                if (rentValue.equals("是")) {
                    vanaHouseInfo.setLvfwczyt("" + VanaUtils.ownershipTypeToCode(rentalPurposesSpinner.getText().toString()));
                    vanaHouseInfo.setLvfwczjs(Integer.parseInt((rentalNumEdit.getText().toString().equals("")) ? "0" : rentalNumEdit.getText().toString())); // 出租房内居住人数
                    vanaHouseInfo.setLvfwczmj(Double.valueOf(rentalSizeEdit.getText().toString().equals("") ? "0" : rentalSizeEdit.getText().toString())); // 出租房屋面积
                }
                vanaHouseInfo.setLvfwcqxzzldm(Objects.equals(houseNatureText, "其他") ? "90" : "20");
                if (!houseNatureText.equals("其他")) {
                    vanaHouseInfo.setLvfzrylb(personnelType.equals("境内人员") ? "1" : "2");
                    vanaHouseInfo.setLvfzzjzldm(VanaUtils.convertIdType(houseCardTypeSpinner.getText().toString()));
                    //代管人信息
                    vanaHouseInfo.setLvtgrrylb(agentPersonnelType.equals("境内人员") ? "1" : "2");
                    vanaHouseInfo.setLvtgrcyzjdm(VanaUtils.convertIdType(cardTypeSpinner2.getText().toString()));

                    //判断房主是否为代管人
                    if (sameAsPrincipal) {
                        if (isEditMode) {
                            if (houseNameEdit.getText().toString().contains("*")) {
                                vanaHouseInfo.setLvfzxm(principalName);
                            } else {
                                vanaHouseInfo.setLvfzxm(houseNameEdit.getText().toString());
                            }
                            if (houseTelephoneEdit.getText().toString().contains("*")) {
                                vanaHouseInfo.setLvfzlxdh(principalPhone);
                            } else {
                                vanaHouseInfo.setLvfzlxdh(houseTelephoneEdit.getText().toString());
                            }
                            if (houseCardNumEdit.getText().toString().contains("*")) {
                                vanaHouseInfo.setLvfzzjhm(principalCardNum);
                            } else {
                                vanaHouseInfo.setLvfzzjhm(houseCardNumEdit.getText().toString());
                            }
                            if (houseNameEdit.getText().toString().contains("*")) {
                                vanaHouseInfo.setLvtgrxm( principalName);
                            } else {
                                vanaHouseInfo.setLvtgrxm( houseNameEdit.getText().toString());
                            }
                            if (houseTelephoneEdit.getText().toString().contains("*")) {
                                vanaHouseInfo.setLvtgrlxdh( principalPhone);
                            } else {
                                vanaHouseInfo.setLvtgrlxdh( houseTelephoneEdit.getText().toString());
                            }
                            if (houseCardNumEdit.getText().toString().contains("*")) {
                                vanaHouseInfo.setLvtgrzjhm( principalCardNum);
                            } else {
                                vanaHouseInfo.setLvtgrzjhm( houseCardNumEdit.getText().toString());
                            }
                        } else {
                            vanaHouseInfo.setLvfzxm(houseNameEdit.getText().toString());
                            vanaHouseInfo.setLvfzzjhm(houseCardNumEdit.getText().toString());
                            vanaHouseInfo.setLvfzlxdh(houseTelephoneEdit.getText().toString());
                            vanaHouseInfo.setLvtgrxm( houseNameEdit.getText().toString());
                            vanaHouseInfo.setLvtgrzjhm( houseCardNumEdit.getText().toString());
                            vanaHouseInfo.setLvtgrlxdh( houseTelephoneEdit.getText().toString());
                        }
                    } else {
                        if (isEditMode) {
                            if (houseNameEdit.getText().toString().contains("*")) {
                                vanaHouseInfo.setLvfzxm(principalName);
                            } else {
                                vanaHouseInfo.setLvfzxm(houseNameEdit.getText().toString());
                            }
                            if (houseTelephoneEdit.getText().toString().contains("*")) {
                                vanaHouseInfo.setLvfzlxdh(principalPhone);
                            } else {
                                vanaHouseInfo.setLvfzlxdh(houseTelephoneEdit.getText().toString());
                            }
                            if (houseCardNumEdit.getText().toString().contains("*")) {
                                vanaHouseInfo.setLvfzzjhm(principalCardNum);
                            } else {
                                vanaHouseInfo.setLvfzzjhm(houseCardNumEdit.getText().toString());
                            }
                            if (houseName2Edit.getText().toString().contains("*")) {
                                vanaHouseInfo.setLvtgrxm( agentName);
                            } else {
                                vanaHouseInfo.setLvtgrxm( houseName2Edit.getText().toString());
                            }
                            if (houseTelephone2Edit.getText().toString().contains("*")) {
                                vanaHouseInfo.setLvtgrlxdh( agentPhone);
                            } else {
                                vanaHouseInfo.setLvtgrlxdh( houseTelephone2Edit.getText().toString());
                            }
                            if (houseCardNum2Edit.getText().toString().contains("*")) {
                                vanaHouseInfo.setLvtgrzjhm( agentCardNum);
                            } else {
                                vanaHouseInfo.setLvtgrzjhm( houseCardNum2Edit.getText().toString());
                            }
                        } else {
                            vanaHouseInfo.setLvfzxm(houseNameEdit.getText().toString());
                            vanaHouseInfo.setLvfzzjhm(houseCardNumEdit.getText().toString());
                            vanaHouseInfo.setLvfzlxdh(houseTelephoneEdit.getText().toString());
                            vanaHouseInfo.setLvtgrxm( houseName2Edit.getText().toString());
                            vanaHouseInfo.setLvtgrzjhm( houseCardNum2Edit.getText().toString());
                            vanaHouseInfo.setLvtgrlxdh( houseTelephone2Edit.getText().toString());
                        }
                    }
                }

                // The same photoList instance is attached to every record in the batch.
                vanaHouseInfo.setYwjlsyfwdjzps(photoList);
                syfwlist.add(vanaHouseInfo);
            }
            vanaParameterHeader.setSyfwlist(syfwlist);
            GsonBuilder gsonBuilder = new GsonBuilder(); // 注册String类型适配器
            gsonBuilder.registerTypeAdapter(String.class, new StringJsonAdapter());
            Gson gson = gsonBuilder.create();
            // List mode posts the whole batch in one request to batchsavesyfw.
            apiUrl = VanaUtils.getPreference(VApplication.getInstances(),"COMMON_BASEURL").contains("拍拍采") ? VanaUtils.baseUrl + "/api/2.2/gather/batchsavesyfw.html"
                    : VanaUtils.fallbackBaseUrl + "/api/2.2/gather/batchsavesyfw.html";
            PostRequest<ServerResponse> postRequest = OkGo.<ServerResponse>post(apiUrl).tag(context);
            postRequest.upJson(gson.toJson(vanaParameterHeader));
            postRequest.execute(new ResponseCallback<ServerResponse>() {

                @Override
                public void onSuccess(Response<ServerResponse> response) {
                    // Here the dialog is dismissed before the response is handled, while the
                    // single-record callback dismisses it afterwards.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (response != null) {
                        if (response.body().code == 200) {
                            if (cameraUri != null) {
                                FileUtil.deleteFileByUri(AddCollectionHouseActivity.this, cameraUri);
                            }
                            if (cameraFilePath != null) {
                                FileUtils.deleteFile(cameraFilePath);//删除缓存照片
                            }
                            if (!TextUtils.isEmpty(cropImagePath)) {
                                File cropImage = new File(cropImagePath);
                                if (cropImage.isFile() && cropImage.exists()) {
                                    cropImage.delete();
                                }
                            }
                            if (!"1".equals("1")) {
                                FileUtils.deleteFilesInDir(Environment.getExternalStorageDirectory().toString() + "/wtimage/");
                            }
                            NetworkUtil.showToast(response.body().msg, false);
                            finish();
                        }else {
                            VanaUtils.handleApiError(AddCollectionHouseActivity.this, response.body().code, response.body().msg);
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
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });
        }
    }




    //显示动画方法
    private void showLoading() {
        // Shown only for owner and agent credential uploads, the uploadType 1 and 2 paths. The
        // recognition callbacks hide it.
        lottieView.setVisibility(View.VISIBLE);//让动画可见
        if (!lottieView.isAnimating()) {//判断动画是否正在播放
            lottieView.setProgress(0.33f);
            lottieView.playAnimation();
        }

    }

    //隐藏动画方法
    private void hideLoading() {
        // Called from the recognition callbacks on success, API error and failure.
        lottieView.setVisibility(View.GONE);//让动画不可见
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops the animation even while a recognition request is still
        // pending.
        super.onStop();
        lottieView.cancelAnimation();
    }
}
