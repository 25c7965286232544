package com.lannelor.vanalyasis.greendao.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 描述: 父级网格实体
 */

@Entity
public class JwwgDB {
    /**
     * 公安机关机构代码
     */
    private String gajgjgdm;
    /**
     * 警务网格代码
     */
    private String jwwgdm;
    /**
     * 警务网格名称
     */
    private String jwwgmc;

    /**
     * 本地数据库唯一id,主键
     */
    @Id(autoincrement = true)
    private Long id;

    @Generated(hash = 94040227)
    public JwwgDB(Long id, String gajgjgdm, String jwwgdm, String jwwgmc) {
        this.id = id;
        this.gajgjgdm = gajgjgdm;
        this.jwwgdm = jwwgdm;
        this.jwwgmc = jwwgmc;
    }
    @Generated(hash = 1091904538)
    public JwwgDB() {
    }
    public String getGajgjgdm() {
        return this.gajgjgdm;
    }
    public void setGajgjgdm(String gajgjgdm) {
        this.gajgjgdm = gajgjgdm;
    }
    public String getJwwgdm() {
        return this.jwwgdm;
    }
    public void setJwwgdm(String jwwgdm) {
        this.jwwgdm = jwwgdm;
    }
    public String getJwwgmc() {
        return this.jwwgmc;
    }
    public void setJwwgmc(String jwwgmc) {
        this.jwwgmc = jwwgmc;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

}
