/*
 * Plain data record whose accessors, equals, hashCode and toString are generated by Lombok's
 * @Data; it nests a list of Rkdjzps entries, each holding two strings.
 */
package com.lannelor.vanalyasis.bean;

import java.util.List;

import lombok.Data;

@Data
public class VanaEmployedEntity {
    private int idgzjl;
    private int idsydw;
    private int idsyrk;
    private String lvrylb;
    private String lvrylx;
    private String lvgmsfhm;
    private String lvxm;
    private String lvxbdm;
    /**
     * Boxed Integer, so unlike the int fields it can stay null when unset.
     */
    private Integer lvcsrq;
    private String hjdz;
    private int lvzjzldm;
    private int lvwwx;
    private String lvwwm;
    private String lvlxdh;
    private String lvdwbm;
    private String lvdwmc;
    private String cyzt;
    private String lvgw;
    /**
     * 上岗时间
     */
    private int lvsgrq;
    /**
     * 离职日期
     */
    private int lvlzrq;
    private String bdrzsfyz;
    private List<Rkdjzps> rkdjzps;
    private String cjr;
    private String cjsj;
    private String shr;
    private String shsj;
    private String sjcjly;


    @Data
    public static class Rkdjzps {
        private String rkzplx;
        private String rkzpurl;
    }
}
