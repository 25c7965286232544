/*
 * Shows the house message screen: a title, a header icon that opens the record list, and two rows
 * that open the audit list with type "1" or "2". Each time the screen resumes, loadReviewCount
 * sends the stored user phone with status 0. On a 200 reply it switches between the empty layout
 * and the layout with a count badge on buttonEaz. Other codes go to VanaUtils.handleApiError, and
 * a failed call shows a toast with the error message.
 */
package com.lannelor.vanalyasis.view.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.bean.EHouseReviewEntity;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.StatusBarUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.message.HouseAuditRecordActivity;
import com.lannelor.vanalyasis.view.message.HouseRecordActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseMessageActivity extends BaseActivity {
    /**
     * Each annotated field names its id in activity_house_message. onCreate and the reply handler
     * use these fields directly, with no null checks.
     */
    @ViewInject(id = R.id.title_text_view)
    TextView titleView;
    @ViewInject(id = R.id.tv_add)
    TextView rightText;
    @ViewInject(id = R.id.rl_add)
    ImageView rightIcon;
    @ViewInject(id = R.id.ll1)
    LinearLayout layoutEmpty;
    @ViewInject(id = R.id.ll2)
    LinearLayout layoutHasReviews;
    @ViewInject(id = R.id.layout_eaz)
    RelativeLayout layoutEaz;
    @ViewInject(id = R.id.layout_yg)
    RelativeLayout layoutYg;
    @ViewInject(id = R.id.btn_eaz)
    Button buttonEaz;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_message);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
        titleView.setText("消息");
        // The text action is hidden and the icon is shown in its place, because the icon is what
        // gets the record-page click below.
        rightText.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);

        //设置点击事件
        rightIcon.setOnClickListener(this::openRecordPage);
        layoutEaz.setOnClickListener(this::openPendingAudit);
        layoutYg.setOnClickListener(this::openDoneAudit);
    }
    private void openRecordPage(View view) {
        startActivity(new Intent(HouseMessageActivity.this, HouseRecordActivity.class));
    }

    private void openPendingAudit(View view) {
        Intent intent = new Intent(HouseMessageActivity.this, HouseAuditRecordActivity.class);
        // The "1" here and the "2" in openDoneAudit are the only difference between the two audit
        // entries. The same HouseAuditRecordActivity receives this extra either way.
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    private void openDoneAudit(View view) {
        Intent intent = new Intent(HouseMessageActivity.this, HouseAuditRecordActivity.class);
        intent.putExtra("type", "2");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume, not only in onCreate, refreshes the count after the user
        // comes back from the audit or record pages opened above.
        loadReviewCount();
    }

    public void loadReviewCount() {
        String baseUrl;
        JSONObject json = new JSONObject();
        try {
            json.put("ifverify", "0");
            json.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            json.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // These two params go with the request built below: the stored phone under lxdh, and
        // status 0.
        HttpParams params = new HttpParams();
        params.put("lxdh", VanaUtils.getPreference(VApplication.context, "commonUserPhone"));
        params.put("status", 0);


        if(VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")) {
            baseUrl = VanaUtils.baseUrl + VanaUtils.auditListUrl;
        }else {
            baseUrl = VanaUtils.fallbackBaseUrl + VanaUtils.auditListUrl;
        }
        ((PostRequest) OkGo.post(baseUrl).tag(this).params(params)).execute(new ResponseCallback<ServerResponse<List<EHouseReviewEntity>>>() {
            @Override
            @SuppressLint({"CheckResult", "SetTextI18n"})
            public void onSuccess(Response<ServerResponse<List<EHouseReviewEntity>>> response) {
                // A null reply is ignored and leaves the layouts as they were.
                if (response != null) {
                    if (response.body().code == 200) {
                        // The size of result drives the badge. For example, three entries show "3"
                        // on buttonEaz, reveal the reviews layout and hide the layout_yg row.
                        if(response.body().result.size() != 0) {
                            layoutEmpty.setVisibility(View.GONE);
                            layoutHasReviews.setVisibility(View.VISIBLE);
                            buttonEaz.setVisibility(View.VISIBLE);
                            buttonEaz.setText("" + response.body().result.size());
                            layoutYg.setVisibility(View.GONE);
                        }else {
                            // With no entries, the empty layout replaces the reviews layout.
                            // buttonEaz and layoutYg are not touched here, so they keep whatever
                            // state an earlier reply left.
                            layoutEmpty.setVisibility(View.VISIBLE);
                            layoutHasReviews.setVisibility(View.GONE);
                        }
                    }else {
                        // Non-200 codes leave the layouts unchanged and pass code and msg to the
                        // shared error handler.
                        VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                    }
                }
            }

            @Override
            public void onError(Response<ServerResponse<List<EHouseReviewEntity>>> response) {
                // On the failure path, response.getException().getMessage() is shown as a toast
                // and the layouts stay unchanged.
                NetworkUtil.showToast(response.getException().getMessage(), false);
            }
        });
    }
}
