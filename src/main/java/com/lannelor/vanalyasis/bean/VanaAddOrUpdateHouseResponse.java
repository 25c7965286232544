/*
 * Lombok @Data generates the accessors for this result holder, which pairs several Integer codes
 * with String values or descriptions.
 */
package com.lannelor.vanalyasis.bean;

import java.util.List;

import lombok.Data;

@Data
public class VanaAddOrUpdateHouseResponse {
    private Integer gasyfwdjcode;
    private String gasyfwdjvalue;
    private String gasyfwdjdes;
    private Integer syfwdjsavecode;
    private String syfwdjsavevalue;
    private Integer syfwjbsavecode;
    private String syfwjbsavevalue;
    private Integer gasyfwdjzpscode;
    private String gasyfwdjzpsvalue;
    private String gasyfwdjzpsdes;
    private Integer syfwjbzpssavecode;
    private String syfwjbzpssavevalue;
    /**
     * Holds one VanaHousePictureResponse per entry; the generated setter stores the given list
     * reference directly.
     */
    private List<VanaHousePictureResponse> zpremsgs;
}
