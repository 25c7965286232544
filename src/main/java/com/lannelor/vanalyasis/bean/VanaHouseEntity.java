/*
 * Mutable data holder; Lombok's @Data generates getters, setters, equals, hashCode and toString
 * over its id, text, count and area fields and a nested list of two-string records.
 */
package com.lannelor.vanalyasis.bean;

import java.util.List;

import lombok.Data;

/**
 * 实体类
 */

@Data
public class VanaHouseEntity {

    /**
     * The long, int and float fields are primitives, so an unset value reads as 0, never null.
     */
    private long idbzdz;
    private long idsyfw;
    private String lvczwbs;
    private String lvdzbm;
    private String lvfwcqxzzldm;
    private String lvfwcqzh;
    private int lvfwczjs;
    private float lvfwczmj;
    private String lvfwczyt;
    private int lvfwjs;
    private String lvfwlbdm;
    private float lvfwmj;
    private String lvfwssdwzagldwbm;
    private String lvfwssdwzagldwmc;
    private String lvfwsyxz;
    private String lvfwytdm;
    private String lvfzgmsfhm;
    private String lvfzlxdh;
    private String lvfzrylb;
    private String lvfzxm;
    private String lvfzywm;
    private String lvfzywx;
    private String lvfzzjhm;
    private String lvfzzjzldm;
    private String lvtgrcyzjdm;
    private String lvtgrgmsfhm;
    private String lvtgrlxdh;
    private String lvtgrrylb;
    private String lvtgrwwm;
    private String lvtgrwwx;
    private String lvtgrxm;
    private String lvtgryfzgx;
    private String lvtgrzjhm;
    private String lvzazrbzsqfr;
    private int lvzazrbzsqfrq;
    /**
     * Paging values are strings, so numeric use needs parsing first.
     */
    private String pageno;
    private String pagesize;
    private String realname;
    private String updatetime;
    private String glrlx;
    /**
     * This list has no initializer, so it is null until a setter assigns one.
     */
    private List<Ywjlsyfwdjzps> ywjlsyfwdjzps;
    private String cjr;
    private String cjsj;
    private String shr;
    private String shsj;
    private String sjcjly;
    private String isopen;

    @Data
    public static class Ywjlsyfwdjzps {

        private String rkzplx;
        private String rkzpurl;
    }
}
