/*
 * String-only organization record with Lombok-generated accessors; parent is a plain String, not a
 * nested object.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
        public class VanaMechanism {
    private String orgcode;
    private String orgid;
    private String orgkind;
    private String orgname;
    private String parent;
}
