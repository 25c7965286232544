/*
 * Holds two int counters; Lombok @Data generates their accessors, equals, hashCode and toString.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class VanaVerifyCount {
    private int eanzu;
    private int ygsb;
}
