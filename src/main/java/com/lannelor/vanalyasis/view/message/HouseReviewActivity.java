/*
 * Shows one rental-house self-declaration passed in through the intent extra "obj", and lets the
 * reviewer approve or reject it; when the "record" extra is "1" it shows the same data read-only,
 * with its verification outcome. onCreate reads the extras before calling bingData, so the record
 * flag and the entity are set before any view is filled, and every later action reads that same
 * eHouseReviewEntity. Approving builds a Bodys payload from stored preferences and the entity,
 * posts it as JSON and closes the screen on a 200 code. Rejecting asks for confirmation and then
 * hands the entity to HouseNotPassedActivity. The static helpers turn stored house codes into
 * display labels.
 */
package com.lannelor.vanalyasis.view.message;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.bean.Bodys;
import com.lannelor.vanalyasis.bean.EHouseReviewEntity;
import com.lannelor.vanalyasis.bean.ReviewHouse;
import com.lannelor.vanalyasis.bean.UserInfo;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

public class HouseReviewActivity extends BaseActivity {

    @ViewInject(id = R.id.iv_personnel)
    ImageView ivPre;

    @ViewInject(id = R.id.iv_house)
    ImageView ivHou;

    @ViewInject(id = R.id.tv_card)
    TextView tv_lvfzgmsfhm;

    @ViewInject(id = R.id.tv_phone)
    TextView tv_lvfzlxdh;

    @ViewInject(id = R.id.tv_sh_per)
    TextView tv_sh_per;

    @ViewInject(id = R.id.tv_sh_time)
    TextView tv_shze_time;

    @ViewInject(id = R.id.tv_sh_result)
    TextView tv_shze_shjg;

    @ViewInject(id = R.id.tv_sh_data)
    TextView tv_shze_data;

    @ViewInject(id = R.id.tv_ehouse_type)
    TextView tv_ehouse_type;

    @ViewInject(id = R.id.tv_ehouse_rent_use)
    TextView tv_ehouse_rent_use;

    @ViewInject(id = R.id.tv_ehouse_nature)
    TextView tv_ehouse_nature;

    @ViewInject(id = R.id.tv_ehouse_area)
    TextView tv_ehouse_area;

    @ViewInject(id = R.id.tv_ehouse_number)
    TextView tv_ehouse_number;

    @ViewInject(id = R.id.tv_lvfzxm)
    TextView tv_lvfzxm;

    @ViewInject(id = R.id.tv_dj_time)
    TextView tv_fwdjsj;

    @ViewInject(id = R.id.tv_dzmc)
    TextView tv_dzmc;

    @ViewInject(id = R.id.back_button)
    TextView back_score;

    @ViewInject(id = R.id.menu_button)
    TextView    item_name_score;

    @ViewInject(id = R.id.pass)
    Button pass;

    @ViewInject(id = R.id.reject)
    Button reject;

    /**
     * Entity from the "obj" extra. bingData, submitReview and the reject path all dereference it,
     * so it must be non-null once data has been bound.
     */
    private EHouseReviewEntity eHouseReviewEntity;
    /**
     * URLs handed to the large-image viewer. Both image taps do nothing while it is empty, and
     * openHouseImages picks its start index from its size.
     */
    private ArrayList<String> imgUrls = new ArrayList<>();

    @ViewInject(id = R.id.tv_record_name)
    TextView tvRecordName;
    @ViewInject(id = R.id.tv_record_address)
    TextView tvRecordAddress;

    @ViewInject(id = R.id.ll_3)
    LinearLayout llAction;
    @ViewInject(id = R.id.ll_review_personnel)
    LinearLayout  llReviewPersonnel;
    @ViewInject(id = R.id.ll_ehouse)
    LinearLayout  llHouseInfo;
    @ViewInject(id = R.id.ll_dj_time)
    LinearLayout  llRegisterTime;
    @ViewInject(id = R.id.ll_bottom)
    LinearLayout  llAction22;
    @ViewInject(id = R.id.ll_sh_item)
    LinearLayout  llReviewInfo;
    @ViewInject(id = R.id.ll_view_22)
    LinearLayout  llView22;
    @ViewInject(id = R.id.view_2)
    View view2;
    @ViewInject(id = R.id.tv_dj_cx)
    TextView tv_dj_tex;
    @ViewInject(id = R.id.ll_toast)
    LinearLayout ll_toast;
    @ViewInject(id = R.id.tv_toast)
    TextView tv_toast;

    /** true 为备案查询*/
    private boolean record = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ehouse_review);
        back_score.setOnClickListener(v -> onBackClicked(v));
        // Only an exact "1" switches to record mode. A missing extra leaves record false, and the
        // null check keeps equals from being called on null.
        if (getIntent() != null){
            if (getIntent().getStringExtra("record") != null) {
                record = getIntent().getStringExtra("record").equals("1");
            }
            eHouseReviewEntity = (EHouseReviewEntity) getIntent().getSerializableExtra("obj");
            // Default title; bingData may replace it for a revoked record or a second filing.
            item_name_score.setText("出租房屋自主申报审核");
            // Must run after record is set, because bingData chooses between the review layout and
            // the read-only layout from that flag.
            bingData();
        }
        pass.setOnClickListener(v -> onPassClicked(v));
        reject.setOnClickListener(v -> onRejectClicked(v));
        ivPre.setOnClickListener(v -> openPersonnelImages(v));
        ivHou.setOnClickListener(v -> openHouseImages(v));
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onPassClicked(View v) {
        submitReview();
    }

    private void onRejectClicked(View v) {
        // Rejection takes two steps: this dialog warns that the declarant will no longer be able
        // to declare residents, and only the positive button goes on.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("提示");
        dialog.setMessage("审核不通过申报人将无法继续申报居住人信息，请慎重操作！");
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE,"好的，我再看看",(d, w)-> dismissDialog(d, w));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,"确定",(d, w)-> onRejectConfirmed(d, w));
        dialog.show();
    }

    private static void dismissDialog(DialogInterface di, int v) {
        di.dismiss();
    }

    /**
     * Sends the house info id as "eventid" plus the whole entity to HouseNotPassedActivity, then
     * closes this screen and the dialog.
     */
    private void onRejectConfirmed(DialogInterface di, int i) {
        Intent intent = new Intent(this,HouseNotPassedActivity.class);
        intent.putExtra("eventid",eHouseReviewEntity.getHouseinfoid());
        intent.putExtra("data",eHouseReviewEntity);
        startActivityForResult(intent,200);
        finish();
        di.dismiss();
    }

    /**
     * Always opens the viewer at the first image.
     */
    private void openPersonnelImages(View v) {
        if (imgUrls != null && imgUrls.size() > 0) {
            Intent intent = new Intent(this, HouseReviewLargeImageActivity.class);
            intent.putExtra("flag","multiple");
            intent.putExtra("position",0);
            intent.putStringArrayListExtra("imgUrl",imgUrls);
            startActivity(intent);
        }
    }

    /**
     * With two images the viewer starts at index 1, so this tap opens on the second picture. With
     * one image it starts at 0. With three or more no position is sent, and the viewer falls back
     * to its default of 0.
     */
    private void openHouseImages(View v) {
        if (imgUrls != null && imgUrls.size() > 0) {
            Intent intent = new Intent(this, HouseReviewLargeImageActivity.class);
            if (imgUrls.size() == 1) {
                intent.putExtra("position",0);
            } else if (imgUrls.size() == 2) {
                intent.putExtra("position",1);
            }
            intent.putExtra("flag", "multiple");
            intent.putStringArrayListExtra("imgUrl", imgUrls);
            startActivity(intent);
        }
    }

    @SuppressLint("SetTextI18n")
    private void bingData() {
        EHouseReviewEntity data = eHouseReviewEntity;
        tv_lvfzxm.setText(data.getLvfzxm() != null ? data.getLvfzxm() : "");
        tv_dzmc.setText(data.getDzmc() != null ? data.getDzmc() : "");
        llReviewPersonnel.setVisibility(View.VISIBLE);
        llHouseInfo.setVisibility(View.VISIBLE);
        llRegisterTime.setVisibility(View.VISIBLE);
        tv_lvfzgmsfhm.setText(data.getLvfzgmsfhm() != null ? data.getLvfzgmsfhm() : "");
        tv_lvfzlxdh.setText(data.getLvfzlxdh() != null ? data.getLvfzlxdh() : "");
        // Coded fields are turned into labels only when present; an unknown code gives an empty
        // label.
        if (data.getLvfwlbdm() != null){
            tv_ehouse_type.setText(getHouseTypeName(data.getLvfwlbdm()));
        }
        if (data.getLvfwczyt() != null){
            tv_ehouse_rent_use.setText(getRentUseName(data.getLvfwczyt()));
        }
        if (data.getFwsyxz() != null){
            tv_ehouse_nature.setText(getUsageNatureName(data.getFwsyxz()));
        }
        // Prefixing "" turns the value into a string, whatever its type.
        tv_ehouse_area.setText(""+data.getLvfwczmj());
        tv_ehouse_number.setText(""+data.getLvfwczjs());
        tv_fwdjsj.setText(data.getFwdjsj() != null ? data.getFwdjsj() : "");
        if (data.getLvtgrxm() != null){
            tvRecordName.setText(""+data.getLvtgrxm());
        }
        if (data.getDzmc() != null){
            tvRecordAddress.setText(""+data.getDzmc());
        }
        // Record mode is read-only: the verification section is shown and both action layouts are
        // hidden, so pass and reject cannot be tapped.
        if (record){
            llReviewInfo.setVisibility(View.VISIBLE);
            llAction22.setVisibility(View.GONE);
            llAction.setVisibility(View.GONE);
            // Reviewer name and phone share one line, separated by three spaces.
            tv_sh_per.setText(data.getVerifyxm() + "   " +data.getVerifytel());
            tv_shze_time.setText(data.getVerifytime() == null ? "" : data.getVerifytime());
            tv_shze_data.setText(data.getVerifydesc() == null ? "无" : data.getVerifydesc());
            String ifverify = data.getIfverify();
            // Maps the ifverify code to a result label. For codes 0, 1 and 2 the ll_view_22 row
            // and the view_2 divider are hidden, and codes 1, 3, 4, 7 and 8 recolour the
            // description text. Codes that are not listed leave the result label untouched.
            switch (ifverify){
                case "0":
                    llView22.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    tv_shze_shjg.setText("待审核");
                    break;
                case "1":
                    tv_shze_data.setTextColor(Color.RED);
                    tv_shze_shjg.setText("审核不通过");
                    llView22.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    break;
                case "2":
                    llView22.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                    tv_shze_shjg.setText("审核通过");
                    break;
                case "3":
                    tv_shze_data.setTextColor(Color.RED);
                    tv_shze_shjg.setText("审核不通过");
                    break;
                case "4":
                    tv_shze_data.setTextColor(Color.RED);
                    tv_shze_shjg.setText("审核通过");
                    break;
                case "7":
                    tv_shze_data.setTextColor(Color.RED);
                    tv_shze_shjg.setText("撤销通过");
                    break;
                case "8":
                    tv_shze_data.setTextColor(Color.RED);
                    tv_shze_shjg.setText("撤销通过");
                    break;
            }
        }

        // Runs in both modes. Code "8" turns the screen into a revocation record: the registration
        // time row is relabelled as revocation time and filled with verifytime. The verification
        // block is hidden even in record mode, which overrides the visibility set just above.
        if (data.getIfverify().equals("8")) {
            tv_toast.setText("该房屋已被管理员自主撤销备案，请悉知！");
            item_name_score.setText("撤销备案记录");
            tv_dj_tex.setText("撤销时间：");
            tv_fwdjsj.setText(data.getVerifytime() != null ? data.getVerifytime() : "");
            llReviewInfo.setVisibility(View.GONE);
        } else if (data.getVerifycount() != null){
            switch (data.getVerifycount()) {
            case "1":
                item_name_score.setText("出租房屋自主申报审核");
                ll_toast.setVisibility(View.GONE);
                break;
            case "2":
                tv_toast.setText("该地址为第二次备案，请核对后在操作哦！");
                item_name_score.setText("第二次备案记录");
                tv_lvfzxm.setText(data.getLvtgrxm());
                tv_shze_time.setText(data.getVerifytime() == null ? "" : data.getVerifytime());
                break;
            }
        }
    }

    /**
     * Approves the declaration. It builds a Bodys holding the reviewer's UserInfo and a single
     * ReviewHouse with result "1", serialises it with Gson and posts it to VanaUtils.reviewUrl.
     * Any exception while building or sending is only printed.
     */
    private void submitReview() {
        try {
            Bodys bodys = new Bodys();
            JSONObject jsonObject = new JSONObject();
            List<ReviewHouse> reviewHouses = new ArrayList<>();
            UserInfo userInfo = new UserInfo();
            // The organisation comes from the user-level keys when userorgid is non-empty, else
            // from the common keys, so the user's own organisation takes precedence.
            if (!VanaUtils.getPreference(this, "userorgid").equals("")) {
                userInfo.setOrgid(VanaUtils.getPreference(this, "userorgid"));
                userInfo.setOrgcode(VanaUtils.getPreference(this, "userorgcode"));
                userInfo.setOrgname(VanaUtils.getPreference(this, "commonUserOrgName"));
            } else {
                userInfo.setOrgid(VanaUtils.getPreference(this, "commonOrgId"));
                userInfo.setOrgcode(VanaUtils.getPreference(this, "commonOrgCode"));
                userInfo.setOrgname(VanaUtils.getPreference(this, "commonOrgName"));
            }
            userInfo.setUserkind(VanaUtils.getPreference(this, "commonUserKind"));
            userInfo.setUserid(VanaUtils.getPreference(this, "commonUserId"));
            userInfo.setSfzhm(VanaUtils.getPreference(this, "commonUserCardNo"));
            userInfo.setRealname(VanaUtils.getPreference(this, "commonRealName"));
            userInfo.setTel(VanaUtils.getPreference(this, "commonUserPhone"));
            userInfo.setIftest(VanaUtils.getPreference(this, "COMMON_istest"));

            ReviewHouse reviewHouse = new ReviewHouse();
            // Ids and the current ifverify come from the entity, and the reviewer's identity comes
            // from the same stored preferences used for UserInfo.
            reviewHouse.setFwauditid(eHouseReviewEntity.getFwauditid());
            reviewHouse.setHouseinfoid(eHouseReviewEntity.getHouseinfoid());
            reviewHouse.setIfverify(eHouseReviewEntity.getIfverify());
            reviewHouse.setVerifyperson(VanaUtils.getPreference(VApplication.context, "commonUserId"));
            reviewHouse.setOrgid(eHouseReviewEntity.getOrgid());
            reviewHouse.setRemark("");
            reviewHouse.setVerifydesc("");
            reviewHouse.setVerifyxm(VanaUtils.getPreference(this, "commonRealName"));
            reviewHouse.setVerifysfzhm(VanaUtils.getPreference(this, "commonUserCardNo"));
            reviewHouse.setVerifytel(VanaUtils.getPreference(this, "commonUserPhone"));
            // "1" is the only result this screen sends; a rejection goes through
            // HouseNotPassedActivity instead.
            reviewHouse.setResult("1");
            reviewHouses.add(reviewHouse);

            bodys.setUserinfo(userInfo);
            bodys.setDtos(reviewHouses);
            String url;
            if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").
                    contains("拍拍采")) {
                url = VanaUtils.baseUrl + VanaUtils.reviewUrl;
            } else {
                url = VanaUtils.fallbackBaseUrl + VanaUtils.reviewUrl;
            }

            // Tagging the request with this activity lets OkGo cancel it by that tag.
            PostRequest<ServerResponse> request = OkGo.<ServerResponse>post(url)
                    .tag(this);

            Gson gson = new Gson();
            String str1 = gson.toJson(bodys);

            request.upJson(str1).execute(new ResponseCallback<ServerResponse>() {
                @Override
                public void onSuccess(Response<ServerResponse> response) {
                    // Only code 200 counts as success: the server message is shown as a toast and
                    // the screen closes. Any other code goes to VanaUtils.handleApiError with its
                    // code and message.
                    if (response != null) {
                        if (response.body().code == 200) {
                            NetworkUtil.showToast(response.body().msg, false);
                            finish();
                        } else {
                            VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                        }
                    }
                }

                @Override
                public void onError(Response<ServerResponse> response) {
                    // Shows the message of the exception carried by the failed response.
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a house type code to its label, e.g. "30" gives 别墅, and any unknown code gives an empty
     * string. It has no null guard, so callers check for null first, as bingData does.
     */
    public static String getHouseTypeName(String value) {
        String ehouseType = "";
        switch (value) {
            case "10":
                ehouseType = "单元楼、公寓楼";
                break;
            case "20":
                ehouseType = "筒子楼";
                break;
            case "30":
                ehouseType = "别墅";
                break;
            case "40":
                ehouseType = "自建楼";
                break;
            case "50":
                ehouseType = "平房";
                break;
            case "60":
                ehouseType = "四合院";
                break;
            case "70":
                ehouseType = "活动房";
                break;
            case "80":
                ehouseType = "车库";
                break;
            case "81":
                ehouseType = "杂物间";
                break;
            case "90":
                ehouseType = "其他";
                break;
            default:
                ehouseType = "";
                break;
        }

        return ehouseType;
    }

    /**
     * Null or unknown codes give ""; for example "2" gives 租（借）用房屋.
     */
    public static String getUsageNatureName(String code) {
        if (code == null) {
            return "";
        }

        String usageNature;
        switch (code) {
            case "1":
                usageNature = "自用房屋";
                break;
            case "2":
                usageNature = "租（借）用房屋";
                break;
            case "3":
                usageNature = "闲置房屋";
                break;
            case "4":
                usageNature = "其他房屋";
                break;
            default:
                usageNature = "";
                break;
        }
        return usageNature;
    }

    /**
     * Works like getUsageNatureName: null or codes outside "1" to "4" give "", and "1" gives 居住.
     */
    public static String getRentUseName(String code) {
        if (code == null) {
            return "";
        }
        String renUse;
        switch (code) {
            case "1":
                renUse = "居住";
                break;
            case "2":
                renUse = "经营";
                break;
            case "3":
                renUse = "办公";
                break;
            case "4":
                renUse = "生产仓库";
                break;
            default:
                renUse = "";
                break;
        }
        return renUse;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
