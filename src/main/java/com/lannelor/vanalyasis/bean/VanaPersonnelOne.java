/*
 * Pairs a certificate type with its number. Lombok generates the accessors.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class VanaPersonnelOne {

    /**
     * 证件类型
     */
    private String cardType;
    /**
     * 证件号码
     */
    private String cardNum;
}
