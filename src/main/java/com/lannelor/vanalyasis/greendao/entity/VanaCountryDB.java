package com.lannelor.vanalyasis.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述: 国籍实体
 */

@Entity
public class VanaCountryDB {
    /**
     * 国籍地区中文名称
     */
    private String chnname;
    /**
     * 国籍地区英文名称
     */
    private String engname;
    /**
     * 国籍地区全称
     */
    private String fullname;
    /**
     * 国籍地区数字代码
     */
    private String ndm;
    /**
     * 国籍地区短代码
     */
    private String sdm;
    /**
     * 国籍地区三字代码
     */
    private String tdm;

    /**
     * 本地数据库唯一id,主键
     */
    @Id(autoincrement = true)
    private Long id;

    @Generated(hash = 322653528)
    public VanaCountryDB(Long id, String chnname, String engname, String fullname,
            String ndm, String sdm, String tdm) {
        this.id = id;
        this.chnname = chnname;
        this.engname = engname;
        this.fullname = fullname;
        this.ndm = ndm;
        this.sdm = sdm;
        this.tdm = tdm;
    }

    @Generated(hash = 2038842920)
    public VanaCountryDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getChnname() {
        return this.chnname;
    }

    public void setChnname(String chnname) {
        this.chnname = chnname;
    }

    public String getEngname() {
        return this.engname;
    }

    public void setEngname(String engname) {
        this.engname = engname;
    }

    public String getFullname() {
        return this.fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getNdm() {
        return this.ndm;
    }

    public void setNdm(String ndm) {
        this.ndm = ndm;
    }

    public String getSdm() {
        return this.sdm;
    }

    public void setSdm(String sdm) {
        this.sdm = sdm;
    }

    public String getTdm() {
        return this.tdm;
    }

    public void setTdm(String tdm) {
        this.tdm = tdm;
    }

}
