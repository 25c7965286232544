/*
 * Holds one house record as a plain Serializable data object: descriptive fields about the house
 * and its certificate holder, plus a photo list and a resident list. Every instance field is
 * public and also has a matching getter and setter, so reads and writes through either path reach
 * the same storage. Nothing is validated, converted or derived along the way.
 */
package com.lannelor.vanalyasis.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializing an instance also serializes both lists, so each HousePhotoEntity and PersonnelEntity
 * in them must be serializable, or writing fails with NotSerializableException.
 */
public class HouseEntity implements Serializable
{
    /**
     * Fixed stream identifier for Java serialization; stored instances read back only while this
     * value matches, and changing it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = -3586661455154914363L;

    public String id;
    public String houseAddress;//房屋地址

    public String createTime;

    /**
     * Boxed, so it can be null when no value was set; unboxing a null into a boolean throws
     * NullPointerException.
     */
    public Boolean isusable;//是否启用

    public String modifyTime;

    public String actuality;//房屋实态

    public Integer islet;//是否危房

    public String category;//房屋分类

    public String nature;//房屋性质

    public String purpose;//房屋用途

    public String structure;//房屋结构

    public String papersType;//产权证件类型

    public String papersCode;//产权证件号码

    public String papersName;//证件人姓名

    public String papersPhone;//证件人电话

    public Boolean infoPeople;//是否信息户

    /**
     * Byte holds -128 to 127; a larger int cast to byte wraps around, for example 200 becomes -56.
     */
    public Byte securitySituation;//安置情况

    public Boolean attention;//是否列为关注对象

    public String addressCode;//地址编码

    public Integer houseQuantity;//房屋数量

    /**
     * Whole numbers only; a fractional area must be rounded or truncated before it is stored here.
     */
    public Integer houseArea;//房屋面积

    public String propertyCode;//物业台账编码

    public String videoid;//摄像头编码

    public String carphoto;//车辆照片

    public String addressid;//地址ID

    public String lettime;//出租期限

    public String unitname;//产权单位

    /**
     * Starts as an empty list, so a new instance can be iterated or added to without a null check;
     * setPhotos can still replace it with null.
     */
    public List<HousePhotoEntity> photos = new ArrayList<>();//房屋图片

    //住户数据
    public ArrayList<PersonnelEntity> commonPersonnels = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the boxed value as is, so callers must handle null before using it in a condition.
     */
    public Boolean getIsusable() {
        return isusable;
    }

    public void setIsusable(Boolean isusable) {
        this.isusable = isusable;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getActuality() { return actuality; }

    public void setActuality(String actuality) { this.actuality = actuality; }

    public Integer getIslet() {
        return islet;
    }

    public void setIslet(Integer islet) {
        this.islet = islet;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public String getPapersType() {
        return papersType;
    }

    public void setPapersType(String papersType) {
        this.papersType = papersType;
    }

    public String getPapersCode() {
        return papersCode;
    }

    public void setPapersCode(String papersCode) {
        this.papersCode = papersCode;
    }

    public String getPapersName() {
        return papersName;
    }

    public void setPapersName(String papersName) {
        this.papersName = papersName;
    }

    public String getPapersPhone() {
        return papersPhone;
    }

    public void setPapersPhone(String papersPhone) {
        this.papersPhone = papersPhone;
    }

    public Boolean getInfoPeople() {
        return infoPeople;
    }

    public void setInfoPeople(Boolean infoPeople) {
        this.infoPeople = infoPeople;
    }

    public Byte getSecuritySituation() {
        return securitySituation;
    }

    public void setSecuritySituation(Byte securitySituation) {
        this.securitySituation = securitySituation;
    }

    public Boolean getAttention() {
        return attention;
    }

    public void setAttention(Boolean attention) {
        this.attention = attention;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public String getAddressCode() {
        return addressCode;
    }

    public void setAddressCode(String addressCode) {
        this.addressCode = addressCode;
    }

    public Integer getHouseQuantity() {
        return houseQuantity;
    }

    public void setHouseQuantity(Integer houseQuantity) {
        this.houseQuantity = houseQuantity;
    }

    public Integer getHouseArea() {
        return houseArea;
    }

    public void setHouseArea(Integer houseArea) {
        this.houseArea = houseArea;
    }

    public String getPropertyCode() {
        return propertyCode;
    }

    public void setPropertyCode(String propertyCode) {
        this.propertyCode = propertyCode;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getCarphoto() {
        return carphoto;
    }

    public void setCarphoto(String carphoto) {
        this.carphoto = carphoto;
    }

    public String getAddressid() {
        return addressid;
    }

    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    public String getLettime() {
        return lettime;
    }

    public void setLettime(String lettime) {
        this.lettime = lettime;
    }

    public String getUnitname() {
        return unitname;
    }

    public void setUnitname(String unitname) {
        this.unitname = unitname;
    }

    /**
     * Returns the live list rather than a copy, so adding or removing items through it changes
     * this entity.
     */
    public List<HousePhotoEntity> getPhotos() {
        return photos;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here; passing null
     * removes the empty-list default.
     */
    public void setPhotos(List<HousePhotoEntity> photos) {
        this.photos = photos;
    }

    public ArrayList<PersonnelEntity> getCommonPersonnels() {
        return commonPersonnels;
    }

    /**
     * Takes the concrete ArrayList type, so a List of another kind must be wrapped in a new
     * ArrayList first; the reference is stored, not copied.
     */
    public void setCommonPersonnels(ArrayList<PersonnelEntity> commonPersonnels) {
        this.commonPersonnels = commonPersonnels;
    }
}
