/*
 * A static logging facade that writes every message to the Android log under one fixed tag. Each
 * level method forwards to logCommon. logCommon drops messages ranked below curLogLevel, can
 * prefix the calling class and method, and then sends the text to the matching Log call.
 * curLogLevel is a public mutable static, so one change affects every caller in the process.
 */
package com.quanetra.plugin.oceansdk;

import android.util.Log;

public class OLog {

	public static final String TAG = "OceanSdk";
	
	/**
	 * Starts at DEBUG, so VERBOSE output is dropped until this is lowered. Android ranks the
	 * levels VERBOSE 2, DEBUG 3, INFO 4, WARN 5, ERROR 6, ASSERT 7, and the filter in logCommon
	 * relies on that order.
	 */
	public static int curLogLevel = Log.DEBUG; 
	
	public static void v(String message) {
		logCommon(Log.VERBOSE, message, false);
	}
	
	public static void d(String message) {
		logCommon(Log.DEBUG, message, false);
	}
	
	public static void e(String message) {
		logCommon(Log.ERROR, message, false);
	}
	
	public static String getDetailLog(String message) {
		Throwable throwable = new Throwable().fillInStackTrace();
		//0 getDetailLog
		//1 logCommon
		//2 level method (v/d/i/w/e/a)
		//3 caller
		StackTraceElement elemStack[] = throwable.getStackTrace();
		// The fixed index names the caller of the level method. It holds only while the chain is
		// level method, then logCommon, then this method; adding or removing a wrapper changes
		// which frame is named.
		StackTraceElement callerElem = elemStack[3];
		
		return callerElem.getClassName() + "." + callerElem.getMethodName() + "(): " + message;
	}
	
	public static void i(String message) {
		logCommon(Log.INFO, message, false);
	}
	
	public static void w(String message) {
		logCommon(Log.WARN, message, false);
	}
	
	public static void a(String message) {
		logCommon(Log.ASSERT, message, false);
	}
	
	public static void v(String message, boolean detail) {
		logCommon(Log.VERBOSE, message, detail);
	}
	
	public static void d(String message, boolean detail) {
		logCommon(Log.DEBUG, message, detail);
	}
	
	public static void e(String message, boolean detail) {
		logCommon(Log.ERROR, message, detail);
	}
	
	public static void i(String message, boolean detail) {
		logCommon(Log.INFO, message, detail);
	}
	
	public static void w(String message, boolean detail) {
		logCommon(Log.WARN, message, detail);
	}
	
	public static void a(String message, boolean detail) {
		logCommon(Log.ASSERT, message, detail);
	}
	
	public static void logCommon(int logLevel, String message, boolean detail) {
		// Example: with curLogLevel at DEBUG (3), a v call (2) returns here before the stack walk,
		// so detail costs nothing for filtered messages.
		if (logLevel < curLogLevel) return;
		if (detail) {
			message = getDetailLog(message);
		}
		
		switch (logLevel) {
			case Log.VERBOSE:
				Log.v(TAG, message);
				break;
				
			case Log.DEBUG:
				Log.d(TAG, message);
				break;
				
			case Log.ERROR:
				Log.e(TAG, message);
				break;
				
			case Log.INFO:
				Log.i(TAG, message);
				break;
				
			case Log.WARN:
				Log.w(TAG, message);
				break;
				
			case Log.ASSERT:
				// ASSERT-level messages are sent through Log.wtf.
				Log.wtf(TAG, message);
				break;

			// Any level outside the six known ones is still logged, as a warning.
			default:
				Log.w(TAG, message);
		}
	}
}
