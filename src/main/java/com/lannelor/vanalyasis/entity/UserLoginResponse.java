package com.lannelor.vanalyasis.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 接口：用户登录api 返回体
 */

@Data
public class UserLoginResponse implements Serializable {
    /** 管理机构代码(登录用户) */
    private String orgcode;
    /** 管理机构ID(登录用户) */
    private String orgid;
    /** 管理机构名称(登录用户) */
    private String orgname;
    /** 用户名称 */
    private String realname;
    /** 服务器地址 */
    private String routerurl;
    /** 公民身份证 */
    private String sfzhm;
    /** 电话 */
    private String tel;
    /** 登录用户id */
    private String userid;
    /** 用户种类 */
    private String userkind;
    /** 机构种类 */
    private String userorgkind;
    /** 用户token */
    private String usertoken;
    /** 交通节点 */
    private List<Jwwg> jwwg;
    /** 用户所在机构id */
    private String userorgid;
    /** 用户所在机构代码 */
    private String userorgcode;
    /** 用户所在机构名称 */
    private String userorgname;
    /** 用户头像 */
    private String imageurl;
    /** 是否支持wifi连接 */
    private String ifwifi;
    /** wifi热点id */
    private String wifino;
    /** 行政区名称 */
    private String xzqhmc;
    /** 行政区代码 */
    private String xzqhdm;
    /** 管理功能集合 */
    private List<AppFunc> appfunc;
    /** 使用期限 */
    private String enddate;
    /** 交通节点 */
    private String jwwgdm;
    /** 测试用户 */
    private String iftest;

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing UserLoginResponse
     * and can only be created through an outer instance.
     */
    @Data
    public class Jwwg {
        /** 管理机构代码 */
        private String gajgjgdm;
        /** 交通节点代码 */
        private String jwwgdm;
        /** 交通节点名称 */
        private String jwwgmc;
    }

    /**
     * Static nested class, so it can be built without a surrounding response. orderno is a
     * primitive int, so a function with no order given reads as 0 rather than null.
     */
    @Data
    public static class AppFunc {
        /** 功能代码 */
        private String funccode;
        /** 功能名称 */
        private String funcname;
        /** 功能顺序 */
        private int orderno;
        /** 权限 */
        private String granttype;
    }
}
