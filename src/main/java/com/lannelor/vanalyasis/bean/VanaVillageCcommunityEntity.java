/*
 * Carries two lists of administrative-area records as a Lombok data object: communities (Csq) and
 * townships or streets (Xzjd). Csq holds every field of Xzjd plus the community committee code and
 * name. Both are non-static inner classes, so creating an instance of either needs an enclosing
 * VanaVillageCcommunityEntity.
 */
package com.lannelor.vanalyasis.bean;

import java.util.List;

import lombok.Data;

@Data
public class VanaVillageCcommunityEntity {

    /**
     * 社区列表
     */
    private List<Csq> csq;

    /**
     * 乡镇街道列表
     */
    private List<Xzjd> xzjd;

    /**
     * 社区列表 内部类
     */
    @Data
    public class Csq {
        /**
         * 社区居村委会代码
         */
        private String sqjcwhdm;

        /**
         * 社区居村委会名称
         */
        private String sqjcwhmc;

        /**
         * 组织代码
         */
        private String orgcode;

        /**
         * 组织名称
         */
        private String orgname;

        /**
         * 乡镇街道代码
         */
        private String xzjddm;

        /**
         * 乡镇街道名称
         */
        private String xzjdmc;

        /**
         * 行政区划代码
         */
        private String xzqhdm;

        /**
         * 行政区划名称
         */
        private String xzqhmc;
    }

    /**
     * 乡镇街道列表 内部类
     */
    @Data
    public class Xzjd {
        /**
         * 组织代码
         */
        private String orgcode;

        /**
         * 组织名称
         */
        private String orgname;

        /**
         * 乡镇街道代码
         */
        private String xzjddm;

        /**
         * 乡镇街道名称
         */
        private String xzjdmc;

        /**
         * 行政区划代码
         */
        private String xzqhdm;

        /**
         * 行政区划名称
         */
        private String xzqhmc;
    }


}
