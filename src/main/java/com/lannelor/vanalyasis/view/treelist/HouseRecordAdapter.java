/*
 * Binds each housing-review record into a work-list row, filling the date, title, applicant,
 * verifier and address from the entity. The review-result line is coloured by the single status
 * string given to the constructor. Because that status applies to all rows of one adapter
 * instance, one list shows only passed or only rejected results.
 */
package com.lannelor.vanalyasis.view.treelist;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.EHouseReviewEntity;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.VApplication;

import java.util.List;

public class HouseRecordAdapter extends BaseQuickAdapter<EHouseReviewEntity, BaseViewHolder> {

    /**
     * Review outcome shared by every row; "0" and "1" are the only values convert maps to result
     * text.
     */
    private String reviewStatus;

    /**
     * reviewStatus must be non-null because convert calls equals on it for every row.
     */
    public HouseRecordAdapter(@Nullable List<EHouseReviewEntity> data, String reviewStatus) {
        super(R.layout.item_work_list, data);
        this.reviewStatus = reviewStatus;
    }


    @Override
    protected void convert(BaseViewHolder helper, EHouseReviewEntity item) {
        // Every row shows the review icon and hides the registration-type label, set explicitly on
        // each bind because rows are recycled.
        helper.getView(R.id.iv_work_img).setVisibility(View.VISIBLE);
        helper.getView(R.id.tv_status_djlx).setVisibility(View.GONE);
        helper.setText(R.id.tv_work_datetime, item.getFwdjsj());
        helper.getView(R.id.iv_work_img).setBackground(VApplication.getInstances().getDrawable(R.drawable.icon_e_review));
        String idCard = "";
        if (item.getLvfzgmsfhm() != null) {
            idCard = VanaUtils.maskIdCard(item.getLvfzgmsfhm());
        }
        // A null verifier becomes an empty string so the label does not read "null".
        String verifyperson = item.getVerifyperson();
        if (verifyperson == null) {
            verifyperson = "";
        }
        // Statuses other than "0" and "1" skip both branches and leave the result line untouched.
        if (reviewStatus.equals("0")) {//不通过
            helper.setText(R.id.tv_work_five, "审核结果：" + "审核不通过");
            helper.setTextColor(R.id.tv_work_five, VApplication.getInstances().getColor(R.color.red));
        } else if (reviewStatus.equals("1")) {//通过
            helper.setText(R.id.tv_work_five, "审核结果：" + "审核通过");
            helper.setTextColor(R.id.tv_work_five, VApplication.getInstances().getColor(R.color.rounded_rectangle));
        }
        // Revocation (ifverify "8") takes precedence over the filing count; a count other than "1"
        // or "2" sets no title.
        if ("8".equals(item.getIfverify())) {
            helper.setText(R.id.tv_work_title, "出租房屋撤销备案");
        } else if (item.getVerifycount() != null) {
            String verifycount = item.getVerifycount();
            switch (verifycount) {
                case "1":
                    helper.setText(R.id.tv_work_title, "出租房屋备案");
                    break;
                case "2":
                    helper.setText(R.id.tv_work_title, "出租房屋二次备案");
                    break;
            }
        }
        // Applicant, verifier and address are chained because each setText returns the same
        // helper.
        helper.setText(R.id.tv_work_one, "申报人：" + item.getLvfzxm() + " ")
                .setText(R.id.tv_work_two, "登 记 人：" + verifyperson)
                .setText(R.id.tv_work_three, VApplication.getInstances().getString(R.string.work_address) + item.getDzmc());
    }

}
