package com.lannelor.vanalyasis.view.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.view.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 探针蓝牙设备（首页和我的页打开）。此处只有标题和返回，设备列表与连接在后续补上。
 */
public class BltTotalActivity extends BaseActivity {

    @ViewInject(id = R.id.title_back)
    TextView backButton;
    @ViewInject(id = R.id.title_name)
    TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_feedback);
        backButton.setText(R.string.back_name);
        titleView.setText("蓝牙设备");
        backButton.setOnClickListener(v -> finish());
    }
}
