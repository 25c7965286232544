/*
 * Plain holder for one MAC address record: a Long id and four strings (usermac, db, coll_time,
 * brand), all set by the five-argument constructor or replaced one by one through setters. No
 * value is checked, parsed or normalised, so coll_time keeps whatever text form it was given.
 */
package com.lannelor.vanalyasis.greendao.entity;

/**
 * 接收厂商MAC地址库
 */
public class VanaWifiDB {
    /**
     * id
     */
    private Long id;
    /**
     * MAC地址
     */
    private String usermac;
    private String db;
    /**
     * 收集时间
     */
    private String coll_time;
    /**
     * 厂商
     */
    private String brand;
    /**
     * Parameters follow field order; the four String arguments are interchangeable to the
     * compiler, so swapping any two still compiles and callers must keep usermac, db, coll_time,
     * brand in sequence.
     */
    public VanaWifiDB(Long id, String usermac, String db, String coll_time,
            String brand) {
        this.id = id;
        this.usermac = usermac;
        this.db = db;
        this.coll_time = coll_time;
        this.brand = brand;
    }
    public VanaWifiDB() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getUsermac() {
        return this.usermac;
    }
    public void setUsermac(String usermac) {
        this.usermac = usermac;
    }
    public String getDb() {
        return this.db;
    }
    public void setDb(String db) {
        this.db = db;
    }
    public String getColl_time() {
        return this.coll_time;
    }
    public void setColl_time(String coll_time) {
        this.coll_time = coll_time;
    }
    public String getBrand() {
        return this.brand;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }
}
