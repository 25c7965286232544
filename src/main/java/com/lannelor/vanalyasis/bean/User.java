/*
 * Login user id and password; Lombok @Data supplies accessors and equals.
 */
package com.lannelor.vanalyasis.bean;

import lombok.Data;

/**
 * 登录用户
 */
@Data
public class User {
    private String userid;
    private String password;
}
