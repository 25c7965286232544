/*
 * Holds one occupant's residence declaration as plain string fields plus a list of photo records,
 * with Lombok generating accessors and constructors; nothing is validated or converted.
 */
package com.lannelor.vanalyasis.bean;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes every field in declaration order, so reordering fields changes
 * its parameter order.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class EHouseLiveInfo implements Serializable {

    private String livedeclaretype;	 //	居住申报类型
    private String lvrylx;	 //	人员类型
    private String lvxm;	 //	居（租）住人姓名
    private String lvzjhm;	 //	居（租）住人证件号码
    private String lvzjzl;	 //	居（租）住人证件种类
    private String lvgjhdqdm;	 //	国籍（地区）代码
    private String lvywx;	 //	英文姓
    private String lvywm; 	 // 英文名
    private String lvxbdm;	 //	性别代码
    private String lvcsrq;	 //	出生日期
    private String entrydate;	 //	入境日期
    private String entryport;	 //	入境口岸名称
    private String visatype;	 //	签证种类
    private String visaenddate;	 //	签证失效日期
    private String staypurpose;	 //	停留事由
    private String checkindate;	 //	入住日期
    private String leavedate;	 //	离开日期
    private String lvlxdh;	//联系电话
    private String hjdz;	 //	户籍地址
    /**
     * Left null by the no-args constructor.
     */
    private List<LiveImg> liveimg;// 照片信息
        /**
         * Non-static, so each LiveImg is created through an EHouseLiveInfo instance.
         */
        @Data
        @NoArgsConstructor
        @AllArgsConstructor
        public class LiveImg implements Serializable{
        private String liveimgtype;	 //	照片类型
        private String liveimgurl;	 //	现居人照片URL
        }
}
