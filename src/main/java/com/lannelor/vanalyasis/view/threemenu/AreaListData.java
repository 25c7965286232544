/*
 * Serializable holder for three named levels and their numeric codes. Lombok generates accessors,
 * equality and hash code, while toString is written by hand with its own field labels.
 */
package com.lannelor.vanalyasis.view.threemenu;

import java.io.Serializable;

import lombok.Data;

@Data
public class AreaListData implements Serializable {
    private String province;
    private String city;
    private String district;
    private long provinceNum;
    private long cityNum;
    private long districtNum;

    @Override
    public String toString() {
        return "VanaAreaListData(shen=" + getProvince() + ", shi=" + getCity() + ", qu=" + getDistrict() + ", shennum=" + getProvinceNum() + ", shinum=" + getCityNum()
                + ", qunum=" + getDistrictNum() + ")";
    }
}
