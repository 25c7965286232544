/*
 * Plain data holder carrying location, credential and task strings alongside lists of entity
 * records, Wi-Fi records and CollectZp photo entries. Lombok @Data generates accessors, equals,
 * hashCode and toString, so equality compares every list by content.
 */
package com.lannelor.vanalyasis.bean;

import com.lannelor.vanalyasis.greendao.entity.VanaWifiDB;

import java.util.List;

import lombok.Data;

@Data
public class VanaParameterHeader {

    /**
     * This is an int, so it reads 0 when never set, while the other scalars read null.
     */
    private int idbzdz;
    private String systemid;
    private String latitude;    //所在位置的纬度
    private String longitude;    //所在位置的经度
    private String userid;
    private String usertoken;

    private List<VanaHouseInfo> syfwlist;
    private List<VanaPersonnelEntity> syrklist;
    private List<VanaUnitEntity> sydwlist;
    private List<VanaEmployedEntity> cyrylist;
    private List<VanaPersonnelEntity> scrklist;
    private List<VanaStoreEntity> scsplist;
    private String apmac;
    private List<VanaWifiDB> data;   //wifi数据
    private String lvxm;
    private String lvgmsfhm;
    private String lvzjzl;
    private String dzmc;

    private String taskid;//核查任务号
    private List<VanaReadilyTaskCount> list ;
    private List<CollectZp> zplist;    //登记照片
    private String usermac;
    private String brand;

    @Data
    public static class CollectZp{
        private String facecode;
        private String zpurl;
    }

}
