/*
 * Holds one address-collection record that greenDAO persists in its own table through the @Entity
 * annotation, keyed by the auto-increment id. Its fields repeat those of AddressInfoDB plus tyrq,
 * yet the two classes share no supertype, so code that turns one into the other must copy each
 * field and decide what tyrq becomes. Like AddressInfoDB it is a plain value holder whose
 * constructor, getters and setters store and return values unchanged, and its table is one of
 * those LocalDbOpenHelper migrates when the schema version rises.
 */
package com.lannelor.vanalyasis.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述: 二级地址实体
 */

@Entity
public class VanaAddressCollectionDB {
    private String dmdm;                   //地名id
    private String dmmc;                   //地名名称
    private String dzmc;                   //地址名称
    private String dzyslx;                 //地址颜色类型
    /**
     * One String standing for a whole coordinate array, like the right-side array below; any
     * parsing happens outside this class.
     */
    private String dzzczbs;                //地址左侧坐标数组
    private String dzzzybs;                //地址右侧坐标数组
    private String gajgjgdm;               //公安机关机构代码
    private String gajgjgmc;               //公安机关机构名称
    /**
     * Primitive int: 0 by default and never null, so 0 cannot be told apart from a value that was
     * never set.
     */
    private int idbzdz;                  //是否是标准地址
    private String islast;                 //当前级标识
    private String jwwgdm;                 //警务网格代码
    private String jwwgmc;                 //警务网格名称
    /**
     * Coordinates are stored as text; callers parse them and must cope with null or non-numeric
     * strings.
     */
    private String mapx;                   //经度
    private String mapy;                   //纬度
    private String orgid;                  //所属组织id
    private String parentid;               //上级ID
    private String quid;                   //区域ID
    private String qumc;                   //区域的名称
    /**
     * Held as an int, unlike tyrq just below, which is a String; moving a value between them needs
     * an explicit conversion.
     */
    private int qyrq;                    //区域等级
    /**
     * The one field with no counterpart in AddressInfoDB; it is stored and returned as given, with
     * no check.
     */
    private String tyrq;
    private String sqjcwhdm;               //社区警务代码
    private String sqjcwhmc;               //社区警务名称
    private String systemid;               //该条信息的唯一标识
    private String xzjddm;                 //行政街道代码
    private String xzjdmc;                 //行政街道名称
    /**
     * Carried through the constructor and accessors only; the class gives its values no meaning.
     */
    private String sfsc;
    /**
     * 本地数据库唯一id,主键
     */
    @Id(autoincrement = true)
    private Long id;

    /**
     * Parameters follow declaration order, with id first and tyrq between qyrq and sqjcwhdm. This
     * list has one parameter more than AddressInfoDB's constructor, so a call copied from there
     * does not compile until tyrq is added. Swapping two adjacent Strings still compiles silently.
     */
    public VanaAddressCollectionDB(Long id, String dmdm, String dmmc, String dzmc, String dzyslx,
                                   String dzzczbs, String dzzzybs, String gajgjgdm, String gajgjgmc,
                                   int idbzdz, String islast, String jwwgdm, String jwwgmc, String mapx,
                                   String mapy, String orgid, String parentid, String quid, String qumc,
                                   int qyrq, String tyrq, String sqjcwhdm, String sqjcwhmc, String systemid,
                                   String xzjddm, String xzjdmc, String sfsc) {
        // A null id leaves key assignment to the database on insert.
        this.id = id;
        this.dmdm = dmdm;
        this.dmmc = dmmc;
        this.dzmc = dzmc;
        this.dzyslx = dzyslx;
        this.dzzczbs = dzzczbs;
        this.dzzzybs = dzzzybs;
        this.gajgjgdm = gajgjgdm;
        this.gajgjgmc = gajgjgmc;
        this.idbzdz = idbzdz;
        this.islast = islast;
        this.jwwgdm = jwwgdm;
        this.jwwgmc = jwwgmc;
        this.mapx = mapx;
        this.mapy = mapy;
        this.orgid = orgid;
        this.parentid = parentid;
        this.quid = quid;
        this.qumc = qumc;
        this.qyrq = qyrq;
        this.tyrq = tyrq;
        this.sqjcwhdm = sqjcwhdm;
        this.sqjcwhmc = sqjcwhmc;
        this.systemid = systemid;
        this.xzjddm = xzjddm;
        this.xzjdmc = xzjdmc;
        this.sfsc = sfsc;
    }

    /**
     * Leaves all reference fields null and both int fields 0 until callers fill them through
     * setters.
     */
    public VanaAddressCollectionDB() {
    }

    /**
     * Null until the record is inserted, after which it carries the row key used by updates and
     * deletes.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDmdm() {
        return dmdm;
    }

    public void setDmdm(String dmdm) {
        this.dmdm = dmdm;
    }

    public String getDmmc() {
        return dmmc;
    }

    public void setDmmc(String dmmc) {
        this.dmmc = dmmc;
    }

    public String getDzmc() {
        return dzmc;
    }

    public void setDzmc(String dzmc) {
        this.dzmc = dzmc;
    }

    public String getDzyslx() {
        return dzyslx;
    }

    public void setDzyslx(String dzyslx) {
        this.dzyslx = dzyslx;
    }

    public String getDzzczbs() {
        return dzzczbs;
    }

    public void setDzzczbs(String dzzczbs) {
        this.dzzczbs = dzzczbs;
    }

    public String getDzzzybs() {
        return dzzzybs;
    }

    public void setDzzzybs(String dzzzybs) {
        this.dzzzybs = dzzzybs;
    }

    public String getGajgjgdm() {
        return gajgjgdm;
    }

    public void setGajgjgdm(String gajgjgdm) {
        this.gajgjgdm = gajgjgdm;
    }

    public String getGajgjgmc() {
        return gajgjgmc;
    }

    public void setGajgjgmc(String gajgjgmc) {
        this.gajgjgmc = gajgjgmc;
    }

    public int getIdbzdz() {
        return idbzdz;
    }

    public void setIdbzdz(int idbzdz) {
        this.idbzdz = idbzdz;
    }

    public String getIslast() {
        return islast;
    }

    public void setIslast(String islast) {
        this.islast = islast;
    }

    public String getJwwgdm() {
        return jwwgdm;
    }

    public void setJwwgdm(String jwwgdm) {
        this.jwwgdm = jwwgdm;
    }

    public String getJwwgmc() {
        return jwwgmc;
    }

    public void setJwwgmc(String jwwgmc) {
        this.jwwgmc = jwwgmc;
    }

    public String getMapx() {
        return mapx;
    }

    public void setMapx(String mapx) {
        this.mapx = mapx;
    }

    public String getMapy() {
        return mapy;
    }

    public void setMapy(String mapy) {
        this.mapy = mapy;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getQuid() {
        return quid;
    }

    public void setQuid(String quid) {
        this.quid = quid;
    }

    public String getQumc() {
        return qumc;
    }

    public void setQumc(String qumc) {
        this.qumc = qumc;
    }

    public int getQyrq() {
        return qyrq;
    }

    public void setQyrq(int qyrq) {
        this.qyrq = qyrq;
    }

    /**
     * Returns tyrq exactly as stored, possibly null, with no conversion to a number.
     */
    public String getTyrq() {
        return tyrq;
    }

    public void setTyrq(String tyrq) {
        this.tyrq = tyrq;
    }

    public String getSqjcwhdm() {
        return sqjcwhdm;
    }

    public void setSqjcwhdm(String sqjcwhdm) {
        this.sqjcwhdm = sqjcwhdm;
    }

    public String getSqjcwhmc() {
        return sqjcwhmc;
    }

    public void setSqjcwhmc(String sqjcwhmc) {
        this.sqjcwhmc = sqjcwhmc;
    }

    public String getSystemid() {
        return systemid;
    }

    public void setSystemid(String systemid) {
        this.systemid = systemid;
    }

    public String getXzjddm() {
        return xzjddm;
    }

    public void setXzjddm(String xzjddm) {
        this.xzjddm = xzjddm;
    }

    public String getXzjdmc() {
        return xzjdmc;
    }

    public void setXzjdmc(String xzjdmc) {
        this.xzjdmc = xzjdmc;
    }

    public String getSfsc() {
        return sfsc;
    }

    public void setSfsc(String sfsc) {
        this.sfsc = sfsc;
    }
}
