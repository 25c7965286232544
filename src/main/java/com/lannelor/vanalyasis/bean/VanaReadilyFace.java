/*
 * Holds the text recognised from a photographed document in one flat record: business licence
 * fields, driver's licence fields, personal identity fields and vehicle registration fields, plus
 * the photo address and a unique identifier. Every value, dates and registered capital included,
 * is kept as an unparsed String, so callers must convert them themselves.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode, toString and a no-argument constructor; xm
 * is public, so it can also be read directly.
 */
@Data
public class VanaReadilyFace {
    /**
     * 照片地址
     */
    private String zpurl;
    /**
     * 注册号
     */
    private String zch;
    /**
     * 名称
     */
    private String mc;
    /**
     * 法人
     */
    private String gsfr;
    /**
     * 注册日期
     */
    private String gszcrq;
    /**
     * 营业期限至
     */
    private String gsyyqzzrq;
    /**
     * 地址
     */
    private String gsdz;
    /**
     * 经营范围
     */
    private String jyfw;
    /**
     * 注册资本
     */
    private String zczb;
    /**
     * 车牌号
     */
    private String cph;
    /**
     * 驾驶员姓名
     */
    public String xm;
    /**
     * 驾驶证号
     */
    private String jszh;
    /**
     * 准驾车型
     */
    private String zjcx;
    /**
     * 有效期
     */
    private String yxq;
    /**
     * 有效期至
     */
    private String yxqsc;
    /**
     * 地址
     */
    private String dz;
    /**
     * 性别
     */
    private String xb;
    /**
     * 民族
     */
    private String mz;
    /**
     * 出生日期
     */
    private String csrq;
    /**
     * 身份证号
     */
    private String sfzh;
    /**
     * 车牌号码
     */
    private String cphm;
    /**
     * 车辆类型
     */
    private String cllx;
    /**
     * 所有人
     */
    private String syr;
    /**
     * 使用性质
     */
    private String syxz;
    /**
     * 品牌型号
     */
    private String ppxh;
    /**
     * 车辆识别代码
     */
    private String clsbdm;
    /**
     * 发动机号码
     */
    private String fdjghm;
    /**
     * 注册日期
     */
    private String zcrq;
    /**
     * 发证日期
     */
    private String fzrq;
    /**
     * 唯一标识
     */
    private String wybs;
}
