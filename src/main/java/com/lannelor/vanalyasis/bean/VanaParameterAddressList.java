/*
 * Lombok @Data generates a getter and setter per field, plus equals, hashCode and toString, for
 * this plain data holder.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class VanaParameterAddressList {
    private String gajgjgdm;
    private String jwwgdm;
    private String xzjddm;
    private String sqjcwhdm;
    private String dzmc;
    private String dzyslx;
    private String systemid;
    private String parentid;
    private String islast;
    private String fromga;
    /**
     * These ints start at 0 when unset, while the String fields start null.
     */
    private int pagesize;
    private int pageno;
    private String userid;
    private String usertoken;
}
