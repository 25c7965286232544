package com.lannelor.vanalyasis.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述: 功能权限实体
 */

@Entity
public class AppFuncDB {
    /**
     * 本地数据库唯一id,主键
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * 功能代码
     */
    private String funccode;
    /**
     * 功能名称
     */
    private String funcname;
    /**
     * 权限
     */
    private String granttype;
    /**
     * 功能顺序
     */
    private int orderno;

    @Generated
    public AppFuncDB(Long id, String funccode, String funcname, String granttype,
            int orderno) {
        this.id = id;
        this.funccode = funccode;
        this.funcname = funcname;
        this.granttype = granttype;
        this.orderno = orderno;
    }

    @Generated
    public AppFuncDB() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFunccode() {
        return this.funccode;
    }

    public void setFunccode(String funccode) {
        this.funccode = funccode;
    }

    public String getFuncname() {
        return this.funcname;
    }

    public void setFuncname(String funcname) {
        this.funcname = funcname;
    }

    public String getGranttype() {
        return this.granttype;
    }

    public void setGranttype(String granttype) {
        this.granttype = granttype;
    }

    public int getOrderno() {
        return this.orderno;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

}
