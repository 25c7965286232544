/*
 * Shows the contact screen. Tapping the landline row places a call, first asking for CALL_PHONE at
 * runtime on API levels above 22. Tapping the weixin row opens that app's launcher activity, but
 * only when its package is installed. A long press on either text copies it to the clipboard. The
 * permission request uses request code 1, and onRequestPermissionsResult matches that code so that
 * callPhone runs once the user grants the permission.
 */
package com.lannelor.vanalyasis.view.setting;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.NetworkUtil;
import com.lannelor.vanalyasis.view.BaseActivity;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @description: 联系我们
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.title_back)
    TextView backButton;
    @ViewInject(id = R.id.title_name)
    TextView titleView;
    @ViewInject(id = R.id.layout_zuoji)
    RelativeLayout zuojiLayout;
    @ViewInject(id = R.id.layout_weixin)
    RelativeLayout weixinLayout;
    @ViewInject(id = R.id.tv_zuoji)
    TextView zuojiTextView;
    @ViewInject(id = R.id.tv_weixin)
    TextView weixinTextView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        backButton.setOnClickListener(this);
        zuojiLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        backButton.setText(R.string.back_name);
        titleView.setText("联系我们");
        zuojiTextView.setOnLongClickListener(view -> onZuojiLongClick(view));
        weixinTextView.setOnLongClickListener(view -> onWeixinLongClick(view));
    }

    /**
     * 座机电话长按复制
     */
    private boolean onZuojiLongClick(View view) {
        copyToClipboard(zuojiTextView.getText().toString());
        // Returning false reports the long press as not consumed, so the framework may continue
        // its own long-click handling for the view.
        return false;
    }

    /**
     * 微信号长按复制
     */
    private boolean onWeixinLongClick(View view) {
        copyToClipboard(weixinTextView.getText().toString());
        return false;
    }

    /**
     * 将文本复制到剪切板
     */
    private void copyToClipboard(String msg) {
        // When the clipboard service is null nothing is copied, but the success toast is still
        // shown.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            cmb.setPrimaryClip(ClipData.newPlainText(null, msg));
        }
        NetworkUtil.showToast("复制成功！", false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back://返回按钮
                this.finish();
                break;
            case R.id.layout_zuoji:
                // Values above 22 mean API 23 and later, where CALL_PHONE must be granted at
                // runtime; on API 22 and below callPhone runs directly.
                if (Build.VERSION.SDK_INT > 22) {
                    if (ContextCompat.checkSelfPermission(ContactUsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 must match the check in onRequestPermissionsResult,
                        // otherwise a grant here would never lead to a call.
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
                    } else {
                        callPhone();
                    }
                } else {
                    callPhone();
                }
                break;
            case R.id.layout_weixin:
                // If the package is not installed the tap does nothing and shows no message.
                if (isWeixinInstalled(this)) {
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK opens the other app in its own task rather than on top of this
                    // activity's task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        // ACTION_CALL places the call without a dialer confirmation and needs the CALL_PHONE
        // permission, which is why the permission checks in onClick come first.
        startActivity(new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + "400-000-0000")));
    }


    /**
     * 判断是否安装了微信
     */
    public static boolean isWeixinInstalled(Context context) {
        // Flags of 0 request only basic package info; the loop returns true on the first package
        // name that matches and false if none does or the list is null.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pName = packageInfos.get(i).packageName;
                if (pName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1, sent from the landline tap, is handled here; other codes go
        // straight to the super call.
        if (requestCode == 1) {
            // 请求被取消时 grantResults 为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                NetworkUtil.showToast("没有权限操作这个请求", false);
            }
        }
        // The super call runs after the local handling, whatever the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
