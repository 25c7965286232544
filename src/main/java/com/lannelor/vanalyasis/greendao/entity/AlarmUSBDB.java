package com.lannelor.vanalyasis.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述: USB报警 实体
 */

@Entity
public class AlarmUSBDB {
    /**
     * 本地数据库唯一id,主键
     */
    @Id(autoincrement = true)
    private Long id;
    private String backlistid;
    private String picurl; //U盘抓拍原始图
    private String eigenvalues; //特征值
    private String address;
    private String warnuserid;
    private String similarity;
    private String originpicid;

    @Generated(hash = 990899295)
    public AlarmUSBDB(Long id, String backlistid, String picurl, String eigenvalues,
            String address, String warnuserid, String similarity, String originpicid) {
        this.id = id;
        this.backlistid = backlistid;
        this.picurl = picurl;
        this.eigenvalues = eigenvalues;
        this.address = address;
        this.warnuserid = warnuserid;
        this.similarity = similarity;
        this.originpicid = originpicid;
    }

    @Generated(hash = 875647424)
    public AlarmUSBDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBacklistid() {
        return this.backlistid;
    }

    public void setBacklistid(String backlistid) {
        this.backlistid = backlistid;
    }

    public String getPicurl() {
        return this.picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getEigenvalues() {
        return this.eigenvalues;
    }

    public void setEigenvalues(String eigenvalues) {
        this.eigenvalues = eigenvalues;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getWarnuserid() {
        return this.warnuserid;
    }

    public void setWarnuserid(String warnuserid) {
        this.warnuserid = warnuserid;
    }

    public String getSimilarity() {
        return this.similarity;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public String getOriginpicid() {
        return this.originpicid;
    }

    public void setOriginpicid(String originpicid) {
        this.originpicid = originpicid;
    }

}
