/*
 * Holds the fields of one offline request: user identity, token and location, task and address
 * codes, and lists of house, population, unit, employee, upload and photo records. Lombok @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.lannelor.vanalyasis.bean;

import com.lannelor.vanalyasis.greendao.entity.VanaPersonnelWorkDB;

import java.util.List;

import lombok.Data;

@Data
public class VanaParameterHeaderOffline {

    private String systemid;// 实例ID
    private String latitude;// 纬度
    private String longitude;// 经度
    private String userid;// 用户ID
    private String usertoken;// 用户Token
    private List<VanaHouseInfo> syfwlist;//实有房屋信息
    private List<VanaPersonnelWorkDB> syrklist;//实有人口信息
    private List<VanaUnitEntity> sydwlist;//实有单位信息
    private List<VanaEmployedEntity> cyrylist;//从业人员
    private List<VanaPersonnelEntity> scrklist;//实有人口上传信息
    private List<VanaStoreEntity> scsplist;//实有商铺上传信息
    private String apmac;//地址编码
    private String dzmc;//地址名称
    private String taskid;//任务id
    private List<VanaReadilyTaskCount> list;
    private List<VanaParameterHeader.CollectZp> zplist;

    @Data
    public static class CollectZp {
        private String facecode;
        private String zpurl;

    }
}
