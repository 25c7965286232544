package com.lannelor.vanalyasis.bean;

import java.util.List;

import lombok.Data;

/**
 * The birth date is stored as an int while every other field is a String. Unset fields are 0 or
 * null.
 */
@Data
public class VanaWithMiningPersonnel {

        /**
         * 出生日期
         */
        private int lvcsrq;

        /**
         * 证件号码
         */
        private String lvzjhm;

        /**
         * 人员类别
         */
        private String lvrylb;

        /**
         * 性别代码
         */
        private String lvxbdm;

        /**
         * 姓名
         */
        private String lvxm;

        /**
         * 证件种类代码
         */
        private String lvzjzldm;

        /**
         * 户籍地址
         */
        private String hjdz;

        /**
         * 现居地址
         */
        private String cjdz;

        /**
         * 是否流动人口标志
         */
        private String bzrzsfyz;

        /**
         * 经度
         */
        private String longitude;
        /**
         * 纬度
         */
        private String latitude;

        /**
         * 照片列表
         */
        private List<Zplist> zplist;

        /**
         * Zplist is public, so code outside this class can name the element type of the photo
         * list.
         */
        @Data
        public class Zplist{
            /**
             *  照片URL
             */
            private String rkzpurl;
            /**
             *  照片类型
             */
            private String rkzplx;
        }
}
