/*
 * Shows a static feedback screen whose only behavior is a title bar with a working back button.
 */
package com.lannelor.vanalyasis.view.card;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.view.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 意见反馈（设置页和帮助与反馈页打开；只有标题和返回）
 */
public class CardFeedBackActivity extends BaseActivity {

    @ViewInject(id = R.id.title_back)
    TextView backButton;
    @ViewInject(id = R.id.title_name)
    TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotated fields stay null until setContentView runs, so it must come before any use
        // of them.
        setContentView(R.layout.activity_card_feedback);
        backButton.setText(R.string.back_name);
        titleView.setText("意见反馈");
        // Back only finishes this activity, which returns to whichever screen opened it.
        backButton.setOnClickListener(v -> finish());
    }
}
