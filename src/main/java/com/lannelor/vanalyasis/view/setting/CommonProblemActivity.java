/*
 * Shows the common-problems screen from activity_common_problem with fixed title and back texts,
 * and its only action is a back button that finishes the activity.
 */
package com.lannelor.vanalyasis.view.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.view.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class CommonProblemActivity extends BaseActivity {

    @ViewInject(id = R.id.title_back)
    TextView backButton;
    @ViewInject(id = R.id.title_name)
    TextView titleView;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problem);
        backButton.setText("返回");
        titleView.setText("常见问题");
        // The lambda routes the click to goBack, which ignores the view and calls finish.
        backButton.setOnClickListener(v -> goBack(v));
    }

    // 返回按钮的点击事件
    private void goBack(View v) {
        finish();
    }

}
