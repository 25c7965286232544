package com.network;

/**
 * <p>请求的结果:状态码和响应体</p>
 */
public class Response {

	/** HTTP状态码 */
	public int code;

	/** 响应体原始字节 */
	public byte[] data;

	public Response(int code, byte[] data) {
		this.code = code;
		this.data = data;
	}
}
