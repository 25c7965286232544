/*
 * Holds one record as a plain mutable bean: every field is public and paired with a getter and
 * setter that only read or assign it, so callers may use either path and both see the same value.
 * Setters do no checking, so null or empty strings are stored as given. Most values are strings,
 * while Statue, DataID and DataType are ints.
 */
package com.lannelor.vanalyasis.bean;

public class VideoDatas {

    /**
     * Starts as an empty string rather than null, so reading it before any set gives "" instead of
     * null; every other String field here starts as null.
     */
    public String videoID="";
    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    /**
     * Each Et_ field is set and read on its own; nothing here keeps them consistent with each
     * other or with videoID.
     */
    public String Et_FDDBR_XM;
    public String getEt_FDDBR_XM() {
        return Et_FDDBR_XM;
    }
    public void setEt_FDDBR_XM(String ET_FDDBR_XM) {
        this.Et_FDDBR_XM = ET_FDDBR_XM;
    }

    public String Et_CLRQ;
    public String getEt_CLRQ() {
        return Et_CLRQ;
    }
    public void setEt_CLRQ(String ET_CLRQ) {
        this.Et_CLRQ = ET_CLRQ;
    }

    public String Et_ZCZB;
    public String getEt_ZCZB() {
        return Et_ZCZB;
    }
    public void setEt_ZCZB(String ET_ZCZB) {
        this.Et_ZCZB = ET_ZCZB;
    }

    public String Et_ZZJGDM;
    public String getEt_ZZJGDM() {
        return Et_ZZJGDM;
    }
    public void setEt_ZZJGDM(String ET_ZZJGDM) {
        this.Et_ZZJGDM = ET_ZZJGDM;
    }

    public String Et_YYZZH;
    public String getEt_YYZZH() {
        return Et_YYZZH;
    }
    public void setEt_YYZZH(String ET_YYZZH) {
        this.Et_YYZZH = ET_YYZZH;
    }

    public String Et_TYSHXYDM;
    public String getEt_TYSHXYDM() {
        return Et_TYSHXYDM;
    }
    public void setEt_TYSHXYDM(String ET_TYSHXYDM) {
        this.Et_TYSHXYDM = ET_TYSHXYDM;
    }

    public String Et_ZAGLDWBM;
    public String getEt_ZAGLDWBM() {
        return Et_ZAGLDWBM;
    }
    public void setEt_ZAGLDWBM(String ET_ZAGLDWBM) {
        this.Et_ZAGLDWBM = ET_ZAGLDWBM;
    }

    public String Et_Address;
    public String getEt_Address() {
        return Et_Address;
    }
    public void setEt_Address(String ET_Address) {
        this.Et_Address = ET_Address;
    }

    /**
     * The setter's parameter has exactly the field's name, so the assignment needs this. to reach
     * the field instead of reassigning the parameter.
     */
    public String RX_Phone;
    public String getRX_Phone() {
        return RX_Phone;
    }
    public void setRX_Phone(String RX_Phone) {
        this.RX_Phone = RX_Phone;
    }

    /**
     * Starts at -1, so a status that was never set can be told apart from a set 0; DataID and
     * DataType start at 0 like any unset int.
     */
    public int Statue=-1;
    public int getStatue() {
        return Statue;
    }
    public void setStatue(int statue) {
        this.Statue = statue;
    }
    public String CreateTime;
    public String getCreateTime() {
        return CreateTime;
    }
    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }

    /**
     * ImageData, VD_VideoData and VD_VideoFirst are held as strings like the rest, with no
     * conversion or validation.
     */
    public String ImageData;
    public String getImageData() {
        return ImageData;
    }
    public void setImageData(String imageData) {
        this.ImageData = imageData;
    }
    public String Et_name;
    public String getEt_name() {
        return Et_name;
    }
    /**
     * The parameter shadows the field, so this. is what makes the assignment reach the field;
     * Et_Code's setter relies on the same thing.
     */
    public void setEt_name(String Et_name) {
        this.Et_name = Et_name;
    }
    public String Et_Code;
    public String getEt_Code() {
        return Et_Code;
    }
    public void setEt_Code(String Et_Code) {
        this.Et_Code = Et_Code;
    }
    /**
     * Unlike the string videoID, DataID is an int, so its unset value is 0 rather than null or "".
     */
    public int DataID;
    public int getDataID() {
        return DataID;
    }
    public void setDataID(int dataID) {
        this.DataID = dataID;
    }
    public String CarNum;
    public String getCarNum() {
        return CarNum;
    }
    public void setCarNum(String carNum) {
        this.CarNum = carNum;
    }
    public int DataType;
    public int getDataType() {
        return DataType;
    }
    public void setDataType(int dataType) {
        this.DataType = dataType;
    }
    public String ZJ_Name;
    public String getZJ_Name() {
        return ZJ_Name;
    }
    public void setZJ_Name(String zjname) {
        this.ZJ_Name = zjname;
    }
    public String ZJ_Num;
    public String getZJ_Num() {
        return ZJ_Num;
    }
    public void setZJ_Num(String zjnum) {
        this.ZJ_Num = zjnum;
    }
    public String ZJ_Address;
    public String getZJ_Address() {
        return ZJ_Address;
    }
    public void setZJ_Address(String zjaddress) {
        this.ZJ_Address = zjaddress;
    }
    public String RX_Sex;
    public String getRX_Sex() {
        return RX_Sex;
    }
    public void setRX_Sex(String rxsex) {
        this.RX_Sex = rxsex;
    }
    public String RX_Grass;
    public String getRX_Grass() {
        return RX_Grass;
    }
    public void setRX_Grass(String rxgrass) {
        this.RX_Grass = rxgrass;
    }
    public String RX_Face;
    public String getRX_Face() {
        return RX_Face;
    }
    public void setRX_Face(String rxface) {
        this.RX_Face = rxface;
    }
    public String RX_Age;
    public String getRX_Age() {
        return RX_Age;
    }
    public void setRX_Age(String rxage) {
        this.RX_Age = rxage;
    }
    public String VD_VideoData;
    public String getVD_VideoData() {
        return VD_VideoData;
    }
    public void setVD_VideoData(String vdvideodata) {
        this.VD_VideoData = vdvideodata;
    }

    public String VD_VideoFirst;
    public String getVD_VideoFirst() {
        return VD_VideoFirst;
    }
    public void setVD_VideoFirst(String vdVideoFirst) {
        this.VD_VideoFirst = vdVideoFirst;
    }
}
