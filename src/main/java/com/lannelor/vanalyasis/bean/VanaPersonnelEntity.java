/*
 * Holds one flat personnel record: identity, contact, address and coordinates, employment unit,
 * collection details, feedback status, and a list of photos. Values are plain strings, boxed and
 * primitive longs, and ints, with no validation or conversion. The primitive long and int fields,
 * including those described as dates, read 0 when never set, while the boxed Long IDs and every
 * String read null. A caller that needs to tell "unset" from zero must therefore check which kind
 * of field it is using.
 */
package com.lannelor.vanalyasis.bean;

import java.util.List;

import lombok.Data;

@Data
public class VanaPersonnelEntity {

    /**
     * 户籍地址
     */
    private String hjdz;
    /**
     * 标准地址id
     */
    private Long idbzdz;

    /**
     * 人口地址关系ID
     */
    private Long idrkdzgx;

    /**
     * 实有单位ID
     */
    private Long idsydw;

    /**
     * 实有人口ID
     */
    private Long idsyrk;

    /**
     * 出生日期
     */
    private int lvcsrq;

    /**
     * 公民身份号码
     */

    private String lvgmsfhm;

    /**
     * 联系电话
     */

    private String lvlxdh;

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
     * 证件种类
     */

    private String lvzjzl;

    /**
     * 机构id
     */
    private String orgid;

    /**
     * 人口地址关系类型
     */
    private String rkdzgxlx;

    /**
     * 数据登记时间
     */
    private String sjdjsj;

    /**
     * 是否有效标识
     */
    private String yxbs;

    /**
     * 工作岗位
     */

    private String gzgw;

    /**
     * 开始日期
     */
    private int ksrq;

    /**
     * 截至日期
     */
    private int jzrq;

    /**
     * 截至状态
     */
    private String jzzt;

    /**
     * 用户id
     */
    private String userid;

    /**
     * 姓名
     */
    private String realname;

    /**
     * 外文姓
     */
    private String lvywx;

    /**
     * 外文名
     */

    private String lvywm;

    /**
     * 人员类型
     */

    private String lvrylx;

    /**
     * 国籍或地区
     */

    private String lvgjhdghm;

    /**
     * 从业
     */

    private String lczy;

    /**
     * 职业类别代码
     */

    private String lvzylbdm;

    /**
     * 证件种类代码
     */
    private String lvzjzldm;

    /**
     * 证件号码
     */
    private String lvzjhm;

    /**
     * 采集地址
     */

    private String cjdz;

    /**
     * 是否有暂住证标识
     */

    private String bzrzsfyz;

    /**
     * 类型01口 02暂
     */

    private String type;

    /**
     * 住所地址
     */

    private String lvzzdzdzbm;
    /**
     * 地址经度
     */

    private String longitude;
    /**
     * 地址纬度
     */

    private String latitude;

    /**
     * 国籍
     */

    private String lvgjhdqdm;
    /**
     * 离开日期
     */

    private int lvlkrq;

    private String lvqwhcgjdq;

    private String lvqwhcssqx;

    /**
     * 服务场所ID
     */
    private Long idsyfw;

    /**
     * 是否有暂住证标识
     */

    private String bdrzsfyz;

    /**
     * 现场人像照片
     */

    private String xcrxzp;

    /**
     * Has no initializer, so it stays null until a setter assigns it; code that iterates it must
     * handle null as well as an empty list.
     */
    private List<Zplist> zplist;

    /**
     * 采集人
     */

    private String cjr;

    /**
     * 采集时间
     */

    private String cjsj;

    /**
     * 数据采集来源
     */

    private String sjcjly;

    /**
     * mac地址
     */

    private String ismac;

    /**
     * 登记时间
     */

    private String lvdjsj;

    /**
     * 人口登记信息id
     */

    private long rkdjxxid;

    /**
     * 记录id
     */

    private long idgzjl;

    private String lvsbxxlsh;

    /**
     * 登记类型
     */

    private String rydjlx;

    /**
     * 现居住地址id
     */
    private long xjzdzid;

    /**
     * 从业主控单位id
     */
    private long cyzkdwid;

    /**
     * 从业主控单位编码
     */

    private String lvcyzkdwbm;

    /**
     * 从业主控单位名称
     */

    private String lvcyzkdwmc;

    /**
     * 从业
     */

    private String lvzy;

    /**
     * 区县乡
     */

    private String lvqwhcqhnxz;

    /**
     * 是否删除
     */
    private String sfscrk;

    private String scrkjg;

    /**
     * 采集标识
     */

    private String cjbs;

    /**
     * 反馈状态代码
     */

    private String fkztdm;

    /**
     * 反馈描述
     */

    private String fkztms;

    /**
     * 反馈结果
     */

    private String fkjg;

    /**
     * 反馈时间
     */
    private String fksj;

    /**
     * 反馈人
     */

    private String fkr;

    /**
     * 反馈单位公安机关机构代码
     */
    private String fkdwgajgjgdm;

    /**
     * 反馈单位公安机关机构名称
     */

    private String fkdwgajgjgmc;

    @Data
    public static class Zplist{
        /**
         * 照片url
         */

        private String rkzpurl;

        /**
         * 照片类型
         */

        private String rkzplx;
    }

}
