/*
 * Plain data holder whose accessors Lombok's @Data generates, grouped by the base64, gasyfwdjzp
 * and syfwdjzpsave prefixes, each with an int code and a String value.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class VanaHousePictureResponse {
    private int base64code;
    private String base64value;
    private String base64des;
    private int gasyfwdjzpcode;
    private String gasyfwdjzpvalue;
    /**
     * The syfwdjzpsave group below has no matching description field.
     */
    private String gasyfwdjzpdes;
    private int syfwdjzpsavecode;
    private String syfwdjzpsavevalue;
}
