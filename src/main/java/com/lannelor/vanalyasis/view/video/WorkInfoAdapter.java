/*
 * Binds VanaWorkInfoDB records into work-list rows. convert first turns null fields into empty
 * strings and masks the id number, phone and name, then branches on the gzlx code "1" to "6" to
 * choose the icon, title and field labels for the row. Every branch ends by passing the fkzt code
 * to setStatusColor, which colors the status view. A tap on a row's icon reports the row's current
 * position to the PlayClickListener, if one is set.
 */
package com.lannelor.vanalyasis.view.video;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.greendao.entity.VanaWorkInfoDB;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lannelor.vanalyasis.view.VApplication;

import java.util.List;

public class WorkInfoAdapter extends BaseQuickAdapter<VanaWorkInfoDB, BaseViewHolder> {
    /**
     * Optional; while it is null, icon taps do nothing.
     */
    private PlayClickListener playClickListener;

    WorkInfoAdapter(@Nullable List<VanaWorkInfoDB> data) {
        super(R.layout.item_work_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VanaWorkInfoDB item) {
        // Read once here and used by setStatusColor in every gzlx branch below.
        String fkzt = item.getFkzt();
        if (fkzt != null && !fkzt.equals("")) {
            if (fkzt.equals("0")) {
                String result = Html.fromHtml("<font color='#00B862'>审核通过</font>").toString();
            } else if (fkzt.equals("1")) {
                String result = Html.fromHtml("<font color='#B22222'>入库异常</font>").toString();
            } else if (fkzt.equals("2")) {
                String result = Html.fromHtml("<font color='#B22222'>审核不通过</font>").toString();
            } else if (fkzt.equals("9")) {
                String result = Html.fromHtml("<font color='#B22222'>未反馈</font>").toString();
            }
        }
        String zjh;
        if (item.getZjh() == null) {
            zjh = "";
        } else {
            // Null becomes an empty string; any other value goes through VanaUtils.maskIdCard
            // before display.
            zjh = VanaUtils.maskIdCard(item.getZjh());
        }
        String lxdh;
        if (item.getLxdh() == null) {
            lxdh = "";
        } else if (item.getLxdh().length() < 3) {
            lxdh = item.getLxdh();
        } else {
            // For numbers of 3 to 6 characters, replace clamps the end index to the length, so
            // "12345" becomes "123****" and the masked text is longer than the input.
            StringBuilder sb = new StringBuilder(item.getLxdh());
            // Masks the fourth to seventh characters, e.g. "13812345678" becomes "138****5678". A
            // number shorter than 3 characters is shown as it is.
            sb.replace(3, 7, "****");
            lxdh = sb.toString();
        }
        String scsj;
        if (item.getScsj() == null) {
            scsj = "";
        } else {
            scsj = item.getScsj();
        }
        String xm;
        if (item.getXm() == null) {
            xm = "";
        } else {
            // Null becomes an empty string, otherwise the name is masked by VanaUtils.maskName.
            xm = VanaUtils.maskName(item.getXm());
        }
        String dz;
        if (item.getDzmc() == null) {
            dz = "";
        } else {
            dz = item.getDzmc();
        }
        TextView tvStatus = helper.getView(R.id.tv_work_fore);
        // The position is read when the tap happens, not when the row is bound, so a row that has
        // moved since binding still reports where it is now.
        helper.getView(R.id.iv_work_img).setOnClickListener(v -> {
            if (playClickListener != null) {
                playClickListener.onPlayClick(helper.getAdapterPosition());
            }
        });
        // A gzlx value outside "1" to "6" matches no branch, and none of the row's views are set.
        if (item.getGzlx().equals("1")) {
            helper.setImageResource(R.id.iv_work_img, R.drawable.item_work_personnel);
            helper.setText(R.id.tv_work_title, R.string.exactly_per_title);
            helper.setText(R.id.tv_work_datetime, scsj);
            helper.setText(R.id.tv_work_one, VApplication.getInstances().getString(R.string.human_name) + xm);
            helper.setText(R.id.tv_work_two, "证件号码：" + zjh);
            helper.setText(R.id.tv_work_three, VApplication.getInstances().getString(R.string.work_address) + dz);
            helper.setText(R.id.tv_work_five, "联系电话：" + lxdh);
            helper.setText(R.id.tv_status_djlx, item.getDjlx() == null ? "" : item.getDjlx());
            setStatusColor(fkzt, tvStatus);
        } else if (item.getGzlx().equals("2")) {
            // An iffz of "1" labels the name as the homeowner; any other value, null included,
            // labels it as the custodian.
            if (item.getIffz() != null && item.getIffz().equals("1")) {
                helper.setText(R.id.tv_work_one, "房主姓名：" + xm);
            } else {
                helper.setText(R.id.tv_work_one, "代管人姓名：" + xm);
            }
            helper.setImageResource(R.id.iv_work_img, R.drawable.item_work_house);
            helper.setText(R.id.tv_work_title, R.string.add_house);
            helper.setText(R.id.tv_work_datetime, scsj);
            helper.setText(R.id.tv_work_two, "证件号码：" + zjh);
            helper.setText(R.id.tv_work_three, VApplication.getInstances().getString(R.string.work_address) + dz);
            helper.setText(R.id.tv_work_five, "联系电话：" + lxdh);
            helper.setText(R.id.tv_status_djlx, item.getDjlx() == null ? "" : item.getDjlx());
            setStatusColor(fkzt, tvStatus);
        } else if (item.getGzlx().equals("3")) { //实有单位
            helper.setImageResource(R.id.iv_work_img, R.drawable.item_work_unit);
            helper.setText(R.id.tv_work_title, "实有单位");
            helper.setText(R.id.tv_work_datetime, scsj);
            helper.setText(R.id.tv_work_one, "单位名称：" + (item.getXm() == null ? "" : item.getXm()));
            helper.setText(R.id.tv_work_two, "营业执照：" + (item.getZjh() == null ? "(无证)" : item.getZjh()));
            helper.setText(R.id.tv_work_three, VApplication.getInstances().getString(R.string.work_address) + dz); //--地址
            helper.setText(R.id.tv_work_five, "联系电话：" + lxdh); //--联系电话
            helper.setText(R.id.tv_status_djlx, item.getDjlx() == null ? "" : item.getDjlx());
            setStatusColor(fkzt, tvStatus);
        } else if (item.getGzlx().equals("4")) { //随采人员
            helper.setImageResource(R.id.iv_work_img, R.drawable.item_work_caiji);
            helper.setText(R.id.tv_work_title, "随采人员");
            helper.setText(R.id.tv_work_datetime, scsj);
            helper.setText(R.id.tv_work_one, VApplication.getInstances().getString(R.string.human_name) + xm); //--姓名
            helper.setText(R.id.tv_work_two, "证件号码：" + zjh); //--证件号码
            helper.setText(R.id.tv_work_three, VApplication.getInstances().getString(R.string.work_address) + dz); //--地址
            helper.setText(R.id.tv_work_five, "联系电话：" + lxdh); //--联系电话
            helper.setText(R.id.tv_status_djlx, item.getDjlx() == null ? "" : item.getDjlx());
            setStatusColor(fkzt, tvStatus);
        } else if (item.getGzlx().equals("5")) { //随采商铺
            helper.setImageResource(R.id.iv_work_img, R.drawable.item_work_caiji);
            helper.setText(R.id.tv_work_title, "随采商铺");
            helper.setText(R.id.tv_work_datetime, scsj);
            helper.setText(R.id.tv_work_one, VApplication.getInstances().getString(R.string.human_name) + (item.getXm() == null ? "" : item.getXm())); //--姓名
            helper.setText(R.id.tv_work_two, "证件号码：" + (item.getZjh() == null ? "" : item.getZjh())); //--证件号码
            helper.setText(R.id.tv_work_three, VApplication.getInstances().getString(R.string.work_address) + dz); //--地址
            helper.setText(R.id.tv_work_five, "联系电话：" + (item.getLxdh() == null ? "" : item.getLxdh())); //--联系电话
            helper.setText(R.id.tv_status_djlx, item.getDjlx() == null ? "" : item.getDjlx());
            setStatusColor(fkzt, tvStatus);
        } else if (item.getGzlx().equals("6")) {
            helper.setImageResource(R.id.iv_work_img, R.drawable.item_work_personnel);
            helper.setText(R.id.tv_work_title, "从业人员");
            helper.setText(R.id.tv_work_datetime, scsj);
            helper.setText(R.id.tv_work_one, VApplication.getInstances().getString(R.string.human_name) + xm); //--姓名
            helper.setText(R.id.tv_work_two, "证件号码：" + zjh); //--证件号码
            helper.setText(R.id.tv_work_three, VApplication.getInstances().getString(R.string.work_address) + dz); //--地址
            helper.setText(R.id.tv_work_five, "联系电话：" + lxdh); //--联系电话
            helper.setText(R.id.tv_status_djlx, item.getDjlx() == null ? "" : item.getDjlx());
            setStatusColor(fkzt, tvStatus);
        }
    }

    /**
     * "0" colors the status green and "1", "2" or "9" color it red; null, empty or any other code
     * leaves the view's current text color unchanged.
     */
    private void setStatusColor(String fkzt, TextView tvStatus) {
        if (fkzt != null && !fkzt.equals("")) {
            if (fkzt.equals("0")) {
                tvStatus.setTextColor(Color.GREEN);
            } else if (fkzt.equals("1") || fkzt.equals("2") || fkzt.equals("9")) {
                tvStatus.setTextColor(Color.RED);
            }
        }
    }

    /**
     * A tap on a row's icon tells the listener the row's position.
     */
    void setOnPlayClickListener(PlayClickListener listener) {
        playClickListener = listener;
    }

    /**
     * Receives the adapter position of the row whose icon was tapped.
     */
    public interface PlayClickListener {
        void onPlayClick(int position);
    }
}
