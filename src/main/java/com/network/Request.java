package com.network;

import java.net.Proxy;
import java.util.Map;

/**
 * <p>一条网络请求:地址、参数、请求头、请求体,以及连接设置</p>
 */
public class Request {

	/** 代理,为空时直连 */
	public Proxy proxy;

	/** 连接超时(毫秒) */
	public int connectTimeout = 15000;

	/** 读取超时(毫秒) */
	public int readTimeout = 15000;

	private final String url;
	private Map<String, String> params;
	private Map<String, String> headers;
	private byte[] entityBytes;

	public Request(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	/** 请求体;为空时参数编码后作为请求体发送 */
	public byte[] getEntityBytes() {
		return entityBytes;
	}

	public void setEntityBytes(byte[] entityBytes) {
		this.entityBytes = entityBytes;
	}
}
