package com.network;

/**
 * <p>网络请求失败:连接不上、读写出错或服务器答错误状态码</p>
 */
public class NetException extends Exception {

	public NetException(String message) {
		super(message);
	}

	public NetException(String message, Throwable cause) {
		super(message, cause);
	}
}
