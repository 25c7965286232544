/*
 * A task's id, title, description and icon address, built either all at once or empty and then
 * filled through setters.
 */
package com.lannelor.vanalyasis.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

/**
 * 任务信息
 */
@Data
@ToString
@AllArgsConstructor
public class VanaReadilyTask {

    /**
     * 任务id
     */
    private Long taskid;

    /**
     * 任务标题
     */
    private String tasktitle;

    /**
     * 任务描述
     */
    private String taskdes;

    /**
     * 任务icon
     */
    private String icourl;

    public VanaReadilyTask(){}
}
