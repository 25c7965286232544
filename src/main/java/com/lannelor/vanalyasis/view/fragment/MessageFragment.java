/*
 * Runs the message tab: a header icon opens HouseRecordActivity, and two rows open
 * HouseAuditRecordActivity with type "1" or "2". The tab also shows how many audit records the
 * server returns for this user. refreshReviewCount runs on every onResume and each time the
 * fragment is shown again, and its result toggles emptyLayout and pendingLayout. Every request is
 * tagged with the fragment, so onDestroyView can cancel any that are still pending before the
 * layout is torn down.
 */
package com.lannelor.vanalyasis.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.bean.EHouseReviewEntity;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.util.AppActivityStack;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.message.HouseAuditRecordActivity;
import com.lannelor.vanalyasis.view.message.HouseRecordActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class MessageFragment extends Fragment {

    /**
     * emptyLayout and pendingLayout are toggled as a pair by refreshReviewCount. pendingLayout
     * shows the pending count when records exist, and emptyLayout shows when the list is empty.
     */
    @ViewInject(id = R.id.ll2)
    LinearLayout pendingLayout;
    @ViewInject(id = R.id.ll1)
    LinearLayout emptyLayout;
    /**
     * Row that opens the pending audit list; btn_eaz inside it carries the record count.
     */
    @ViewInject(id = R.id.layout_eaz)
    RelativeLayout layout_eaz;
    /**
     * Row that opens the handled audit list; refreshReviewCount hides it while records exist and
     * shows it again when the list is empty.
     */
    @ViewInject(id = R.id.layout_yg)
    RelativeLayout layout_yg;
    @ViewInject(id = R.id.btn_eaz)
    Button btn_eaz;
    /**
     * Bound to the layout's titleText id but used as a count label, and hidden in onCreateView.
     */
    @ViewInject(id = R.id.titleText)
    TextView messageCountText;
    @ViewInject(id = R.id.messageAddImage)
    ImageView messageAddImage;
    /**
     * Bound to subTitleText and used as the header title of this tab.
     */
    @ViewInject(id = R.id.subTitleText)
    TextView messageTitleText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        // Injection must run before any annotated field is read; otherwise the setText and
        // setVisibility calls below hit null fields.
        FinalActivity.initInjectedView(this, view);
        // Registers the host activity with the app-wide activity stack.
        AppActivityStack.getInstance().addActivity(getActivity());

        messageTitleText.setText("消息");

        messageCountText.setVisibility(View.GONE);

        messageAddImage.setVisibility(View.VISIBLE);
        messageAddImage.setOnClickListener(v -> openRecordList(v));

        // 跳转到待审核
        layout_eaz.setOnClickListener(v -> openPendingAudit(v));
        // 跳转到已处理
        layout_yg.setOnClickListener(v -> openHandledAudit(v));

        return view;
    }

    private void openRecordList(View v) {
        Intent intent = new Intent(getActivity(), HouseRecordActivity.class);
        startActivity(intent);
    }


    /**
     * 待审核记录界面
     */
    private void openPendingAudit(View v) {
        Intent intent = new Intent(getActivity(), HouseAuditRecordActivity.class);
        // The only difference from openHandledAudit is this extra: "1" here, "2" there, sent to
        // the same activity.
        intent.putExtra("type", "1");
        startActivity(intent);
    }

    /**
     * 已处理记录界面
     */
    private void openHandledAudit(View v) {
        Intent intent = new Intent(getActivity(), HouseAuditRecordActivity.class);
        intent.putExtra("type", "2");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on resume updates the count after the user comes back from an audit screen.
        refreshReviewCount();
    }

    @Override
    public void onDestroyView() {
        // Cancelling by the same tag set in refreshReviewCount stops late callbacks from setting
        // visibility on views of a destroyed layout.
        OkGo.getInstance().cancelTag(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is switched by hide/show instead of being resumed, onResume does not
        // fire, so the count is refreshed here when it becomes visible.
        if (!hidden) {
            refreshReviewCount();
        }
    }

    /**
     * Requests this user's records with ifverify "0" and status 0, and shows how many came back.
     * For example, 3 records put "3" on btn_eaz, show pendingLayout and hide layout_yg.
     */
    public void refreshReviewCount() {
        //获取本经手人的审核记录
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, and the request still goes out with whatever fields
        // were put before the failure.
        try {
            jsonObject.put("ifverify", "0");
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpParams params = new HttpParams();
        // The phone number and status 0 travel as request params next to the JSON body that holds
        // the user id, token and ifverify.
        params.put("lxdh", VanaUtils.getPreference(VApplication.context, "commonUserPhone"));
        params.put("status", 0);

        String url;
        // The host is chosen by whether the stored COMMON_BASEURL contains a fixed marker text;
        // both branches append the same auditListUrl path.
        if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")) {
            url = VanaUtils.baseUrl + VanaUtils.auditListUrl;
        } else {
            url = VanaUtils.fallbackBaseUrl + VanaUtils.auditListUrl;
        }
        PostRequest<ServerResponse<List<EHouseReviewEntity>>> request = OkGo.post(url);
        // This tag is what onDestroyView cancels.
        request.tag(this);
        request.upJson(jsonObject.toString());
        request.params(params);
        request.execute(new ResponseCallback<ServerResponse<List<EHouseReviewEntity>>>() {
            @SuppressLint({"CheckResult", "SetTextI18n"})
            @Override
            public void onSuccess(Response<ServerResponse<List<EHouseReviewEntity>>> response) {
                if (response != null) {
                    // Only code 200 updates the views; any other code is passed with the server
                    // message to handleApiError, and the layouts keep their previous state.
                    if (response.body().code == 200) {
                        // An empty list swaps back to emptyLayout and also resets btn_eaz and
                        // layout_yg from whatever state an earlier non-empty result gave them.
                        if (response.body().result.size() != 0) {
                            emptyLayout.setVisibility(View.GONE);
                            pendingLayout.setVisibility(View.VISIBLE);
                            btn_eaz.setVisibility(View.VISIBLE);
                            btn_eaz.setText(response.body().result.size() + "");
                            layout_yg.setVisibility(View.GONE);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            pendingLayout.setVisibility(View.GONE);
                            btn_eaz.setVisibility(View.GONE);
                            btn_eaz.setText("");
                            layout_yg.setVisibility(View.VISIBLE);
                        }
                    } else {
                        VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                    }
                }
            }

            @Override
            public void onError(Response<ServerResponse<List<EHouseReviewEntity>>> response) {
                // Network or parse failures show the exception message as a toast and leave the
                // views unchanged.
                NetworkUtil.showToast(response.getException().getMessage(), false);
            }
        });
    }
}
