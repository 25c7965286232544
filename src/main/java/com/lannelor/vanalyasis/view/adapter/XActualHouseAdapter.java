/*
 * Fills each house row in one of two layouts chosen by the property nature code. For "90" the row
 * shows house type, nature, use and ownership labels decoded by VanaUtils; otherwise it shows the
 * owner's or custodian's masked name, masked ID, partly starred phone and rent flag. Both layouts
 * register the personnel button as a child click. Afterwards the data-source view shows the rent
 * flag or, for source codes other than "1" and "2", the source name.
 */
package com.lannelor.vanalyasis.view.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaHouseEntity;
import com.lannelor.vanalyasis.util.VanaUtils;

import java.util.List;

public class XActualHouseAdapter  extends BaseQuickAdapter<VanaHouseEntity, BaseViewHolder> {


    public XActualHouseAdapter( @Nullable List<VanaHouseEntity> data) {
        super(R.layout.item_actual_house, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, VanaHouseEntity item) {
        // The constant goes first so a null code falls to the else branch instead of throwing.
        if ("90".equals(item.getLvfwcqxzzldm())) {
            helper.setText(R.id.item_house_name, "房屋类别：" + (item.getLvfwlbdm() == null ? "" : VanaUtils.houseTypeCodeToText(item.getLvfwlbdm())))
                    .setText(R.id.item_house_idCard, "房屋性质：" + (item.getLvfwcqxzzldm() == null ? "" : item.getLvfwcqxzzldm().contains("20") ? "私有(个人)" : "其他"))
                    .setText(R.id.item_house_phone, "使用用途：" + (item.getLvfwytdm() == null ? "" : VanaUtils.usePurposeCodeToText(item.getLvfwytdm())))
                    .setText(R.id.item_house_islet, "使用性质：" + (item.getLvfwsyxz() == null ? "" : VanaUtils.ownershipCodeToText(item.getLvfwsyxz())))
                    .addOnClickListener(R.id.item_house_personnel);
        } else {
            // These hold whichever person is shown, owner or custodian, so the shared lines after
            // the branch set the ID and phone texts once.
            String lvfzxm = "";
            String lvfzzjhm = "";
            String lvfzlxdh = "";
            if (item.getGlrlx() != null && item.getGlrlx().equals("1")) {//相关人类型为1时显示房主信息，否则显示代管人信息


                lvfzxm = item.getLvfzxm() == null ? "" : item.getLvfzxm();
                lvfzzjhm = item.getLvfzzjhm() == null ? "" : VanaUtils.maskIdCard(item.getLvfzzjhm());

                if (item.getLvfzlxdh() == null) {
                    lvfzlxdh = "";
                } else {
                    // Numbers of 8 or more characters get characters 3 to 6 starred, e.g.
                    // "13812345678" shows as "138****5678"; shorter numbers are shown unmasked.
                    if (item.getLvfzlxdh().length() >= 8) {
                        StringBuilder builder = new StringBuilder(item.getLvfzlxdh());
                        builder.replace(3, 7, "****");
                        lvfzlxdh = builder.toString();
                    } else {
                        lvfzlxdh = item.getLvfzlxdh() == null ? "" : item.getLvfzlxdh();
                    }

                }

                helper.setText(R.id.item_house_name, "房主姓名：" + VanaUtils.maskName(lvfzxm));
            } else {
                // The custodian path mirrors the owner path field for field, using the lvtgr
                // getters and its own name label.
                lvfzxm = item.getLvtgrxm() == null ? "" : item.getLvtgrxm();
                lvfzzjhm = item.getLvtgrzjhm() == null ? "" : VanaUtils.maskIdCard(item.getLvtgrzjhm());

                if (item.getLvtgrlxdh() == null) {
                    lvfzlxdh = "";
                } else {
                    if (item.getLvtgrlxdh().length() >= 8) {
                        StringBuilder builder = new StringBuilder(item.getLvtgrlxdh());
                        builder.replace(3, 7, "****");
                        lvfzlxdh = builder.toString();
                    } else {
                        lvfzlxdh = item.getLvtgrlxdh() == null ? "" : item.getLvtgrlxdh();
                    }

                }
                helper.setText(R.id.item_house_name, "代管人姓名：" + VanaUtils.maskName(lvfzxm));
            }
            helper.setText(R.id.item_house_idCard, "证件号码：" + (lvfzzjhm))
                    .setText(R.id.item_house_phone, "联系方式：" + (lvfzlxdh))
                    .setText(R.id.item_house_islet, "是否出租：" + (item.getLvczwbs() == null ? "" : (item.getLvczwbs().equals("1") ? "是" : "否")))
                    .addOnClickListener(R.id.item_house_personnel);

        }
        helper.setText(R.id.item_house_data_source, "是否出租：" + (item.getLvczwbs() == null ? "" : (item.getLvczwbs().equals("1") ? "是" : "否")));
        // The whole ll1 container is hidden for a null source or the codes "1" and "2", which also
        // hides the rent text set just above.
        if (item.getSjcjly()!=null) {
            if (item.getSjcjly().equals("1") || item.getSjcjly().equals("2")) {
                helper.getView(R.id.ll1).setVisibility(View.GONE);
            }else {
                helper.getView(R.id.ll1).setVisibility(View.VISIBLE);
                // When the source is shown, it replaces the rent flag set above on the data-source view.
                helper.setText(R.id.item_house_data_source, "信息来源：" + VanaUtils.appCodeToText(item.getSjcjly()));
            }
        }else {
            helper.getView(R.id.ll1).setVisibility(View.GONE);
        }

    }
}
