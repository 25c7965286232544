/*
 * Adds toast helpers and a casting view lookup on top of afinal's FinalActivity, for activities to
 * extend.
 */
package com.lannelor.vanalyasis.view;

import android.view.View;
import android.widget.Toast;

import net.tsz.afinal.FinalActivity;

/**
 * 页面基类：@ViewInject 字段在 setContentView 时注入
 */
public class BaseActivity extends FinalActivity {

    public BaseActivity() {
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showTip(String msg) {
        // showTip, showMessage and onReasonSelectedError all end in the same short toast, so
        // changing showToast changes all four.
        showToast(msg);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void onReasonSelectedError(String msg) {
        showToast(msg);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
