/*
 * Groups a UserInfo with a ReviewHouse list; Lombok generates the accessors.
 */
package com.lannelor.vanalyasis.bean;

import java.util.List;

import lombok.Data;

@Data
public class Bodys {
	
	private  UserInfo userinfo;
	private List<ReviewHouse> dtos;

}
