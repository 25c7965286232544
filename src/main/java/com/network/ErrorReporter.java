package com.network;

import android.util.Log;

/**
 * <p>记录未预料的错误(写入日志,不上报)</p>
 */
public final class ErrorReporter {

	private ErrorReporter() {
	}

	public static void report(Throwable t, String type, String module) {
		Log.e("ErrorReporter", type + "/" + module, t);
	}
}
