package com.lannelor.vanalyasis.bean;

import java.util.List;

import lombok.Data;

@Data
public class VanaHouseInfo {

    private String syfwdjxxid;
    /**
     * Primitive long, so an unset value reads as 0 rather than null; the same holds for the int
     * and double counts and areas below.
     */
    private long idsyfw;
    private String lvsbxxlsh ;//申报信息流水号
    private String idbzdz;//标准地址
    private String lvdzbm ;//地址编码
    private String lvfwlbdm ;//房屋类别代码01商品房//02房改房//03单位址区自建//04拆迁安置房//05经济适用房//06房屋互助//07小产权//08合作建房//09集资调配//10城市单元//11低价安置//12宿舍//13其他/14:临建房
    private String lvfwcqxzzldm ;//房屋产权性质
    private String lvfwytdm ;//房屋用途代码
    private String lvfwsyxz ;//房屋使用性质
    private String lvczwbs ;//层幢标识
    private int lvfwjs;//房屋间数
    private double lvfwmj;//房屋面积
    private int lvfwczjs;//房屋产证间数
    private double lvfwczmj;//房屋产证面积
    private String lvfwczyt;//房屋产证用途
    private String lvzazrbzsqfr;//自愿不重复申请承诺人
    private String lvzazrbzsqfrq;//自愿不重复申请承诺人日期
    private String lvfwcqzh;//房屋产权证号
    private String lvfzrylb ;//房主关系
    private String lvfzgmsfhm ;//房主身份证号码
    private String lvfzxm ;//房主姓名
    private String lvfzzjzldm ;//房主证件种类
    private String lvfzzjhm ;//房主证件号码
    private String lvtgrrylb ;//提供人人员类别
    private String lvtgrgmsfhm ;//提供人公民身份证号码
    private String lvtgrxm ;//提供人姓名
    private String lvtgrcyzjdm ;//提供人从业资格证代码
    private String lvtgrzjhm ;//提供人资格证明号码
    private String lvtgrwwx ;//提供人外文名英文姓
    private String lvtgrwwm ;//提供人外文名英文名
    private String lvtgrlxdh ;//提供人联系电话
    private String idsydw ;//申报单位
    private String lvfwssdwzagldwbm ;//所属单位至安管理单位编码
    private String lvfwssdwdwmc ;//所属单位单位名称
    private String lvdjsj ;//登记时间
    private String cjbs ;//采集标识
    private String fkztdm ;//反馈状态代码
    private String fkztms ;//反馈状态描述
    private String fkjg ;//反馈结果
    private String  fksj ;//反馈时间
    private String fkr ;//反馈人
    private String fkdwgajgjgdm ;//反馈单位公安机关机构代码
    private String fkdwgajgjgmc ;//反馈单位公安机关机构名称
    private String orgid ;//所属区域
    private String  sfscrk;//申报上传是否需要录入辖区 0已录入 1未录入
    private String  scrksj;//录入辖区的时间
    private String  scrkjg;//录入后做为的结果
    private String lvfzywx ;//房屋所有人英文姓
    private String lvfzywm ;//房屋所有人英文名
    private String lvfzlxdh ;//房屋所有人联系电话
    private String lvtgryfzgx ;//填报人与房主关系
    /**
     * Paging values are carried as strings on the same bean as the record data, so they also take
     * part in equals, hashCode and toString.
     */
    private String pagesize;//页长
    private String idgzjl;//业务流水号
    private String pageno;//页数
    private String updatetime;//修改时间
    private String glrlx;//管理人类型
    /**
     * Stays null until assigned; callers iterating it must check for null.
     */
    private List<VanaHousePhoto> ywjlsyfwdjzps;//业务记录房源登记照片
    private String isopen;//是否公开图片 0公开;1不公开
}
