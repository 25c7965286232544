/*
 * Collected record holding a few fixed String fields plus a list of free-form name/value entries,
 * all exposed through Lombok accessors.
 */
package com.lannelor.vanalyasis.bean;

import java.util.List;

import lombok.Data;

@Data
public class VanaNoStandardCollect {

    private String dzmc;
    private String inputtime;
    private String tasktitle;
    private String workid;
    /**
     * Left null until set, since it has no initializer.
     */
    private List<VanaField> list;

    @Data
    public static class VanaField {
        private String name;
        private String value;
    }

}
