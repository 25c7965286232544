/*
 * Four primitive long counts with @Data accessors; an unset count reads as 0.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

/**
 * 类描述：今日数据信息汇总.
 */
@Data
public class VanaTodayInfoTotal {
    private long syrk;
    private long syfw;
    private long sydw;
    private long cyry;
}
