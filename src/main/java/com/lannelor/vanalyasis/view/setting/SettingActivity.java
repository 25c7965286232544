/*
 * Main settings screen: it links to the feedback, password change and about screens, and performs
 * logout. onCreate looks up five DAOs from the shared LocalDbManager session. When the stored
 * probe flag is "1" and the stored status equals the paired-state text, it also initialises
 * BluetoothHelper and asks to enable Bluetooth. Logout is confirmed in a dialog and then sends a
 * command to the Bluetooth device and closes its socket, copies login data into user preferences
 * and clears the preferences. It then empties the five local tables, deletes two data files and
 * opens the login screen.
 */
package com.lannelor.vanalyasis.view.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.ble.BluetoothHelper;
import com.lannelor.vanalyasis.greendao.gen.AddressInfoDBDao;
import com.lannelor.vanalyasis.greendao.gen.JwwgDBDao;
import com.lannelor.vanalyasis.greendao.gen.VanaAddressCollectionDBDao;
import com.lannelor.vanalyasis.greendao.gen.VanaWifiDBDao;
import com.lannelor.vanalyasis.greendao.gen.VanaWorkInfoDBDao;
import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.StatusBarUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.VApplication;
import com.lannelor.vanalyasis.view.card.CardFeedBackActivity;
import com.lannelor.vanalyasis.view.login.LoginActivity;
import com.lannelor.vanalyasis.view.threemenu.AreaFileUtil;

import java.io.IOException;

import net.tsz.afinal.annotation.view.ViewInject;

public class SettingActivity extends BaseActivity implements
        View.OnClickListener {
    @ViewInject(id = R.id.back)
    TextView back;
    @ViewInject(id = R.id.title)
    TextView title;
    @ViewInject(id = R.id.layout_setting_password)
    RelativeLayout layout_setting_password; // 修改密码
    @ViewInject(id = R.id.layout_setting_feedback)
    RelativeLayout layout_setting_feedback;// 意见反馈
    @ViewInject(id = R.id.layout_setting_about)
    RelativeLayout layout_setting_about;// 关于
    @ViewInject(id = R.id.layout_setting_skin)
    RelativeLayout layout_setting_skin;
    @ViewInject(id = R.id.setting_exit_btn)
    Button setting_exit_btn; // 退出按钮
    /**
     * DAOs for the local tables that logout empties; they are set in onCreate, so logout relies on
     * onCreate having run.
     */
    private JwwgDBDao jwwgDao;
    private AddressInfoDBDao addressInfoDao;
    private VanaAddressCollectionDBDao addressCollectionDao;
    private VanaWorkInfoDBDao workInfoDao;
    private VanaWifiDBDao wifiDao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_setting);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.colorPrimary));
        back.setOnClickListener(this);
        layout_setting_password.setOnClickListener(this);
        layout_setting_feedback.setOnClickListener(this);
        layout_setting_about.setOnClickListener(this);
        layout_setting_skin.setOnClickListener(this);
        setting_exit_btn.setOnClickListener(this);
        jwwgDao = LocalDbManager.getDaoSession().getJwwgDBDao();
        addressInfoDao = LocalDbManager.getDaoSession().getAddressInfoDBDao();
        addressCollectionDao = LocalDbManager.getDaoSession()
                .getVanaAddressCollectionDBDao();
        workInfoDao = LocalDbManager.getDaoSession().getVanaWorkInfoDBDao();
        wifiDao = LocalDbManager.getDaoSession().getVanaWifiDBDao();
        String wifiProbe = VanaUtils.getPreference(this,
                "commonUserWifiProbe");
        String wifiStatus = VanaUtils.getPreference(this,
                "COMMON_USER_WIFI_STATUS");
        // equals is called directly on both returned values, so getPreference is relied on to
        // return non-null here; Bluetooth is touched only when both match.
        if (wifiProbe.equals("1") && wifiStatus.equals("蓝牙配对成功")) {
            BluetoothHelper.getInstance().init(this);
            BluetoothHelper.getInstance().requestEnable(this);
        }
        initViews();
    }

    private void initViews() {
        back.setText(R.string.back_name);
        title.setText(R.string.tab_setting_title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes and consumes the key; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("SdCardPath")
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.layout_setting_feedback:
                intent = new Intent(this, CardFeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_setting_password:
                intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_setting_about:
                intent = new Intent(this, SettingAboutActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_exit_btn:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Logout runs only after explicit confirmation; the negative button has no
                // listener and just closes the dialog.
                builder.setTitle("您确定退出?");
                builder.setPositiveButton("确定",
                        (dialogInterface, i) -> SettingActivity.this.logout(dialogInterface, i));
                builder.setNegativeButton("取消", null);
                builder.create().show();

                break;
            default:
                break;
        }
    }

    private void logout(DialogInterface dialogInterface, int i) {
        String wifiProbe = VanaUtils.getPreference(this,
                "commonUserWifiProbe");
        String wifiStatus = VanaUtils.getPreference(this,
                "COMMON_USER_WIFI_STATUS");
        VanaUtils.getPreference(this, "wifiNo");
        // The same Bluetooth condition as in onCreate decides whether to send command 1001,
        // unregister and close the socket. The close is guarded against a null socket, and an
        // IOException is printed without stopping logout.
        if (wifiProbe.equals("1") && wifiStatus.equals("蓝牙配对成功")) {
            BluetoothHelper.getInstance().handleCommand(this, 1001);
            BluetoothHelper.getInstance().unregister(this);
            if (BluetoothHelper.getInstance().getSocket() != null) {
                try {
                    BluetoothHelper.getInstance().getSocket().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The current phone is read before the preferences are cleared and kept as
        // commonUserLoginPhone after, so the login screen shows it.
        String loginPhone = VanaUtils.getPreference(this, "commonUserPhone");
        // Phone and password are also written to the separate user preference store through
        // putUserPreference.
        VanaUtils.putUserPreference(this, "commonUserPhone",
                VanaUtils.getPreference(VApplication.context, "commonUserPhone"));
        VanaUtils.putUserPreference(this, "commonUserPassword",
                VanaUtils.getPreference(VApplication.context, "commonUserPassword"));
        VanaUtils.removeUserPreference(this, "commonUserId");
        VanaUtils.removeUserPreference(this, "commonUserPassword");
        VanaUtils.removeUserPreference(this, "commonUserOrgName");
        VanaUtils.removePreference(this, "commonUserId");
        VanaUtils.removePreference(this, "commonUserPassword");
        VanaUtils.removePreference(this, "commonUserOrgName");
        VanaUtils.removePreference(this, "commonUserWifiNo");
        VanaUtils.removePreference(this, "commonUserWifiProbe");
        // Called after all the copies above, so they read their values before this call.
        VanaUtils.clearPreferences(this);
        VanaUtils.putPreference(this, "commonUserLoginPhone", loginPhone);
        // Emptying the five tables removes the previous user's local records before the next
        // login.
        jwwgDao.deleteAll();
        addressInfoDao.deleteAll();
        addressCollectionDao.deleteAll();
        workInfoDao.deleteAll();
        wifiDao.deleteAll();
        // Both data files are removed by fixed absolute path.
        AreaFileUtil.deleteFile("/sdcard/jwwg/data.txt"); // 删除数据文件
        AreaFileUtil.deleteFile("/sdcard/area/data.txt"); // 删除数据文件
        // The settings screen finishes before the login screen starts, so back from login does not
        // return here.
        finish();
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
    }

}
