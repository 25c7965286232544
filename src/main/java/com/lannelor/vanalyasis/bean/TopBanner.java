/*
 * Holds one banner's five string fields with hand-written getters and setters and no equals,
 * hashCode or toString overrides, so two banners with equal fields still compare unequal.
 */
package com.lannelor.vanalyasis.bean;

public class TopBanner {
    private String banid;
    private String banpath;
    private String bantitle;
    private String banurl;

    public String getBanurl() {
        return banurl;
    }

    public void setBanurl(String banurl) {
        this.banurl = banurl;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    /**
     * Declared after its accessors, which is legal in Java. It is stored as text, not a number.
     */
    private String index;

    public String getBanid() {
        return banid;
    }

    public void setBanid(String banid) {
        this.banid = banid;
    }

    public String getBanpath() {
        return banpath;
    }

    public void setBanpath(String banpath) {
        this.banpath = banpath;
    }

    public String getBantitle() {
        return bantitle;
    }

    public void setBantitle(String bantitle) {
        this.bantitle = bantitle;
    }
}
