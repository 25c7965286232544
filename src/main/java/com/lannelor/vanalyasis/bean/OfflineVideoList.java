/*
 * Holds one video entry as fourteen string fields. Each field has a plain getter and setter that
 * store and return the value as given, with no validation, conversion or shared logic between
 * them.
 */
package com.lannelor.vanalyasis.bean;

/**
 * No constructor is declared, so the implicit no-argument one leaves every field null until its
 * setter is called.
 */
public class OfflineVideoList {
    private String videoid;
    private String addressdata;
    private String videotime;
    private String status;//0 离线状态  1 上传状态
    private String addressid;
    private String videofile;
    private String randomNo;
    private String videoimage;
    private String videodata;
    private String taskid;
    private String imgdata;
    private String datatype;
    /**
     * Like status, this is stored as text, so callers compare string values rather than booleans.
     */
    private String isupload;
    private String isdelete;

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getAddressdata() {
        return addressdata;
    }

    public void setAddressdata(String addressdata) {
        this.addressdata = addressdata;
    }

    public String getVideotime() {
        return videotime;
    }

    public void setVideotime(String videotime) {
        this.videotime = videotime;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Any string is accepted here; the 0 and 1 values noted on the field are not checked.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public String getVideofile() {
        return videofile;
    }

    public void setVideofile(String videofile) {
        this.videofile = videofile;
    }

    public String getRandomNo() {
        return randomNo;
    }

    /**
     * These accessors follow the field's camel-case name, unlike the all-lowercase names of the
     * other fields.
     */
    public void setRandomNo(String randomNo) {
        this.randomNo = randomNo;
    }

    public String getVideoimage() {
        return videoimage;
    }

    public void setVideoimage(String videoimage) {
        this.videoimage = videoimage;
    }

    public String getVideodata() {
        return videodata;
    }

    public void setVideodata(String videodata) {
        this.videodata = videodata;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getImgdata() {
        return imgdata;
    }

    public void setImgdata(String imgdata) {
        this.imgdata = imgdata;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getIsupload() {
        return isupload;
    }

    public void setIsupload(String isupload) {
        this.isupload = isupload;
    }

    public String getIsdelete() {
        return isdelete;
    }

    /**
     * The field is overwritten directly: passing null clears it, and no other field is updated
     * alongside it.
     */
    public void setIsdelete(String isdelete) {
        this.isdelete = isdelete;
    }
}
