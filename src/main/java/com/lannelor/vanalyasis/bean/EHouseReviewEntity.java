package com.lannelor.vanalyasis.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>房屋复核Entity</p>
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class EHouseReviewEntity implements Serializable {
    //复核事件id
    private Long eventid;
    //复核事件类型
    private String eventtype;
    //处理人身份证
    private String handleperson;
    //处理时间
    private String handletime;
    //房屋信息
    private EHouseInfo houseinfo;
    //实有人口信息
    private EHouseLiveInfo liveinfo;
    //单位信息
    private EUnitInfo unitinfo;
    //选择标识
    private boolean isSelect;

    private String systemid; //申报主表主键id
    private String dzmc; //地址名称
    private String idsyfw; //实有房屋id号码
    private String lvfwlbdm; //房屋类别代码
    private String lvfwytdm; //房屋用途代码
    private String lvfwcqxzzldm; //房屋产权性质证类代码
    private String lvczwbs; //出租屋标识
    private String lvfwczyt; //出租屋租赁用途
    /**
     * A float primitive defaults to 0 when the value is not set, so an unset rental area cannot be
     * told apart from an area of zero.
     */
    private float lvfwczmj; //租赁面积
    /**
     * An int primitive defaults to 0, so an unset room count reads as no rooms rented.
     */
    private int lvfwczjs; //出租间数
    private String lvfzxm; //房主姓名
    private String lvfzgmsfhm; //房主公民身份证号码
    private String lvfzlxdh; //房主联系电话
    private String lvtgrxm; //梯管人姓名
    private String lvtgrgmsfhm; //梯管人公民身份证
    private String lvtgrlxdh; //梯管人联系电话
    private String wtglyxm; //委托管理员姓名
    private String wtglygmsfhm; //委托管理员公民身份证号
    private String wtglylxdh; //委托管理员联系电话
    private String ifverify; //是否已核 0:待核，1:已核
    private String verifytime; //核查时间
    private String verifyperson; //核查人
    private String verifydesc; //核查情况说明
    private String orgid; //组织id，机构id
    private String remark; //备注
    private String fwdjsj; //房屋底基数据
    private String tel;
    private String fwauditid; //房屋复核ID
    private String houseinfoid; //房屋采集数据id
    private String userid; //人员id
    /**
     * A long primitive defaults to 0 rather than null, so a missing declared-house id reads as 0.
     */
    private long housedeclareid; //申报房屋id
    private String islast; //是否最新主表数据0:否,1:是
    private String lvtgruserid;//梯管员人员id
    private String lvtgrverify; //是否有身份复核（0:未复核,1:已复核）
    private String ifsame; //核实信息是否与采集数据一致，（0：一致，1：变更）
    private String lvtverifytime; //核查时间
    private String lvtverifyperson; //核查人
    private String lvtverifydesc; //核查情况说明
    private String lvtorgid; //组织id，机构id
    private String lvtremark; //备注
    private String lvtfwdjsj; //房屋底基数据
    private String modifytime; //修改日期
    private String fwsyxz; //房屋使用性质，1：自住，2：出租，3：闲置，4：拆迁中
    /**
     * This measured area is held as a String, unlike the float rental area, so it is not checked
     * as a number here.
     */
    private String mjxcba; //面积，现场丈量
    private String verifycount; //复核次数
    private String verifyxm; //核查人姓名
    private String verifytel; //核查人电话
    private String verifysfzhm; //核查人身份证号
    /**
     * The status codes are kept as strings, so comparisons must use string values such as "20",
     * not the numbers.
     */
    private String status; //核查结果状态， 10:待核查，11:未核查：未按时核查，20:已核查，30:核查中，40:已超时 核查状态
    private String result; //核查结果 0: 未通过不变更信息，1:未通过变更信息，2:通过，不变更信息，3:通过，变更信息

}
