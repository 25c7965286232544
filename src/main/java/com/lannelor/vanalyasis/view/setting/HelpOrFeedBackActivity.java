/*
 * Menu screen for help and feedback: it tints the status bar, labels the header and routes taps on
 * three rows to separate screens. One click handler serves the back label and all three rows,
 * dispatching on view id. Back finishes this activity, while each row starts a new activity on
 * top, so returning from it lands here again.
 */
package com.lannelor.vanalyasis.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.StatusBarUtil;
import com.lannelor.vanalyasis.view.BaseActivity;
import com.lannelor.vanalyasis.view.card.CardFeedBackActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class HelpOrFeedBackActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(id = R.id.back)
    TextView back;
    @ViewInject(id = R.id.title)
    TextView title;
    @ViewInject(id = R.id.layout_question)
    RelativeLayout layout_question;
    @ViewInject(id = R.id.layout_feedback_suggest)
    RelativeLayout layout_feedback_suggest;
    @ViewInject(id = R.id.layout_setting_feedback)
    RelativeLayout layout_setting_feedback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_and_feedback);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.colorPrimary));
        back.setText(R.string.back_name);
        title.setText("帮助与反馈");
        back.setOnClickListener(this);
        layout_question.setOnClickListener(this);
        layout_feedback_suggest.setOnClickListener(this);
        layout_setting_feedback.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case fall through with no action, so a new row needs both a listener in
        // onCreate and a case here.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.layout_question:
                // intent1 is declared in this case and reused by the later cases, since the whole
                // switch body is one scope.
                Intent intent1 = new Intent(this, CommonProblemActivity.class);
                startActivity(intent1);
                break;
            case R.id.layout_feedback_suggest:
                intent1 = new Intent(this, CardFeedBackActivity.class);
                startActivity(intent1);
                break;
            case R.id.layout_setting_feedback:
                intent1 = new Intent(this, ContactUsActivity.class);
                startActivity(intent1);
                break;

        }

    }


}
