/*
 * Data holder for business-license fields, all Strings, with Lombok @Data generating accessors,
 * equals, hashCode and toString.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class VanaIdentificatBusinessLicense {
    private String reg_num;
    private String name;
    private String person;
    private String valid_period;
    private String address;
    private String captial;
    private String business;
    /**
     * success is a String like the rest, not a boolean.
     */
    private String success;
}
