/*
 * Holds one menu entry as strings plus a flag and a count, with Lombok @Data generating accessors,
 * equals, hashCode and toString.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

@Data
public class OpenListData {

    private String appcode;
    private String menuid;
    private String dataid;
    private String dataname;//菜单名称
    private String datadata;
    private String dataurl;//菜单入口
    private String islast;//是否二级
    private String idbzdz;//标准地址id
    private String sfsc;//是否常用
    private String sfcjfw;//是否只有采集范围的权限
    private String dzyslx;//当二级菜单时类型 用来区分点位菜单
    /**
     * Public primitives default to false and 0. For isSelect, Lombok names the accessors isSelect
     * and setSelect.
     */
    public boolean isSelect;
    public int cjrs;
}
