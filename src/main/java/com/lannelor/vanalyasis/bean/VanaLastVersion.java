/*
 * Version record holder; publishno is its one numeric field, while ifupdate stays a String.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class VanaLastVersion {
    private String content;
    private int publishno;
    private String updatetime;
    private String updateurl;
    private String version;
    private String ifupdate;
}
