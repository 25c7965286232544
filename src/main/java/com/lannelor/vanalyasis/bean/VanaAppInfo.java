/*
 * Lombok @Data bean of four String fields; the update time stays plain text.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class VanaAppInfo {
    private String appmsg;
    private String appmsgid;
    private String apptype;
    private String updatetime;
}
