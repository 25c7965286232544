package com.lannelor.vanalyasis.view.personnel;

import com.chad.library.adapter.base.b.a_2;
import com.lannelor.vanalyasis.bean.VanaPersonnelEntity;

/**
 * Wraps a VanaPersonnelEntity as a list item.
 */
public class PersonnelItem extends a_2<VanaPersonnelEntity> {

	public PersonnelItem(VanaPersonnelEntity entity) {
		super(entity);
	}
}
