package com.lannelor.vanalyasis.entity;

import java.io.Serializable;

/**
 * Reply envelope of the server: code, msg, and the payload under result or data.
 */
public class ServerResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;
    public int code;
    public String msg;
    public T result;
    public T data;
}
