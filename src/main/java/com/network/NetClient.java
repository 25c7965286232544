/*
 * Sends HTTP requests described by a Request object. execute checks the request and builds an
 * HttpConnector from the request's timeouts and proxy. It then chooses the URL and body bytes and
 * returns the connector's Response. executeForBytes calls execute with cache off and returns only
 * the response data. Failures other than NetException are wrapped in a NetException with a generic
 * message. getInstance lazily creates one shared object, although both request methods are static.
 */
package com.network;

import android.text.TextUtils;

import java.net.Proxy;
import java.net.URLConnection;
import java.util.Map;

/**
 * <p>网络客户端,执行Request的Response处理类</p>
 */
public final class NetClient {

	/**
	 * 获取NetClient单例
	 * 
	 * @return NetClient的单例实例
	 */
	public static NetClient getInstance() {
		if (instance == null) {
			instance = new NetClient();
		}
		return instance;
	}

	private static NetClient instance = null;

	public interface ConnectionOpener {
		public URLConnection openConnection();
	}

	/**
	 * 执行一条请求,返回请求的结果
	 * 
	 * @param request
	 *        请求实例
	 * @param cache
	 *        传递给连接器的开关
	 * @return 请求结果
	 */
	public static Response execute(Request request, boolean cache) throws NetException {
		try {
			if (request == null) {
				throw new NetException("requeust is null");
			}

			String url = request.getUrl();
			if (url == null || "".equals(url)) {
				throw new NetException("request url is empty");
			}
			Proxy proxy = request.proxy;
			int timeout = request.readTimeout;
			HttpConnector httpConnector = new HttpConnector(request.connectTimeout, timeout, proxy, cache);
			
			String realUrl = null;
			byte[] sendData = request.getEntityBytes();
			// When the request has its own body, the params move into the query string: the URL,
			// then "?", then the encoded params.
			if (sendData != null && sendData.length != 0) {
				Map<String, String> param = request.getParams();
				if (param != null) {
					String paramString = HttpConnector.encodeParams(param);
					StringBuffer urlsBuff = new StringBuffer();
					urlsBuff.append(request.getUrl()).append("?").append(paramString);
					realUrl = urlsBuff.toString();
				} else {
					realUrl = request.getUrl();
				}
			} else {
				realUrl = request.getUrl();
			}
			
			Map<String, String> headers = request.getHeaders();
			
			//没有请求体时,用编码后的参数作为请求体
			byte[] postBytes = request.getEntityBytes();
			// Without a body, the encoded params become the body. If they encode to an empty
			// string, postBytes stays null or empty.
			if (postBytes == null || postBytes.length == 0) {
				String postParams = HttpConnector.encodeParams(request.getParams());
				if (!TextUtils.isEmpty(postParams)) {
					postBytes = StringEncoder.encode(postParams);
				}
			}
			
			return httpConnector.send(realUrl, headers, postBytes);
		} catch (NetException e) {
			// Rethrown as is, so the Throwable branch below does not replace its message.
			throw e;
		} catch (Throwable t) {
			t.printStackTrace();
			throw new NetException("未知的错误");
		}
	}

	/**
	 * 执行一条请求并直接返回可能存在的response content
	 * 
	 * @param request
	 *        网络请求
	 * @return 请求结果
	 */
	public static byte[] executeForBytes(Request request) throws NetException {
		try {
			Response response = execute(request, false);

			if (response != null) {
				return response.data;
			}
			// A null Response gives null rather than an exception.
			return null;

		} catch (NetException e) {
			throw e;
		} catch (Throwable t) {
			ErrorReporter.report(t, "bm", "msp");
			throw new NetException("未知的错误");
		}
	}
}
