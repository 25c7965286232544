/*
 * Carries one house record as text and numeric fields plus a list of images. Lombok generates the
 * accessors, equals, hashCode, toString, an empty constructor and an all-fields constructor.
 */
package com.lannelor.vanalyasis.bean;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class EHouseInfo implements Serializable {

	/**
	 * This inner class is not static, so each EHouseImage needs an enclosing EHouseInfo instance
	 * to be created.
	 */
	@Data
	@AllArgsConstructor
	@NoArgsConstructor
	public class EHouseImage implements Serializable {
		private String houseimgtype;
		private String houseimgurl;
	}

	private String lvfwlbdm;
	private String lvfwytdm;
	private String lvfwcqxzzldm;
	private String lvfwczyt;
	/**
	 * As primitives, lvfwczmj and lvfwczjs default to 0, so an unset value looks the same as zero.
	 */
	private double lvfwczmj;
	private int lvfwczjs;
	private String lvfzxm;
	private String lvfzgmsfhm;
	private String lvfzlxdh;
	private String lvtgrxm;
	private String lvtgrgmsfhm;
	private String lvtgrlxdh;
	private String wtglyxm;
	private String wtglygmsfhm;
	private String wtglylxdh;

	/**
	 * Stays null until it is set.
	 */
	private List<EHouseImage> houseimg;
	
}
