/*
 * Holds one address record as 26 flat text values, each kept in a public field with a matching
 * getter and setter. Nothing is checked, parsed or derived, so every value stays exactly as it was
 * set. Serializable lets the whole record be written and read back through Java serialization.
 */
package com.lannelor.vanalyasis.bean;

import java.io.Serializable;

public class AddressBody implements Serializable {
	/**
	 * Because the fields are public, a direct write and a setter call store into the same place
	 * and can be used interchangeably. Each field starts as null until something assigns it.
	 */
	public String SYSTEMID;

	public String DSBM;

	public String DZMC;

	public String DZYSLX;

	public String GAJGJGDM;

	public String GAJGJGMC;

	public String JWWGDM;

	public String JWWGMC;

	public String XZJDDM;

	public String XZJDMC;

	public String SQJCWHDM;

	public String SQJCWHMC;

	public String DMDM;

	public String DMMC;

	public String DZZCZBS;

	public String DZZZYBS;

	/**
	 * Like every field here, this is kept as a String. Any value is accepted as given, and a
	 * caller that needs another type must do its own parsing.
	 */
	public String QYRQ;

	public String TYRQ;

	public String MAPX;

	public String MAPY;

	public String DJSJ;

	public String DJR_XM;

	public String DJDW_GAJGJGDM;

	public String DJDW_GAJGJGMC;

	public String QU_ID;

	public String QU;
	
	
	/**
	 * The getter names keep the field's capitals. java.beans introspection leaves a name whose
	 * first two letters are both capitals unchanged, so it reports this property as SYSTEMID.
	 */
	public String getSYSTEMID() {
		return SYSTEMID;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, and that
	 * difference is what makes the bare assignment reach the field. Renaming the parameter to
	 * SYSTEMID would shadow the field and turn the line into a self-assignment that stores
	 * nothing. Every other setter follows the same pattern.
	 */
	public void setSYSTEMID(String sYSTEMID) {
		SYSTEMID = sYSTEMID;
	}

	public String getDSBM() {
		return DSBM;
	}

	public void setDSBM(String dSBM) {
		DSBM = dSBM;
	}

	public String getDZMC() {
		return DZMC;
	}

	public void setDZMC(String dZMC) {
		DZMC = dZMC;
	}

	public String getDZYSLX() {
		return DZYSLX;
	}

	public void setDZYSLX(String dZYSLX) {
		DZYSLX = dZYSLX;
	}

	public String getGAJGJGDM() {
		return GAJGJGDM;
	}

	public void setGAJGJGDM(String gAJGJGDM) {
		GAJGJGDM = gAJGJGDM;
	}

	public String getGAJGJGMC() {
		return GAJGJGMC;
	}

	public void setGAJGJGMC(String gAJGJGMC) {
		GAJGJGMC = gAJGJGMC;
	}

	public String getJWWGDM() {
		return JWWGDM;
	}

	public void setJWWGDM(String jWWGDM) {
		JWWGDM = jWWGDM;
	}

	public String getJWWGMC() {
		return JWWGMC;
	}

	public void setJWWGMC(String jWWGMC) {
		JWWGMC = jWWGMC;
	}

	public String getXZJDDM() {
		return XZJDDM;
	}

	public void setXZJDDM(String xZJDDM) {
		XZJDDM = xZJDDM;
	}

	public String getXZJDMC() {
		return XZJDMC;
	}

	public void setXZJDMC(String xZJDMC) {
		XZJDMC = xZJDMC;
	}

	public String getSQJCWHDM() {
		return SQJCWHDM;
	}

	public void setSQJCWHDM(String sQJCWHDM) {
		SQJCWHDM = sQJCWHDM;
	}

	public String getSQJCWHMC() {
		return SQJCWHMC;
	}

	public void setSQJCWHMC(String sQJCWHMC) {
		SQJCWHMC = sQJCWHMC;
	}

	public String getDMDM() {
		return DMDM;
	}

	public void setDMDM(String dMDM) {
		DMDM = dMDM;
	}

	public String getDMMC() {
		return DMMC;
	}

	public void setDMMC(String dMMC) {
		DMMC = dMMC;
	}

	public String getDZZCZBS() {
		return DZZCZBS;
	}

	public void setDZZCZBS(String dZZCZBS) {
		DZZCZBS = dZZCZBS;
	}

	public String getDZZZYBS() {
		return DZZZYBS;
	}

	public void setDZZZYBS(String dZZZYBS) {
		DZZZYBS = dZZZYBS;
	}

	public String getQYRQ() {
		return QYRQ;
	}

	public void setQYRQ(String qYRQ) {
		QYRQ = qYRQ;
	}

	public String getTYRQ() {
		return TYRQ;
	}

	public void setTYRQ(String tYRQ) {
		TYRQ = tYRQ;
	}

	public String getMAPX() {
		return MAPX;
	}

	public void setMAPX(String mAPX) {
		MAPX = mAPX;
	}

	public String getMAPY() {
		return MAPY;
	}

	public void setMAPY(String mAPY) {
		MAPY = mAPY;
	}

	public String getDJSJ() {
		return DJSJ;
	}

	public void setDJSJ(String dJSJ) {
		DJSJ = dJSJ;
	}

	/**
	 * For names with an underscore, introspection also reports the property exactly as written,
	 * here DJR_XM.
	 */
	public String getDJR_XM() {
		return DJR_XM;
	}

	public void setDJR_XM(String dJR_XM) {
		DJR_XM = dJR_XM;
	}

	public String getDJDW_GAJGJGDM() {
		return DJDW_GAJGJGDM;
	}

	public void setDJDW_GAJGJGDM(String dJDW_GAJGJGDM) {
		DJDW_GAJGJGDM = dJDW_GAJGJGDM;
	}

	public String getDJDW_GAJGJGMC() {
		return DJDW_GAJGJGMC;
	}

	public void setDJDW_GAJGJGMC(String dJDW_GAJGJGMC) {
		DJDW_GAJGJGMC = dJDW_GAJGJGMC;
	}

	public String getQU_ID() {
		return QU_ID;
	}

	public void setQU_ID(String qU_ID) {
		QU_ID = qU_ID;
	}

	public String getQU() {
		return QU;
	}

	public void setQU(String qU) {
		QU = qU;
	}

	@Override
	public String toString() {
		// Prints all 26 fields in declaration order, and unset ones appear as null. For example,
		// with only SYSTEMID set to A1 the result starts AddressBody [SYSTEMID=A1, DSBM=null and
		// ends QU=null]. A new field shows up here only if it is also added to this string.
		return "AddressBody [SYSTEMID=" + SYSTEMID + ", DSBM=" + DSBM + ", DZMC=" + DZMC + ", DZYSLX=" + DZYSLX
				+ ", GAJGJGDM=" + GAJGJGDM + ", GAJGJGMC=" + GAJGJGMC + ", JWWGDM=" + JWWGDM + ", JWWGMC=" + JWWGMC
				+ ", XZJDDM=" + XZJDDM + ", XZJDMC=" + XZJDMC + ", SQJCWHDM=" + SQJCWHDM + ", SQJCWHMC=" + SQJCWHMC
				+ ", DMDM=" + DMDM + ", DMMC=" + DMMC + ", DZZCZBS=" + DZZCZBS + ", DZZZYBS=" + DZZZYBS + ", QYRQ="
				+ QYRQ + ", TYRQ=" + TYRQ + ", MAPX=" + MAPX + ", MAPY=" + MAPY + ", DJSJ=" + DJSJ + ", DJR_XM="
				+ DJR_XM + ", DJDW_GAJGJGDM=" + DJDW_GAJGJGDM + ", DJDW_GAJGJGMC=" + DJDW_GAJGJGMC + ", QU_ID=" + QU_ID
				+ ", QU=" + QU + "]";
	}

}
