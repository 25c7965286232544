/*
 * Plain data holder: Lombok's @Data generates its getters, setters, equals, hashCode and toString.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class VanaReadilyTaskField {
    private Long taskfieldid;
    private String taskfieldname;
    private String taskfieldtype;
    private Long faceid;
    private Long facecode;
    private String isfacecheck;
    private Long facefieldid;
    private String isrequired;
    private String facefieldname;
    private String facefieldcode;
    private Long facefieldnumber;
    private String facefielddic;
    /**
     * A primitive int, so an unset sort value reads as 0 rather than null like the Long fields.
     */
    private int tasksort;
}
