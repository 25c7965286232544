package com.lannelor.vanalyasis.bean;

import java.util.List;

import lombok.Data;
import lombok.ToString;

/**
 * 
 * 洗涤行业实有_涉洗单位
 *
 */
@Data
@ToString
public class VanaUnitEntity {
	
	/** 涉洗单位id */
	private Long idsydw;
	/** 单位编码 */
	private String lvdwbm;
    /** 统一社会信用代码 */
	private String lvtyshxydm;
    /** 营业执照号 */
	private String lvyyzzh;
	/** 组织机构代码*/
	private String lvzzjgdm;
	/** 单位注册名称 */
	private String lvdwzcmc;
	/** 行业单位类型 */
	private String lvhydwlx;
	/** 经济类型代码 */
	private String lvjjlxdm;
	/** 联系电话 */
	private String lvlxdh;
	/** 单位地址单元地址id*/
	private Long dwdzdzid;
	/** 对应公安地址编码 单位 */
	private String lvdwdzdzbm;
	/**单位地址所属辖区代码*/
	private String lvdwdzssxqdm;
	/**区划内详细地址*/
	private String lvdwdzqhnxxdz;
	/** 实际经营地址单元地址id*/
	private Long dwsjdzdzid;
	/** 对应公安地址编码 实际经营地址*/
	private String lvdwsjdzdzbm;
	/**标注标识*/
	private String lvblbzbs;
	/**法定代表人人员类别*/
	private String lvfddbrrylb;
	/**法定代表人公民身份号码*/
	private String lvfddbrgmsfhm;
	/** 法定代表人姓名 */
	private String lvfddbrxm;
	/** 法定代表人证件种类代码 */
	private String lvfddbrzjzldm;
	/** 法定代表人证件号码 */
	private String lvfddbrzjhm;
	/** 法定代表人外文姓 */
	private String lvfddbrwwx;
	/** 法定代表人外文名 */
	private String lvfddbrwwm;
    /** 法定代表人联系电话 */
	private String lvfddbrlxdh;
	/** 涉洗单位照片表 */
	private List<YwJlSydwdjzp> sydwdjzps;
	/** 采集人 */
	private String cjr;
	/** 采集时间 */
	private String cjsj;
	/** 审核人 */
	private String shr;
	/** 审核时间 */
	private String shsj;
	/** 数据采集来源 */
	private String sjcjly;
	
	
	/**
	 * One entry of the sydwdjzps list, pairing a photo type with its address. It is static so it
	 * can be created and populated without an enclosing VanaUnitEntity instance. Lombok generates
	 * getters, setters, equals and hashCode over both fields, so two entries with the same type
	 * and address compare equal, and a list holding duplicates keeps both.
	 */
	@ToString
	@Data
	public static class YwJlSydwdjzp{
		/**
		 * 照片类型
		 */
		private String dwdjzplx;
		/** 单位照片地址 */
		private String dwzpurl;
	}
}
