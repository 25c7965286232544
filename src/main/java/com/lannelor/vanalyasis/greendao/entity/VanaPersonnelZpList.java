/*
 * Holds one photo entry for a person as a nullable Long id plus the two strings rkzpurl and
 * rkzplx. They are set together through the three-argument constructor or one at a time through
 * setters, and no value is checked.
 */
package com.lannelor.vanalyasis.greendao.entity;

/**
 * 人口重点 人员照片地址
 */
public class VanaPersonnelZpList {
    /**
     * Boxed Long, so the id can stay null until one is assigned; the no-argument constructor
     * leaves it, and both strings, null.
     */
    private Long id;
    /**
     * rkzpurl:人口照片
     */
    private String rkzpurl;
    /**
     * 人口zp类型
     */
    private String rkzplx;

    public VanaPersonnelZpList(Long id, String rkzpurl, String rkzplx) {
        this.id = id;
        this.rkzpurl = rkzpurl;
        this.rkzplx = rkzplx;
    }

    public VanaPersonnelZpList() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRkzpurl() {
        return this.rkzpurl;
    }

    public void setRkzpurl(String rkzpurl) {
        this.rkzpurl = rkzpurl;
    }

    public String getRkzplx() {
        return this.rkzplx;
    }

    public void setRkzplx(String rkzplx) {
        this.rkzplx = rkzplx;
    }
}
