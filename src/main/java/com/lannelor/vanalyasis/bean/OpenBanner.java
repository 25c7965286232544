/*
 * Holds one banner entry, linked to an app code, as six string fields with plain getters and
 * setters that store and return values unchanged.
 */
package com.lannelor.vanalyasis.bean;

/*
 * 应用栏目
 */
public class OpenBanner {

    /**
     * Every field starts null, since only the implicit no-argument constructor exists.
     */
    private String banid;
    private String bantitle;
    private String banpath;
    private String banurl;
    private String appcode;
    private String blocid;

    public String getBanid() {
        return banid;
    }

    public void setBanid(String banid) {
        this.banid = banid;
    }

    public String getBantitle() {
        return bantitle;
    }

    public void setBantitle(String bantitle) {
        this.bantitle = bantitle;
    }

    public String getBanpath() {
        return banpath;
    }

    public void setBanpath(String banpath) {
        this.banpath = banpath;
    }

    public String getBanurl() {
        return banurl;
    }

    public void setBanurl(String banurl) {
        this.banurl = banurl;
    }

    public String getAppcode() {
        return appcode;
    }

    public void setAppcode(String appcode) {
        this.appcode = appcode;
    }

	public String getBlocid() {
		return blocid;
	}

	/**
	 * The value is stored unchanged; none of the setters here validate input or reject null.
	 */
	public void setBlocid(String blocid) {
		this.blocid = blocid;
	}
}
