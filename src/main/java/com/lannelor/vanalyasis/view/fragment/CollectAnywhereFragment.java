/*
 * Fetches the current user's anywhere-collection tasks from the server, shows them in a list, and
 * opens a tapped task in a collection activity. onCreateView injects the views, registers the host
 * activity in the activity stack, binds an adapter over the still-empty tasks list and then calls
 * loadTasks. loadTasks posts the user id and token as JSON. A 200 reply with a non-empty result
 * replaces both the list and the adapter. Item taps go through itemClickListener to openTask.
 */
package com.lannelor.vanalyasis.view.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.bean.VanaReadilyTask;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.util.AppActivityStack;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.adapter.CollectAnywhereAdapter;
import com.lannelor.vanalyasis.view.dialog.LoadingDialog;
import com.lannelor.vanalyasis.view.sampling.AllTypeCollectAnywhereActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 随地采集任务列表页面
 */
public class CollectAnywhereFragment extends Fragment implements View.OnClickListener {
    @ViewInject(id = R.id.back_button)
    TextView backButton;
    @ViewInject(id = R.id.title_text)
    TextView titleText;
    private LoadingDialog progressDialog;
    @ViewInject(id = R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Starts empty so the adapter built in onCreateView has a list before the reply arrives;
     * onSuccess reassigns this field rather than filling it.
     */
    private List<VanaReadilyTask> tasks = new ArrayList<>();
    private CollectAnywhereAdapter adapter;

    public CollectAnywhereFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_collect_anywhere, container, false);
        // Must run before any injected field is touched, or backButton, titleText and recyclerView
        // are still null.
        FinalActivity.initInjectedView(this, root);

        AppActivityStack.getInstance().addActivity(getActivity());

        titleText.setText("随地采集");
        //返回按钮
        backButton.setOnClickListener(this);

        // 列表初始化
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The same listener is given by constructor and by setter; onSuccess repeats this pair, so
        // change both places together.
        adapter = new CollectAnywhereAdapter(getActivity(), tasks, itemClickListener);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        try {
            // The request runs asynchronously, so this returns at once; a JSONException while
            // building the body is only printed and the empty list stays on screen.
            loadTasks(getActivity());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 加载随地采集任务列表
     */
    private void loadTasks(final Context context) throws JSONException {
        // 组装请求参数
        progressDialog = LoadingDialog.create(getActivity(), true);
        progressDialog.show();
        JSONObject json = new JSONObject();
        json.put("userid", VanaUtils.getPreference(context, "commonUserId"));
        json.put("usertoken", VanaUtils.getPreference(context, "commonApiAuthToken"));
        // If the stored COMMON_BASEURL contains the marker substring, baseUrl is used, otherwise
        // fallbackBaseUrl, with the same path either way; the request is tagged with the calling
        // context.
        PostRequest requestHttp = OkGo.post((VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采") ? (VanaUtils.baseUrl + "/api/2.2/readily/task.html") : (VanaUtils.fallbackBaseUrl + "/api/2.2/readily/task.html"))).tag(context);
        ((PostRequest) requestHttp.upJson(json)).execute(new ResponseCallback<ServerResponse<List<VanaReadilyTask>>>() {
            @Override
            public void onSuccess(Response<ServerResponse<List<VanaReadilyTask>>> result) {
                if (result != null) {
                    if (result.body().code == 200) {
                        // 解析传回的任务列表
                        tasks = result.body().result;
                        // A null or empty result leaves the previous adapter on screen, though the
                        // tasks field itself may now be null.
                        if (tasks != null && tasks.size() > 0) {
                            adapter = new CollectAnywhereAdapter(getActivity(), tasks, itemClickListener);
                            adapter.setOnItemClickListener(itemClickListener);
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        // Any code other than 200 goes to handleApiError with the server's code
                        // and message, and the list is left unchanged.
                        VanaUtils.handleApiError(VApplication.getInstances(), result.body().code, result.body().msg);
                    }
                }
                // The dialog is dismissed after every delivered response, whatever its code.
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(Response<ServerResponse<List<VanaReadilyTask>>> response) {
                // The toast text comes from the exception attached to the failed response.
                NetworkUtil.showToast(response.getException().getMessage(), false);
                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    private CollectAnywhereAdapter.OnTaskClickListener itemClickListener = (index, arr) -> {
        openTask(index, arr);
    };

    private void openTask(int index, List arr) {
        // index must be in range for arr and the element must be a VanaReadilyTask, or this
        // throws.
        VanaReadilyTask task = (VanaReadilyTask) arr.get(index);
        Intent intent = new Intent(getActivity(), AllTypeCollectAnywhereActivity.class);
        // The task id and title travel to the opened activity under the keys taskId and taskTitle.
        intent.putExtra("taskId", task.getTaskid());
        intent.putExtra("taskTitle", task.getTasktitle());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }
}
