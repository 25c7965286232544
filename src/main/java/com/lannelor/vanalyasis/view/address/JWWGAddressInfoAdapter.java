/*
 * Shows each AddressInfoDB as one row of item_doorplate_choose, with its getDzmc value as the only
 * text.
 */
package com.lannelor.vanalyasis.view.address;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.greendao.entity.AddressInfoDB;

import java.util.List;

/**
 * 警务网格的地址列表显示的BaseQuickAdapter
 *
 */

public class JWWGAddressInfoAdapter extends BaseQuickAdapter<AddressInfoDB,BaseViewHolder> {
	public JWWGAddressInfoAdapter(@Nullable List<AddressInfoDB> data) {
		super(R.layout.item_doorplate_choose, data);
	}
	@Override
	protected void convert(BaseViewHolder helper, AddressInfoDB item) {
		// Rows bind only this text, so nothing else needs resetting when BaseQuickAdapter reuses a
		// row.
		helper.setText(R.id.item_choose_list_lv_text_name, item.getDzmc());
	}
}
