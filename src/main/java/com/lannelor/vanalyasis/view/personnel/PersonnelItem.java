/*
 * Wraps one personnel entity as a list item by passing it to SectionEntity's single-argument
 * constructor.
 */
package com.lannelor.vanalyasis.view.personnel;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.lannelor.vanalyasis.bean.VanaPersonnelEntity;

public class PersonnelItem extends SectionEntity<VanaPersonnelEntity> {

	public PersonnelItem(VanaPersonnelEntity entity) {
		super(entity);
	}
}
