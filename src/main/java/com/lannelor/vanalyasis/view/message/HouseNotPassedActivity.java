/*
 * Lets a reviewer reject a house record by picking a reason from a tag list, with a free-text
 * description for the last reason, and posts the verdict to the server. initData reads the event
 * id and the serialized EHouseReviewEntity from the Intent, fills the TagFlowLayout from the fixed
 * reasons array and preselects the first reason. On submit, submitReview builds a UserInfo from
 * stored preferences and a ReviewHouse with result "0" from the entity, wraps both in a Bodys
 * payload and posts it as JSON. A reply with code 200 toasts the server message and closes the
 * screen.
 */
package com.lannelor.vanalyasis.view.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.Bodys;
import com.lannelor.vanalyasis.bean.EHouseReviewEntity;
import com.lannelor.vanalyasis.bean.ReviewHouse;
import com.lannelor.vanalyasis.bean.UserInfo;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseNotPassedActivity extends BaseActivity {

    /**
     * Order matters: the last entry is the free-text reason, found everywhere by the index
     * reasons.length - 1, so a new fixed reason must go before it.
     */
    private String[] reasons = new String[]{"联系方式无效", "信息错漏", "证件照不符合规范", "人像/房屋照不符合规范", "虚假录入", "其它原因"};

    /**
     * Appended to by onReasonSelected; submitReview reads the layout's current selection rather
     * than this list.
     */
    private List<Integer> selectedPositions = new ArrayList<>();

    /**
     * onCreate uses these fields right after setContentView, so they must be bound by then.
     */
    @ViewInject(id = R.id.btn_back)
    TextView backButton;//返回

    @ViewInject(id = R.id.tv_title)
    TextView titleText;//标题

    @ViewInject(id = R.id.flowlayout_ehouse_select)
    TagFlowLayout reasonLayout;

    @ViewInject(id = R.id.et_feedbook)
    EditText feedbackEdit;
    @ViewInject(id = R.id.btn_condition)
    Button submitButton;

    private String eventId;

    /**
     * Arrives as a Serializable extra; only its ids, verification flag and org id are copied into
     * the request.
     */
    private EHouseReviewEntity reviewEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ehouse_not_passed);
        backButton.setOnClickListener(this::onBackClick);
        titleText.setText("审核不通过");
        submitButton.setOnClickListener(this::onSubmitClick);
        initData();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSubmitClick(View v) {
        submitReview();
    }

    private void initData() {
        eventId = getIntent().getStringExtra("eventid");
        // getSerializableExtra returns null when "data" is absent, and the next line would then
        // throw.
        reviewEntity = (EHouseReviewEntity) getIntent().getSerializableExtra("data");
        reviewEntity.setResult("0");
        final LayoutInflater inflater = LayoutInflater.from(this);
        TagAdapter<String> adapter = new TagAdapter<String>(reasons) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv,
                        reasonLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        reasonLayout.setAdapter(adapter);
        reasonLayout.setOnSelectListener(this::onReasonSelected);
        reasonLayout.setOnTagClickListener(this::onTagClick);
        // Preselects index 0, so a fixed reason is already chosen if the user taps nothing.
        adapter.setSelectedList(
                new int[]{0});
    }

    /**
     * Gets the layout's selected positions as a raw Set each time the selection changes and adds
     * them all to selectedPositions.
     */
    private void onReasonSelected(Set selectPosSet) {
        selectedPositions.addAll(selectPosSet);
    }

    /**
     * Shows the description field only when the last reason is tapped and hides it for any other
     * tag; returns true for every tag.
     */
    private boolean onTagClick(View view, int position, FlowLayout parent) {
        if (position == reasons.length - 1) {
            feedbackEdit.setVisibility(View.VISIBLE);
        } else {
            feedbackEdit.setVisibility(View.INVISIBLE);
        }
        return true;
    }

    private void submitReview() {
        // Trimmed so that input made only of whitespace counts as empty in the later check.
        String feedback = feedbackEdit.getText().toString().trim();
        JSONObject jsonStr = new JSONObject();
        try {
            Bodys body = new Bodys();
            List<ReviewHouse> dtos = new ArrayList<ReviewHouse>();
            UserInfo userinfo = new UserInfo();
            // When a "userorgid" preference is stored, the org fields come from the user's own
            // entries; otherwise they come from the common org entries.
            if (!VanaUtils.getPreference(
                    this, "userorgid").equals("")) {
                userinfo.setOrgid(
                        VanaUtils.getPreference(this, "userorgid"));
                userinfo.setOrgcode(
                        VanaUtils.getPreference(
                                this, "userorgcode"));
                userinfo.setOrgname(
                        VanaUtils.getPreference(
                                this, "commonUserOrgName"));
            } else {
                userinfo.setOrgid(
                        VanaUtils.getPreference(
                                this, "commonOrgId"));
                userinfo.setOrgcode(
                        VanaUtils.getPreference(
                                this, "commonOrgCode"));
                userinfo.setOrgname(
                        VanaUtils.getPreference(
                                this, "commonOrgName"));
            }
            userinfo.setUserkind(
                    VanaUtils.getPreference(
                            this, "commonUserKind"));
            userinfo.setUserid(
                    VanaUtils.getPreference(
                            this, "commonUserId"));
            userinfo.setSfzhm(
                    VanaUtils.getPreference(
                            this, "commonUserCardNo"));
            userinfo.setRealname(
                    VanaUtils.getPreference(
                            this, "commonRealName"));
            userinfo.setTel(VanaUtils.getPreference(this, "commonUserPhone"));
            userinfo.setIftest(
                    VanaUtils.getPreference(
                            this, "COMMON_istest"));


            ReviewHouse eHouseReviewEntity = new ReviewHouse();
            eHouseReviewEntity.setFwauditid(reviewEntity.getFwauditid());
            eHouseReviewEntity.setHouseinfoid(reviewEntity.getHouseinfoid());
            eHouseReviewEntity.setIfverify(reviewEntity.getIfverify());
            // Verifier details come from the same stored preferences as userinfo; the user id is
            // read through VApplication.context instead of this activity.
            eHouseReviewEntity.setVerifyperson(
                    VanaUtils.getPreference(
                            VApplication.context, "commonUserId"));
            eHouseReviewEntity.setOrgid(reviewEntity.getOrgid());
            eHouseReviewEntity.setVerifyxm(
                    VanaUtils.getPreference(
                            this, "commonRealName"));
            eHouseReviewEntity.setVerifysfzhm(
                    VanaUtils.getPreference(
                            this, "commonUserCardNo"));
            eHouseReviewEntity.setVerifytel(
                    VanaUtils.getPreference(
                            this, "commonUserPhone"));
            eHouseReviewEntity.setResult("0");

            // With several tags selected, the loop keeps the last one in iteration order; for
            // example selection {1} gives position 1 and reasons[1]. An empty selection leaves
            // position 0 and selectedReason "", so the remark is sent empty.
            int position = 0;
            String selectedReason = "";
            for (Integer integer : reasonLayout.getSelectedList()) {
                position = integer;
                selectedReason = reasons[integer];
            }
            // The last reason needs non-empty feedback, which then fills both remark and
            // verifydesc in place of the label; without it the method returns before any request
            // is sent.
            if (position == reasons.length - 1) {
                if (TextUtils.isEmpty(feedback)) {
                    onReasonSelectedError("请输入补充描述");
                    return;
                }
                eHouseReviewEntity.setRemark(feedback);
                eHouseReviewEntity.setVerifydesc(feedback);
            } else {
                eHouseReviewEntity.setRemark(selectedReason);
                eHouseReviewEntity.setVerifydesc(selectedReason);
            }
            dtos.add(eHouseReviewEntity);
            body.setUserinfo(userinfo);
            body.setDtos(dtos);
            // The JSONObject gets the body, but the request is sent with the Gson serialization of
            // body itself.
            jsonStr.put("body", body);
            String url;
            // Chooses between baseUrl and fallbackBaseUrl by whether the stored COMMON_BASEURL
            // preference contains a given text.
            if (VanaUtils.getPreference(
                    VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")) {
                url = VanaUtils.baseUrl + VanaUtils.reviewUrl;
            } else {
                url = VanaUtils.fallbackBaseUrl + VanaUtils.reviewUrl;
            }
            ((PostRequest) OkGo.post(url)
                    .tag(this)
                    .upJson(new Gson().toJson(body)))
                    .execute(new ResponseCallback<ServerResponse>() {
                        @Override
                        public void onSuccess(Response<ServerResponse> response) {
                            if (response != null) {
                                // Code 200 toasts the server message and closes the screen; any
                                // other code goes to VanaUtils.handleApiError with the code and
                                // message, and a null response does nothing.
                                if (response.body().code == 200) {
                                    NetworkUtil.showToast(response.body().msg, false);
                                    HouseNotPassedActivity.this.finish();
                                } else {
                                    VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                                }
                            }
                        }

                        @Override
                        public void onError(Response<ServerResponse> response) {
                            // Toasts the message of the throwable carried by the failed response.
                            NetworkUtil.showToast(response.getException().getMessage(), false);
                        }
                    });
        } catch (JSONException e) {

            // Only jsonStr.put can throw here; the error is printed and the screen stays open.
            e.printStackTrace();
        }
    }

}
