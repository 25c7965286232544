/*
 * Holds six string fields with @Data accessors. Longitude and latitude are kept as text, so
 * callers parse them before numeric use.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class VanaStoreEntity {
    private String systemid;
    private String spmc;
    private String spyylx;
    private String spzpzpurl;
    private String longitude;
    private String latitude;
}
