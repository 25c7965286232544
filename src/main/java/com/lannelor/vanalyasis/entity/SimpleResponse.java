/*
 * Carries only a code and a message, with no payload.
 */
package com.lannelor.vanalyasis.entity;

import java.io.Serializable;

/**
 * desc : 用于简单的返回值(code,msg)，可转换为ServerResponse
 */
public class SimpleResponse implements Serializable
{
    private static final long serialVersionUID = -3224918907247920114L;
    public int code;
    public String msg;
    /**
     * Each call builds a new response; changing this object afterwards does not affect it.
     */
    public ServerResponse toResponse() {
        ServerResponse response = new ServerResponse<>();
        response.code = code;
        response.msg = msg;
        return response;
    }
}
