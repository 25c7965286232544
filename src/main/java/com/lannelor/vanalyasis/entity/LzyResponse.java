/*
 * Generic reply wrapper: a numeric code, a message and a payload of type T.
 */
package com.lannelor.vanalyasis.entity;

public class LzyResponse<T> {
    public int code;
    public String msg;
    public T data;
}
