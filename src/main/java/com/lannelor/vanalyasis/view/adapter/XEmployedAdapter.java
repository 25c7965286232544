/*
 * Binds each employment record to one list row of item_employed through BaseQuickAdapter, which
 * calls convert once per visible row and reuses rows while scrolling. The ID number and phone are
 * masked before display, and the status code becomes one of two labels. An image tag and an
 * info-source line are shown or hidden for each record.
 */
package com.lannelor.vanalyasis.view.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.VanaEmployedEntity;
import com.lannelor.vanalyasis.util.VanaUtils;

import java.util.List;

/**
 * 就业人员列表的BaseQuickAdapter
 *
 */

public class XEmployedAdapter extends BaseQuickAdapter<VanaEmployedEntity,BaseViewHolder> {
	public XEmployedAdapter(@Nullable List<VanaEmployedEntity> data) {
		super(R.layout.item_employed, data);
	}
	@Override
	protected void convert(BaseViewHolder helper, VanaEmployedEntity item) {
		String lvgmsfhmString = "";
		if(item.getLvgmsfhm()==null){
			lvgmsfhmString="";
		}else{
			lvgmsfhmString = VanaUtils.maskIdCard(item.getLvgmsfhm());
		}

		String phoneNum = "";
		if(item.getLvlxdh()==null){
			phoneNum="";
		}else{
			// Phone masking keeps the first three characters, and StringBuilder.replace clamps the
			// end index to the length, so a 5-character value "12345" becomes "123****".
			StringBuilder sBuilder = new StringBuilder(item.getLvlxdh());
			// Overwrites characters 3 to 6 with four asterisks, so "13812345678" becomes
			// "138****5678"; a value shorter than 3 characters is shown as it is.
			if(sBuilder.length()>=3){
				sBuilder.replace(3,7, "****");
			}
			phoneNum = sBuilder.toString();
		}

		// The status label stays empty when the status is null; "1" picks the first label and any
		// other non-null value picks the second.
		String cyztString = "";
		if(item.getCyzt()!=null){

			if(item.getCyzt().equals("1")){
				cyztString = "在职";
			}else{
				cyztString = "离职";
			}
		}
		helper.setText(R.id.item_employed_name,"姓       名："+ VanaUtils.maskName(item.getLvxm()))
				.setText(R.id.item_employed_idCard,"身份证号码："+lvgmsfhmString)
				.setText(R.id.item_employed_phone,"联系方式："+phoneNum)
				.setText(R.id.item_employed_work_status,"从业状态："+cyztString);
		ImageView tag = helper.getView(R.id.item_employed_tag);
		String bdrzsfyz = item.getBdrzsfyz();
		// The image is cleared first and set only when the value is "1", so a recycled row
		// does not keep the previous item's tag.
		tag.setImageDrawable(null);
		if(bdrzsfyz!=null){
			if(bdrzsfyz.equals("1")){
				tag.setImageResource(R.drawable.yes_man_card);
			}
		}
		// Every branch sets the source line's visibility, so a reused row never keeps the previous
		// record's state; "1", "2" and null hide it, and any other code shows it with the text
		// from VanaUtils.appCodeToText.
		String sjcjly = item.getSjcjly();
		if(sjcjly!=null){
			if(sjcjly.equals("1")||sjcjly.equals("2")){
				helper.getView(R.id.item_employed_info_source).setVisibility(View.GONE);
			}else{
				helper.getView(R.id.item_employed_info_source).setVisibility(View.VISIBLE);
				helper.setText(R.id.item_employed_info_source,"信息来源："+VanaUtils.appCodeToText(item.getSjcjly()));
			}
		}else{
			helper.getView(R.id.item_employed_info_source).setVisibility(View.GONE);
		}

	}
}
