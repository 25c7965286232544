package com.lannelor.vanalyasis.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

@Entity
public class VanaPersonnelWorkDB {
    @Id()
    private Long id ;//主键
    private String hjdz;//户籍地址
    private Long idbzdz;//依附关联数据 行政区划,公安所
    private Long idrkdzgx;//依附关联数据 关联关系主表
    private Long idsydw;//依附关联数据 使用单位关联
    private Long idsyrk;//依附关联数据 使用人
    private int lvcsrq;//出生日期
    private String lvgmsfhm;//国民身份证号码
    private String lvlxdh;//联系电话
    private String lvrylb;//人员类别
    private String lvxbdm;//性别代码
    private String lvxm;//姓名
    private String lvzjzl;//证件种类


    private String orgid;//公安系统唯一标识
    private String rkdzgxlx;//人口地址关系类型 1：户籍人口  2：实际居住人口  3：就业人口  4：就学人口
    private String sjdjsj;//数据登记时间
    private String yxbs;//有效标识 0表示无效，1表示有效
    
    private String gzgw;//工作岗位

    private int ksrq;//租住开始时间   租住人员使用
    private int jzrq;//租住结束时间   租住人员使用
    
    private String jzzt;//警员状态：0启用  1 停用   警员使用
    private String userid;//所属民警工号
    private String realname;//所属民警姓名
    
    private String lvywx;//英文姓
    private String lvywm;//英文名
    
    private String lvrylx;//人员类型
    private String lvgjhdghm;//关键活动规划号码
    private String lczy;//来此做
    private String lvzylbdm;//职业类别代码
    private String lvzjzldm;//证件种类代码
    private String lvzjhm;//证件号码
    private String cjdz;//曾居地址
    private String bzrzsfyz;//:身份是否已核实：真,假
    private String cjsj;//采集时间
    private String type;// 数据类型 1户籍人口 2：实际居住人口 3：就业人口 4：就学人口
    private String lvzzdzdzbm;//装配具体地址信息,街道村
    private String longitude;//经度
    private String latitude;//纬度
    private String lvgjhdqdm;//国籍或地区代码
    private int lvlkrq;//离开日期
    private String lvqwhcgjdq;//去往何处国籍或地区
    private String lvqwhcssqx;//去往何处所属区县

    private Long idsyfw;//使用范围

    private String bdrzsfyz;//本地人员身份是否已核实,"1": 已核实，已核实并记录调查方式,本地已核实并记录调查方式

    private String xcrxzp;//#现场人像照片

    private String systemIdto;//当前登录人员的systemID
    public boolean isSelect = false;

    @Transient
    private List<VanaPersonnelZpList> zplist;

    @Generated(hash = 245414780)
    public VanaPersonnelWorkDB(Long id, String hjdz, Long idbzdz, Long idrkdzgx, Long idsydw, Long idsyrk, int lvcsrq,
            String lvgmsfhm, String lvlxdh, String lvrylb, String lvxbdm, String lvxm, String lvzjzl, String orgid,
            String rkdzgxlx, String sjdjsj, String yxbs, String gzgw, int ksrq, int jzrq, String jzzt, String userid,
            String realname, String lvywx, String lvywm, String lvrylx, String lvgjhdghm, String lczy, String lvzylbdm,
            String lvzjzldm, String lvzjhm, String cjdz, String bzrzsfyz, String cjsj, String type, String lvzzdzdzbm,
            String longitude, String latitude, String lvgjhdqdm, int lvlkrq, String lvqwhcgjdq, String lvqwhcssqx,
            Long idsyfw, String bdrzsfyz, String xcrxzp, String systemIdto, boolean isSelect,
            List<VanaPersonnelZpList> zplist) {
        this.id = id;
        this.hjdz = hjdz;
        this.idbzdz = idbzdz;
        this.idrkdzgx = idrkdzgx;
        this.idsydw = idsydw;
        this.idsyrk = idsyrk;
        this.lvcsrq = lvcsrq;
        this.lvgmsfhm = lvgmsfhm;
        this.lvlxdh = lvlxdh;
        this.lvrylb = lvrylb;
        this.lvxbdm = lvxbdm;
        this.lvxm = lvxm;
        this.lvzjzl = lvzjzl;
        this.orgid = orgid;
        this.rkdzgxlx = rkdzgxlx;
        this.sjdjsj = sjdjsj;
        this.yxbs = yxbs;
        this.gzgw = gzgw;
        this.ksrq = ksrq;
        this.jzrq = jzrq;
        this.jzzt = jzzt;
        this.userid = userid;
        this.realname = realname;
        this.lvywx = lvywx;
        this.lvywm = lvywm;
        this.lvrylx = lvrylx;
        this.lvgjhdghm = lvgjhdghm;
        this.lczy = lczy;
        this.lvzylbdm = lvzylbdm;
        this.lvzjzldm = lvzjzldm;
        this.lvzjhm = lvzjhm;
        this.cjdz = cjdz;
        this.bzrzsfyz = bzrzsfyz;
        this.cjsj = cjsj;
        this.type = type;
        this.lvzzdzdzbm = lvzzdzdzbm;
        this.longitude = longitude;
        this.latitude = latitude;
        this.lvgjhdqdm = lvgjhdqdm;
        this.lvlkrq = lvlkrq;
        this.lvqwhcgjdq = lvqwhcgjdq;
        this.lvqwhcssqx = lvqwhcssqx;
        this.idsyfw = idsyfw;
        this.bdrzsfyz = bdrzsfyz;
        this.xcrxzp = xcrxzp;
        this.systemIdto = systemIdto;
        this.isSelect = isSelect;
        this.zplist = zplist;
    }

    @Generated(hash = 1579197419)
    public VanaPersonnelWorkDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHjdz() {
        return this.hjdz;
    }

    public void setHjdz(String hjdz) {
        this.hjdz = hjdz;
    }

    public Long getIdbzdz() {
        return this.idbzdz;
    }

    public void setIdbzdz(Long idbzdz) {
        this.idbzdz = idbzdz;
    }

    public Long getIdrkdzgx() { return this.idrkdzgx; }

    public void setIdrkdzgx(Long idrkdzgx) {
        this.idrkdzgx = idrkdzgx;
    }

    public Long getIdsydw() {
        return this.idsydw;
    }

    public void setIdsydw(Long idsydw) {
        this.idsydw = idsydw;
    }

    public Long getIdsyrk() {
        return this.idsyrk;
    }

    public void setIdsyrk(Long idsyrk) {
        this.idsyrk = idsyrk;
    }

    public int getLvcsrq() {
        return this.lvcsrq;
    }

    public void setLvcsrq(int lvcsrq) {
        this.lvcsrq = lvcsrq;
    }

    public String getLvgmsfhm() {
        return lvgmsfhm;
    }

    public void setLvgmsfhm(String lvgmsfhm) {
        this.lvgmsfhm = lvgmsfhm;
    }

    public String getLvlxdh() {
        return this.lvlxdh;
    }

    public void setLvlxdh(String lvlxdh) {
        this.lvlxdh = lvlxdh;
    }

    public String getLvrylb() {
        return this.lvrylb;
    }

    public void setLvrylb(String lvrylb) {
        this.lvrylb = lvrylb;
    }

    public String getLvxbdm() {
        return lvxbdm;
    }

    public void setLvxbdm(String lvxbdm) {
        this.lvxbdm = lvxbdm;
    }

    public String getLvxm() {
        return this.lvxm;
    }

    public void setLvxm(String lvxm) {
        this.lvxm = lvxm;
    }

    public String getLvzjzl() {
        return this.lvzjzl;
    }

    public void setLvzjzl(String lvzjzl) {
        this.lvzjzl = lvzjzl;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getRkdzgxlx() {
        return rkdzgxlx;
    }

    public void setRkdzgxlx(String rkdzgxlx) {
        this.rkdzgxlx = rkdzgxlx;
    }

    public String getSjdjsj() {
        return sjdjsj;
    }

    public void setSjdjsj(String sjdjsj) {
        this.sjdjsj = sjdjsj;
    }

    public String getYxbs() {
        return yxbs;
    }

    public void setYxbs(String yxbs) {
        this.yxbs = yxbs;
    }

    public String getGzgw() {
        return gzgw;
    }

    public void setGzgw(String gzgw) {
        this.gzgw = gzgw;
    }

    public int getKsrq() {
        return ksrq;
    }

    public void setKsrq(int ksrq) {
        this.ksrq = ksrq;
    }

    public int getJzrq() {
        return jzrq;
    }

    public void setJzrq(int jzrq) {
        this.jzrq = jzrq;
    }

    public String getJzzt() {
        return jzzt;
    }

    public void setJzzt(String jzzt) {
        this.jzzt = jzzt;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getLvywx() {
        return lvywx;
    }

    public void setLvywx(String lvywx) {
        this.lvywx = lvywx;
    }

    public String getLvywm() {
        return lvywm;
    }

    public void setLvywm(String lvywm) {
        this.lvywm = lvywm;
    }

    public String getLvrylx() {
        return lvrylx;
    }

    public void setLvrylx(String lvrylx) {
        this.lvrylx = lvrylx;
    }

    public String getLvgjhdghm() {
        return lvgjhdghm;
    }

    public void setLvgjhdghm(String lvgjhdghm) {
        this.lvgjhdghm = lvgjhdghm;
    }

    public String getLczy() {
        return lczy;
    }

    public void setLczy(String lczy) {
        this.lczy = lczy;
    }

    public String getLvzylbdm() {
        return lvzylbdm;
    }

    public void setLvzylbdm(String lvzylbdm) {
        this.lvzylbdm = lvzylbdm;
    }

    public String getLvzjzldm() {
        return lvzjzldm;
    }

    public void setLvzjzldm(String lvzjzldm) {
        this.lvzjzldm = lvzjzldm;
    }

    public String getLvzjhm() {
        return lvzjhm;
    }

    public void setLvzjhm(String lvzjhm) {
        this.lvzjhm = lvzjhm;
    }

    public String getCjdz() {
        return cjdz;
    }

    public void setCjdz(String cjdz) {
        this.cjdz = cjdz;
    }

    public String getBzrzsfyz() {
        return bzrzsfyz;
    }

    public void setBzrzsfyz(String bzrzsfyz) {
        this.bzrzsfyz = bzrzsfyz;
    }

    public String getCjsj() {
        return cjsj;
    }

    public void setCjsj(String cjsj) {
        this.cjsj = cjsj;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLvzzdzdzbm() {
        return lvzzdzdzbm;
    }

    public void setLvzzdzdzbm(String lvzzdzdzbm) {
        this.lvzzdzdzbm = lvzzdzdzbm;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLvgjhdqdm() {
        return lvgjhdqdm;
    }

    public void setLvgjhdqdm(String lvgjhdqdm) {
        this.lvgjhdqdm = lvgjhdqdm;
    }

    public int getLvlkrq() {
        return lvlkrq;
    }

    public void setLvlkrq(int lvlkrq) {
        this.lvlkrq = lvlkrq;
    }

    public String getLvqwhcgjdq() {
        return lvqwhcgjdq;
    }

    public void setLvqwhcgjdq(String lvqwhcgjdq) {
        this.lvqwhcgjdq = lvqwhcgjdq;
    }

    public String getLvqwhcssqx() {
        return lvqwhcssqx;
    }

    public void setLvqwhcssqx(String lvqwhcssqx) {
        this.lvqwhcssqx = lvqwhcssqx;
    }

    public Long getIdsyfw() {
        return idsyfw;
    }

    public void setIdsyfw(Long idsyfw) {
        this.idsyfw = idsyfw;
    }

    public String getBdrzsfyz() {
        return bdrzsfyz;
    }

    public void setBdrzsfyz(String bdrzsfyz) {
        this.bdrzsfyz = bdrzsfyz;
    }

    public String getXcrxzp() {
        return xcrxzp;
    }

    public void setXcrxzp(String xcrxzp) {
        this.xcrxzp = xcrxzp;
    }

    public String getSystemIdto() {
        return systemIdto;
    }

    public void setSystemIdto(String systemIdto) {
        this.systemIdto = systemIdto;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public List<VanaPersonnelZpList> getZplist() {
        return zplist;
    }

    public void setZplist(List<VanaPersonnelZpList> zplist) {
        this.zplist = zplist;
    }

}
