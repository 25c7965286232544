/*
 * Lombok @Data bean of four String fields with generated accessors and equality.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class VanaArea {
    private String areacode;
    private String parent;
    private String areaname;
    private String arealevel;
}
