package com.lannelor.vanalyasis.bean;

/**
 * Has no accessors, so these private fields are reachable only through reflection-based mapping;
 * unset long and int fields read as 0, not null.
 */
public class GzjlQueryInfo {
    private String bdrzsfyz;//比对认证是否有照
    private String cjbs;//警务通采集新增标识
    private long cyzkdwid;//重点单位id
    private String fkdwgajgjgdm;//反馈单位公安机关机构代码
    private String fkdwgajgjgmc;//反馈单位公安机关机构名称
    private String fkjg;//反馈结果
    private String fkr;//反馈人
    private String fksj;//反馈时间
    private String fkztdm;//反馈状态代码
    private String fkztms;//反馈状态描述
    private String hjdz;//关注详细地址
    private long idgzjl;//工作记录id
    private long idsyrk;
    private String jzzt;//关注是否暂住
    /**
     * Held as a long, while lvlkrq below is an int, so the two date fields cannot share one
     * conversion.
     */
    private long lvcsrq;//出生日期
    private String lvcyzkdwbm;//重点单位编码
    private String lvcyzkdwmc;// 重空单位名称
    private String lvdjsj;//办理登记时间
    private String lvgjhdqdm;
    private String lvgmsfhm;
    private int lvlkrq;
    private String lvlxdh;
    private String lvqwhcgjdq;
    private String lvqwhcqhnxz;
    private String lvqwhcssqx;
    private String lvrylx;
    private String lvsbxxlsh;
    private String lvxbdm;
    private String lvxm;
    private String lvywm;
    private String lvywx;
    private String lvzjzl;
    private String lvzy;//职业描述
    private String lvzylbdm;// 职业类别代码
    private String lvzzdzdzbm;//住宿地址底址码
    private String orgid;//录入单位id
    private long rkdjxxid;//登记主键id
    private String rydjlx;// 人员登记类型
    private String scrkjg;//上传入口是否成功
    private String sfscrk;//是否上传入口
    private long xjzdzid;//住所地址id
}
