/*
 * Plain record for one work-log entry: a boxed Long id and nineteen String fields. They are filled
 * all at once by the twenty-argument constructor or one at a time through matching getter and
 * setter pairs. No field is validated, defaulted or converted, so every value is stored exactly as
 * passed and any of them may be null.
 */
package com.lannelor.vanalyasis.greendao.entity;

/**
 * 工作日志
 */
public class VanaWorkInfoDB {
    /**
     * Boxed rather than a primitive long, so an entry with no id yet reads as null instead of
     * zero.
     */
    private Long id;
    /**
     * 登记类型
     */
    private String djlx;

    private String idgzjl;

    private String gzlx;

    private String scsj;

    private String djid;

    private String zjh;

    private String xm;

    private String ywx;

    private String ywm;

    private String lxdh;

    /**
     * idbzdz is a String here, while AddressInfoDBDao binds and reads the address entity's idbzdz
     * as an int, so copying a value between the two needs an explicit parse or format step.
     */
    private String idbzdz;

    private String systemid;

    private String dzmc;

    /**
     * mapx and mapy are kept as text, like their address-table counterparts, so any arithmetic on
     * them needs parsing by the caller, and a malformed value only surfaces there.
     */
    private String mapx;

    private String mapy;

    private String userid;

    private String orgid;

    private String fkzt;

    private String iffz;
    /**
     * Parameters match the field declaration order exactly. Because all nineteen after the id are
     * Strings, a swapped pair still compiles and silently stores values in the wrong fields, so
     * every call site must keep this order.
     */
    public VanaWorkInfoDB(Long id, String djlx, String idgzjl, String gzlx,
            String scsj, String djid, String zjh, String xm, String ywx,
            String ywm, String lxdh, String idbzdz, String systemid, String dzmc,
            String mapx, String mapy, String userid, String orgid, String fkzt,
            String iffz) {
        this.id = id;
        this.djlx = djlx;
        this.idgzjl = idgzjl;
        this.gzlx = gzlx;
        this.scsj = scsj;
        this.djid = djid;
        this.zjh = zjh;
        this.xm = xm;
        this.ywx = ywx;
        this.ywm = ywm;
        this.lxdh = lxdh;
        this.idbzdz = idbzdz;
        this.systemid = systemid;
        this.dzmc = dzmc;
        this.mapx = mapx;
        this.mapy = mapy;
        this.userid = userid;
        this.orgid = orgid;
        this.fkzt = fkzt;
        this.iffz = iffz;
    }
    /**
     * Leaves every field null; getters return null until the matching setter runs.
     */
    public VanaWorkInfoDB() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getDjlx() {
        return this.djlx;
    }
    public void setDjlx(String djlx) {
        this.djlx = djlx;
    }
    public String getIdgzjl() {
        return this.idgzjl;
    }
    public void setIdgzjl(String idgzjl) {
        this.idgzjl = idgzjl;
    }
    public String getGzlx() {
        return this.gzlx;
    }
    public void setGzlx(String gzlx) {
        this.gzlx = gzlx;
    }
    public String getScsj() {
        return this.scsj;
    }
    public void setScsj(String scsj) {
        this.scsj = scsj;
    }
    public String getDjid() {
        return this.djid;
    }
    public void setDjid(String djid) {
        this.djid = djid;
    }
    public String getZjh() {
        return this.zjh;
    }
    public void setZjh(String zjh) {
        this.zjh = zjh;
    }
    public String getXm() {
        return this.xm;
    }
    public void setXm(String xm) {
        this.xm = xm;
    }
    public String getYwx() {
        return this.ywx;
    }
    public void setYwx(String ywx) {
        this.ywx = ywx;
    }
    public String getYwm() {
        return this.ywm;
    }
    public void setYwm(String ywm) {
        this.ywm = ywm;
    }
    public String getLxdh() {
        return this.lxdh;
    }
    public void setLxdh(String lxdh) {
        this.lxdh = lxdh;
    }
    public String getIdbzdz() {
        return this.idbzdz;
    }
    public void setIdbzdz(String idbzdz) {
        this.idbzdz = idbzdz;
    }
    public String getSystemid() {
        return this.systemid;
    }
    public void setSystemid(String systemid) {
        this.systemid = systemid;
    }
    public String getDzmc() {
        return this.dzmc;
    }
    public void setDzmc(String dzmc) {
        this.dzmc = dzmc;
    }
    public String getMapx() {
        return this.mapx;
    }
    public void setMapx(String mapx) {
        this.mapx = mapx;
    }
    public String getMapy() {
        return this.mapy;
    }
    public void setMapy(String mapy) {
        this.mapy = mapy;
    }
    public String getUserid() {
        return this.userid;
    }
    public void setUserid(String userid) {
        this.userid = userid;
    }
    public String getOrgid() {
        return this.orgid;
    }
    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }
    public String getFkzt() {
        return this.fkzt;
    }
    public void setFkzt(String fkzt) {
        this.fkzt = fkzt;
    }
    public String getIffz() {
        return this.iffz;
    }
    public void setIffz(String iffz) {
        this.iffz = iffz;
    }

}
