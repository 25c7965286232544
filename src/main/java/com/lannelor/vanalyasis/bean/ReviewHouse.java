/*
 * Holds one house review record as plain strings; Lombok @Data generates the getters, setters,
 * equals, hashCode and toString.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class ReviewHouse {

    private String fwauditid;

    private String houseinfoid;

    private String ifverify;

    private String verifyperson;

    private String verifydesc;

    private String orgid;

    private String remark;

    private String verifyxm;

    private String verifytel;

    private String verifysfzhm;

    private String result;


}
