/*
 * Flat record of seven String fields, with accessors, equals, hashCode and toString generated by
 * Lombok's @Data.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

/**
 * 房屋登记照片
 */
@Data
public class VanaHousePhoto {
    private String fwdjzpid;
    private String syfwdjxxid;
    private String fwdjzplx;
    private String fwzpurl;
    private String zpscsj;
    private String rkzplx;
    private String rkzpurl;
}
