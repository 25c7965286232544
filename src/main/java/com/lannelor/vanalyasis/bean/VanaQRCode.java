package com.lannelor.vanalyasis.bean;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString for every field, so renaming a
 * field changes its accessor names too.
 */
@Data
public class VanaQRCode {
    private String dmdm;
    private String dmmc;
    private String dzmc;
    private String dzyslx;
    private String dzzczbs;
    private String dzzzybs;
    private String gajgjgdm; //公安局组织编码
    private String gajgjgmc; //公安局组织名称
    /**
     * The int fields default to 0 when never set, unlike the String fields, which default to null.
     */
    private int idbzdz;
    private String islast; //是否最后一个
    private String jwwgdm; //网格编码
    private String jwwgmc; //网格名称
    private String mapx; //经度
    private String mapy; //纬度
    private String orgid; //公安组织编码
    private String parentid; //公安父节点 code
    private String quid; //行政区id
    private String qumc; //行政区名称
    /**
     * Start time is an int while the stop time is a String.
     */
    private int qyrq; //启用时间
    private String tyrq; // 停用
    private String sqjcwhdm; ///居委会编码(社区基层委会)
    private String sqjcwhmc; ///居委会名称(社区基层委会)
    private String systemid;
    private String xzjddm; //辖区街道编码
    private String xzjdmc; //辖区街道名称
    private String sfsc; //是否删除
    private String sfcjfw;
    private int cjrs; //采集人数

}
