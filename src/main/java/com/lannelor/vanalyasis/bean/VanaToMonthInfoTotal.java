/*
 * Today and month counters held as primitive longs, so any count never set reads as 0, not null.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

/**
 * 类描述：今日月度信息汇总.
 */
@Data
public class VanaToMonthInfoTotal {
    private long todayAudit;
    private long todayToAudit;
    private long todayNoPass;
    private long monthAudit;
    private long monthToAudit;
    private long monthNoPass;
}
