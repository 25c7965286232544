/*
 * Holds a user's organisation and identity details as strings; Lombok @Data generates the
 * accessors, equals, hashCode and toString.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class UserInfo {
    private String orgid;
    private String userkind;
    private String orgcode;
    private String orgname;
    private String userid;
    private String sfzhm;
    private String realname;
    private String iftest;
    private String tel;

}
