/*
 * Builds the "mine" settings tab: it binds the rows and routes their clicks in onClick to other
 * screens. It also shows values kept in preferences, such as the district name and the service end
 * date. Changing the district is a chain of steps. The district row opens AreaSelectActivity,
 * first calling fetchOrgList to write /sdcard/jwwg/data.txt when that file is absent. A sticky
 * MenuData event, received on the main thread by onMessageEvent, saves the choice to preferences
 * and calls uploadOperateOrg. That call replaces the local JwwgDB table with the server's records
 * for the chosen org. A switch backed by BluetoothHelper sends one of two commands and stores a
 * status text.
 */
package com.lannelor.vanalyasis.view.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.callback.ResponseCallback;
import com.lannelor.vanalyasis.ble.BluetoothHelper;
import com.lannelor.vanalyasis.bean.VanaMechanism;
import com.lannelor.vanalyasis.entity.ServerResponse;
import com.lannelor.vanalyasis.greendao.entity.JwwgDB;
import com.lannelor.vanalyasis.greendao.gen.AddressInfoDBDao;
import com.lannelor.vanalyasis.greendao.gen.JwwgDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.AppActivityStack;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.offline.OfflinePersonnelListActivity;
import com.lannelor.vanalyasis.view.setting.BltTotalActivity;
import com.lannelor.vanalyasis.view.setting.HelpOrFeedBackActivity;
import com.lannelor.vanalyasis.view.setting.SettingActivity;
import com.lannelor.vanalyasis.view.setting.UpdateUserActivity;
import com.lannelor.vanalyasis.view.threemenu.AreaFileUtil;
import com.lannelor.vanalyasis.view.threemenu.AreaSelectActivity;
import com.lannelor.vanalyasis.view.threemenu.MenuData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    @ViewInject(id = R.id.tv_dendate)
    TextView tv_dendate;
    @ViewInject(id = R.id.view_service_data)
    View view_service_data;
    @ViewInject(id = R.id.layout_service_data)
    RelativeLayout layout_service_data;
    @ViewInject(id = R.id.layout_setting_dir)
    RelativeLayout layout_setting_dir;
    @ViewInject(id = R.id.tv_ble_device)
    TextView tv_ble_device;
    @ViewInject(id = R.id.layout_setting_title)
    RelativeLayout layout_setting_title;
    @ViewInject(id = R.id.tv_jwwg)
    TextView tv_jwwg;
    @ViewInject(id = R.id.blue_switch)
    Switch blue_switch;
    @ViewInject(id = R.id.view_setting_wifi_switch)
    View view_setting_wifi_switch;
    @ViewInject(id = R.id.layout_setting_wifi_switch)
    RelativeLayout layout_setting_wifi_switch;
    @ViewInject(id = R.id.view_setting_select_jwwg)
    View view_setting_select_jwwg;
    @ViewInject(id = R.id.titleText)
    TextView titleText;
    @ViewInject(id = R.id.subTitleText)
    TextView subTitleText;
    @ViewInject(id = R.id.layout_setting_user)
    RelativeLayout layout_setting_user;
    @ViewInject(id = R.id.layout_setting_draft_box)
    RelativeLayout layout_setting_draft_box;
    @ViewInject(id = R.id.layout_setting_help)
    RelativeLayout layout_setting_help;
    @ViewInject(id = R.id.layout_setting_old_version)
    RelativeLayout layout_setting_old_version;
    @ViewInject(id = R.id.layout_setting_select_jwwg)
    RelativeLayout layout_setting_select_jwwg;
    /**
     * Created in onClick for the district row, then dismissed right away when the cached file
     * exists, or later by the fetchOrgList callbacks.
     */
    private ProgressDialog loadingDialog;
    /**
     * Written by onMessageEvent just before it calls uploadOperateOrg, which sends it as curorgid,
     * so it must be set first.
     */
    private String orgId;
    /**
     * Both DAOs are obtained in onCreateView and used inside uploadOperateOrg's success callback.
     */
    private JwwgDBDao jwwgDao;
    private AddressInfoDBDao addressDao;

    /**
     * Returns a fragment with an empty argument bundle.
     */
    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_mine_all, container, false);

        FinalActivity.initInjectedView(this, view);
        AppActivityStack.getInstance().addActivity(getActivity());
        //订阅所有的onMessage事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleText.setVisibility(View.INVISIBLE);
        layout_setting_user.setOnClickListener(this);
        layout_setting_draft_box.setOnClickListener(this);
        layout_setting_help.setOnClickListener(this);
        layout_setting_old_version.setOnClickListener(this);
        layout_setting_select_jwwg.setOnClickListener(this);
        layout_setting_title.setOnClickListener(this);
        tv_ble_device.setOnClickListener(this);
        layout_setting_dir.setOnClickListener(this);
        layout_service_data.setOnClickListener(this);
        // Only when the wifi-probe preference is "1" does the fragment initialise Bluetooth, ask
        // for it to be enabled, and reveal the switch row and its divider.
        if (VanaUtils.getPreference(getActivity(), "commonUserWifiProbe").equals("1")) {
            BluetoothHelper.getInstance().init(getActivity());
            BluetoothHelper.getInstance().requestEnable(getActivity());
            layout_setting_wifi_switch.setVisibility(View.VISIBLE);
            view_setting_wifi_switch.setVisibility(View.VISIBLE);
        }

        jwwgDao = LocalDbManager.getDaoSession().getJwwgDBDao();
        addressDao = LocalDbManager.getDaoSession().getAddressInfoDBDao();

        // An empty stored district name shows the generic "change district" label instead of the
        // name.
        String xiaqu_name = VanaUtils.getPreference(VApplication.getInstances(), "settingxiaquname");
        if (!xiaqu_name.equals("")) {
            tv_jwwg.setText("辖区：" + xiaqu_name);
        } else {
            tv_jwwg.setText("更换辖区");
        }
        refreshViews();
        // 初始化蓝牙开关
        initWifiSwitch();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fills the header and hides rows based on stored user data. For example, org kind "3" shows
     * the district selector and its divider, while kind "1" hides both. An empty end date hides
     * the service-date row.
     */
    private void refreshViews() {
        titleText.setText(R.string.back_name);
        subTitleText.setText(R.string.tab_home_03);
        String usrOrgKind = VanaUtils.getPreference(VApplication.getInstances(), "commonUserOrgKind");
        if (usrOrgKind.equals("2") || usrOrgKind.equals("3") || usrOrgKind.equals("4")) {
            layout_setting_select_jwwg.setVisibility(View.VISIBLE);
            view_setting_select_jwwg.setVisibility(View.VISIBLE);
        } else {
            layout_setting_select_jwwg.setVisibility(View.GONE);
            view_setting_select_jwwg.setVisibility(View.GONE);
        }
        tv_dendate.setText(VanaUtils.getPreference(VApplication.getInstances(), "COMMON_USER_ENDDATE"));
        if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_USER_ENDDATE").equals("")) {
            layout_service_data.setVisibility(View.GONE);
            view_service_data.setVisibility(View.GONE);
        }
    }

    /**
     * 获取机构列表
     */
    private void fetchOrgList() {
        // Downloads every org visible to the user and turns them into a text file for
        // AreaSelectActivity. The selector is opened only after the file is written.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.getInstances(), "commonUserId"));
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.getInstances(), "commonApiAuthToken"));

            String url;
            if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")) {
                url = VanaUtils.baseUrl + "/api/2.2/user/getallorglist.html";
            } else {
                url = VanaUtils.fallbackBaseUrl + "/api/2.2/user/getallorglist.html";
            }

            PostRequest<ServerResponse<List<VanaMechanism>>> request = OkGo.post(url);
            // Tagged with the host activity, whereas the other requests here are tagged with the
            // application instance.
            request.tag(getActivity());
            request.upJson(jsonObject);
            request.execute(new ResponseCallback<ServerResponse<List<VanaMechanism>>>() {
                @SuppressLint("SdCardPath")
                @Override
                public void onSuccess(Response<ServerResponse<List<VanaMechanism>>> response) {
                    if (response != null) {
                        if (response.body().code == 200) {

                            List<VanaMechanism> list = response.body().result;
                            // A null or empty list skips the rewrite, so an existing file is left
                            // as is and the selector is not opened.
                            if (list != null && list.size() > 0) {
                                // orgid,orgname,parent;
                                StringBuilder sb = new StringBuilder();
                                // The old file is deleted first so the write below starts from a
                                // fresh file.
                                AreaFileUtil.deleteFile("/sdcard/jwwg/data.txt");
                                String orgname = VanaUtils.getPreference(VApplication.getInstances(), "commonUserOrgName");
                                // Each org becomes one line of the form "orgid,name,parent;"
                                // followed by CRLF. The user's own org name is removed from each
                                // name; for example, "East Branch North Post" with user org "East
                                // Branch " becomes "North Post".
                                for (int i = 0; i < list.size(); i++) {
                                    sb.append(list.get(i).getOrgid());
                                    sb.append(",");
                                    sb.append(list.get(i).getOrgname().replace(orgname, ""));
                                    sb.append(",");
                                    sb.append(list.get(i).getParent());
                                    sb.append(";");
                                    sb.append("\r\n");
                                }
                                // A fixed first entry with id 000000 is placed before all server
                                // entries.
                                AreaFileUtil.writeFile("000000,无,000000;\r\n" + sb.toString(), "/sdcard/jwwg/", "data.txt");

                                startActivity(new Intent(getActivity(), AreaSelectActivity.class));

                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        } else {
                            VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                        }
                    }
                    // This dismissal covers every success path, including error codes and an empty
                    // list, so the loading dialog does not stay on screen.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onError(Response<ServerResponse<List<VanaMechanism>>> response) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // The dialog is closed before the toast so a failed fetch does not leave it
                    // showing.
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收辖区选择事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MenuData event) {
        // Stores the chosen id as text. The same id is saved as both settingmenudataid and
        // settingjwwgid. The csq flag is set to "wgss", and the name and code fields of the
        // previous grid are cleared.
        orgId = String.valueOf(event.getId());
        tv_jwwg.setText("辖区：" + event.getName());
        VanaUtils.putPreference(VApplication.context, "settingmenudataid", orgId);
        VanaUtils.putPreference(VApplication.context, "settingxiaquname", event.getName());
        VanaUtils.putPreference(VApplication.context, "settingjwwgid", orgId);
        VanaUtils.putPreference(VApplication.context, "settingcsqflag", "wgss");
        VanaUtils.putPreference(VApplication.context, "settingjwwgname", "");
        VanaUtils.putPreference(VApplication.context, "settingjwwggajgjgdm", "");
        VanaUtils.putPreference(VApplication.context, "settingjwwgjwwgdm", "");
        // Sends the new org to the server before the sticky event is dropped.
        uploadOperateOrg();
        // Sticky events are redelivered on every register, so clearing them keeps a recreated view
        // from applying the same selection again.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * 经办区域切换查询其下对应其对应的经管机关记录
     */
    private void uploadOperateOrg() {
        // Tells the server which org is now current and stores the grid records it returns in the
        // local database.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", VanaUtils.getPreference(VApplication.context, "commonUserId"));
            jsonObject.put("usertoken", VanaUtils.getPreference(VApplication.context, "commonApiAuthToken"));
            jsonObject.put("curorgid", orgId);

            String url;
            if (VanaUtils.getPreference(VApplication.getInstances(), "COMMON_BASEURL").contains("拍拍采")) {
                url = VanaUtils.baseUrl + "/api/2.2/user/setoperateorg.html";
            } else {
                url = VanaUtils.fallbackBaseUrl + "/api/2.2/user/setoperateorg.html";
            }

            PostRequest<ServerResponse<List<JwwgDB>>> request = OkGo.post(url);
            // Tagged with the application instance, so onDestroy and onDestroyView of this
            // fragment do not cancel it.
            request.tag(VApplication.getInstances());
            request.upJson(jsonObject);
            request.execute(new ResponseCallback<ServerResponse<List<JwwgDB>>>() {
                @Override
                public void onSuccess(Response<ServerResponse<List<JwwgDB>>> response) {
                    if (response != null) {
                        if (response.body().code == 200) {
                            // On code 200 both tables are emptied before anything is inserted. The
                            // address table gets no rows here, and a null or empty result leaves
                            // the grid table empty too.
                            jwwgDao.deleteAll();
                            addressDao.deleteAll();
                            List<JwwgDB> entities = response.body().result;
                            if (entities != null) {
                                if (entities.size() > 0) {
                                    for (int i = 0; i < entities.size(); i++) {
                                        // Only the three code and name fields are copied into a
                                        // new entity, so each inserted row is a fresh record
                                        // rather than the server object itself.
                                        JwwgDB jwwg = new JwwgDB();
                                        jwwg.setGajgjgdm(entities.get(i).getGajgjgdm());
                                        jwwg.setJwwgdm(entities.get(i).getJwwgdm());
                                        jwwg.setJwwgmc(entities.get(i).getJwwgmc());

                                        jwwgDao.insert(jwwg);
                                    }
                                }
                            }
                        } else {
                            VanaUtils.handleApiError(VApplication.getInstances(), response.body().code, response.body().msg);
                        }
                    }
                }

                @Override
                public void onError(Response<ServerResponse<List<JwwgDB>>> response) {
                    NetworkUtil.showToast(response.getException().getMessage(), false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SdCardPath")
    @Override
    public void onClick(View v) {
        // Dispatches by view id. The draft box, old version and service date rows are registered
        // as listeners but have no case here, so their clicks do nothing.
        switch (v.getId()) {
            case R.id.layout_setting_user:
                startActivity(new Intent(getActivity(), UpdateUserActivity.class));
                break;
            case R.id.layout_setting_help:
                startActivity(new Intent(getActivity(), HelpOrFeedBackActivity.class));
                break;
            case R.id.layout_setting_select_jwwg:
                // The dialog is shown before the file check. The cached-file branch dismisses it
                // at once, and fetchOrgList dismisses it from its callbacks.
                loadingDialog = ProgressDialog.show(getActivity(), "", "正在加载,请稍后...");
                if (AreaFileUtil.fileExists("/sdcard/jwwg/data.txt")) {
                    startActivity(new Intent(getActivity(), AreaSelectActivity.class));
                    loadingDialog.dismiss();
                } else {
                    fetchOrgList();
                }
                break;
            case R.id.tv_ble_device:
                // With the wifi probe on and no bound serial number stored, a notice dialog shows
                // instead of the device screen; every other case opens BltTotalActivity.
                if (VanaUtils.getPreference(getActivity(), "commonUserWifiProbe").equals("1")) {
                    if (TextUtils.isEmpty(VanaUtils.getPreference(getActivity(), "commonUserWifiNo"))) {
                        showWifiBoundDialog();
                    } else {
                        startActivity(new Intent(getActivity(), BltTotalActivity.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(), BltTotalActivity.class));
                }
                break;
            case R.id.layout_setting_title:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.layout_setting_dir:
                Intent intent1 = new Intent(getActivity(), OfflinePersonnelListActivity.class);
                // Opens the offline personnel list with the boolean extra flag set to true.
                intent1.putExtra("flag", true);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 初始化蓝牙开关
     */
    private void initWifiSwitch() {
        // A null adapter or a disabled one leaves the switch unchecked.
        if (BluetoothHelper.getInstance().getAdapter() != null && BluetoothHelper.getInstance().getAdapter().isEnabled()) {
            blue_switch.setChecked(true);
        } else {
            blue_switch.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so setting the starting state
        // does not fire a command.
        blue_switch.setOnCheckedChangeListener((buttonView, isChecked) -> onWifiSwitchChanged(buttonView, isChecked));
    }


    /**
     * wifi探针开关切换
     */
    private void onWifiSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked switch sends command 1000 and stores a pairing-in-progress text. An unchecked
        // switch sends 1001 and stores a cannot-pair text.
        if (isChecked) {
            BluetoothHelper.getInstance().handleCommand(getActivity(), 1000);
            VanaUtils.putPreference(getActivity(), "COMMON_USER_WIFI_STATUS", "正在配对中");
        } else {
            BluetoothHelper.getInstance().handleCommand(getActivity(), 1001);
            VanaUtils.putPreference(getActivity(), "COMMON_USER_WIFI_STATUS", "无法配对");

        }
    }

    /**
     * 弹出未绑定wifi设备序列号的提示
     */
    public void showWifiBoundDialog() {
        // The dialog can be closed only by its buttons. Sizes are given in dp and scaled by
        // density; at density 2.0 the text gets 50 px side padding, 30 px top padding and a
        // maximum height of 500 px before it scrolls.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle("友情提示");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        float density = getResources().getDisplayMetrics().density;
        TextView textView = new TextView(getActivity());
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setVerticalFadingEdgeEnabled(true);
        textView.setTextSize(14);
        textView.setMaxHeight((int) (250 * density));
        dialog.setView(textView, (int) (25 * density), (int) (15 * density), (int) (25 * density), 0);
        DismissListener listener = new DismissListener();
        textView.setText("您绑定的序列号已被占用，请联系厂家处理");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", listener);
        // The negative button has an empty label but the same listener, so either button only
        // closes the dialog.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "", listener);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销所有的onMessage事件
        EventBus.getDefault().unregister(this);

    }

    /**
     * Static, so it holds no reference to the fragment; every button value reaches the same
     * dismiss call.
     */
    static class DismissListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        }
    }
}
