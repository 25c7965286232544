/*
 * Read-only profile screen: onCreate sets the header and calls showUserInfo, which reads the
 * signed-in user's values from preferences and fills eight labels. Phone and card numbers longer
 * than ten characters have their last four characters replaced by "****". The name is passed
 * through VanaUtils.maskName, and the numeric user kind code is turned into a role label by
 * getUserKindText. The only action is back, which closes the screen.
 */
package com.lannelor.vanalyasis.view.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.util.StatusBarUtil;
import com.lannelor.vanalyasis.util.StringUtil;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.BaseActivity;

import net.tsz.afinal.annotation.view.ViewInject;

public class UpdateUserActivity extends BaseActivity implements
        View.OnClickListener {
    @ViewInject(id = R.id.back)
    TextView back;
    @ViewInject(id = R.id.title)
    TextView title;
    @ViewInject(id = R.id.user_data_username_text)
    TextView user_data_username_text;
    @ViewInject(id = R.id.user_data_userphone_text)
    TextView user_data_userphone_text;
    @ViewInject(id = R.id.user_data_sex_text)
    TextView user_data_sex_text;
    @ViewInject(id = R.id.user_data_job_text)
    TextView user_data_job_text;
    @ViewInject(id = R.id.user_data_wx_text)
    TextView user_data_wx_text;
    @ViewInject(id = R.id.user_data_cardno_text)
    TextView user_data_cardno_text;
    @ViewInject(id = R.id.user_data_unit_text)
    TextView user_data_unit_text;
    @ViewInject(id = R.id.user_data_resum_text)
    TextView user_data_resum_text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_updatedata);
        StatusBarUtil.setStatusBarColor(this,getResources().getColor(R.color.colorPrimary));
        back.setOnClickListener(this);
        back.setText(R.string.back_name);
        title.setText(R.string.me_info_title);
        showUserInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests a garbage collection each time the screen is paused; this has no effect on what
        // is displayed.
        System.gc();
    }

    // 显示用户信息
    private void showUserInfo() {
        String cardNo = VanaUtils.getPreference(this,
                "commonUserCardNo");
        // Only strings longer than ten characters are masked: an 18-character card number keeps
        // its first 14 characters and gains "****", while a value of ten characters or fewer, or
        // null, is shown as stored.
        if (cardNo != null && cardNo.length() > 10) {
            cardNo = cardNo.substring(0, cardNo.length() - 4) + "****";
        }
        String userPhone = VanaUtils.getPreference(this,
                "commonUserPhone");
        // Same rule as the card number: an 11-character phone number is shown as its first 7
        // characters followed by "****".
        if (userPhone != null && userPhone.length() > 10) {
            userPhone = userPhone.substring(0, userPhone.length() - 4)
                    + "****";
        }
        String realName = VanaUtils.getPreference(this,
                "commonRealName");
        user_data_username_text.setText(VanaUtils.maskName(realName));
        user_data_userphone_text.setText(userPhone);
        user_data_sex_text.setText(VanaUtils.getPreference(this, "commonUserSex"));
        user_data_job_text.setText(getUserKindText(VanaUtils.getPreference(this,
                "commonUserKind")));
        user_data_wx_text.setText(VanaUtils.getPreference(this, "commonUserWxNo"));
        user_data_cardno_text.setText(cardNo);
        // The user's own organisation name wins; the general commonOrgName is shown only when that
        // is empty.
        if (StringUtil.isEmpty(VanaUtils.getPreference(this,
                "commonUserOrgName"))) {
            user_data_unit_text.setText(VanaUtils.getPreference(this,
                    "commonOrgName"));
        } else {
            user_data_unit_text.setText(VanaUtils.getPreference(this,
                    "commonUserOrgName"));
        }
        user_data_resum_text.setText(VanaUtils.getPreference(this,
                "commonUserResume"));
    }

    /**
     * Maps the stored kind code to a role label by exact string match on 20, 30, 40 and 50 through
     * 59. An unknown code such as "60" and a null code both give an empty string, which leaves the
     * label blank.
     */
    private String getUserKindText(String resStr) {
        String str = "";
        if (resStr != null) {
            if (resStr.equals("20")) {
                str = "公安厅人员";
            } else if (resStr.equals("30")) {
                str = "设区市公安局人员";
            } else if (resStr.equals("40")) {
                str = "县市区公安局人员";
            } else if (resStr.equals("50")) {
                str = "所领导/大队领导";
            } else if (resStr.equals("51")) {
                str = "民警";
            } else if (resStr.equals("52")) {
                str = "协勤";
            } else if (resStr.equals("53")) {
                str = "村级巡逻队";
            } else if (resStr.equals("54")) {
                str = "镇级巡逻队";
            } else if (resStr.equals("55")) {
                str = "警务队长";
            } else if (resStr.equals("56")) {
                str = "文职";
            } else if (resStr.equals("57")) {
                str = "所管理员";
            } else if (resStr.equals("58")) {
                str = "警务管理员";
            } else if (resStr.equals("59")) {
                str = "社会采集人员";
            }
            return str;
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back label has a listener, so back is the only id that leads to an action.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

}
