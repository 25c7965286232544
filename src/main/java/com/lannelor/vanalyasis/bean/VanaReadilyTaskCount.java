package com.lannelor.vanalyasis.bean;

import lombok.Data;
import lombok.ToString;

/**
 * 任务计数
 */
@Data
@ToString
public class VanaReadilyTaskCount {

    /**
     * 任务字段id
     */
    private Long taskfieldid;

    /**
     * 任务内容
     */
    private String taskcontent;
}
