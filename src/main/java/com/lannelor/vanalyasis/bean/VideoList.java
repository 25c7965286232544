/*
 * Carries one video list entry as private string fields behind plain getters and setters. It
 * implements Serializable so a whole entry can be written out or passed wherever Java
 * serialization is used. Every field, including status, favstatus and the time fields, is text, so
 * any comparison or parsing falls to the caller.
 */
package com.lannelor.vanalyasis.bean;

import java.io.Serializable;

public class VideoList implements Serializable{
  /**
   * All fields start as null until a setter runs; no defaults are assigned.
   */
  private String  videoid;
  private String videofilename;
  private String addressdata;
  private String videotime;
  /**
   * status is text, not a number or enum, so callers must compare it with equals rather than ==.
   */
  private String status;
  private String cdatetime;
  private String videoimage;
  private String addressid;
  private String favstatus;
  /**
   * imglist is a single String, not a collection; this class neither splits nor parses it.
   */
  private  String imglist;

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }
    public String getVideofilename() {
        return videofilename;
    }

    public void setVideofilename(String videofilename) {
        this.videofilename = videofilename;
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

    public void setStatus(String status) {
        this.status = status;
    }
    public String getCdatetime() {
        return cdatetime;
    }

    public void setCdatetime(String cdatetime) {
        this.cdatetime = cdatetime;
    }
    public String getVideoimage() {
        return videoimage;
    }

    public void setVideoimage(String videoimage) {
        this.videoimage = videoimage;
    }
    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }
    public String getFavstatus() {
        return favstatus;
    }

    public void setFavstatus(String favstatus) {
        this.favstatus = favstatus;
    }

    public String getImglist() {
        return imglist;
    }

    public void setImglist(String imglist) {
        this.imglist = imglist;
    }

}
