/*
 * String-only data holder for identity-card fields, with Lombok @Data generating accessors and
 * value methods.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class VanaIdentificatIDCard {
    private String name;
    private String sex;
    private String nationality;
    private String birth;
    private String address;
    private String num;
    private String gender;
}
