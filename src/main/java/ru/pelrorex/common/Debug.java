/*
 * init sets two static switches: DEBUG gates every call, and sTag becomes the app's package name.
 * Calls made before init stay silent, because DEBUG starts false.
 */
package ru.pelrorex.common;

import android.content.Context;
import android.util.Log;

/**
 * Logging of the app. Messages go to logcat only while DEBUG is on; a message with arguments is a
 * String.format pattern. The calls without a message log the name of the calling method.
 */
public class Debug {

	public static boolean DEBUG = false;
	private static String sTag = "ru.pelrorex";

	public static void init(Context context, boolean debug) {
		sTag = context.getPackageName();
		DEBUG = debug;
	}

	public static void v(String message, Object... args) {
		if (DEBUG) Log.v(sTag, format(message, args));
	}

	public static void i(String message, Object... args) {
		if (DEBUG) Log.i(sTag, format(message, args));
	}

	public static void w(String message, Object... args) {
		if (DEBUG) Log.w(sTag, format(message, args));
	}

	public static void e(String message, Object... args) {
		if (DEBUG) Log.e(sTag, format(message, args));
	}

	public static void e(Throwable throwable, String message, Object... args) {
		if (DEBUG) Log.e(sTag, format(message, args), throwable);
	}

	/**
	 * Appends each frame on its own line in the usual "at" form, for stack traces taken without a
	 * Throwable.
	 */
	public static void e(String message, StackTraceElement[] stackTrace) {
		if (DEBUG) {
			StringBuilder builder = new StringBuilder(message);
			for (StackTraceElement element : stackTrace) {
				builder.append("\n\tat ").append(element);
			}
			Log.e(sTag, builder.toString());
		}
	}

	public static void i() {
		i(caller());
	}

	public static void e() {
		e(caller());
	}

	private static String format(String message, Object... args) {
		// With no arguments the message is logged as is, so a literal % in it cannot break
		// String.format.
		return args.length == 0 ? message : String.format(message, args);
	}

	private static String caller() {
		// Index 0 is caller itself, 1 is the public i() or e(), and 2 is the method that called
		// that. This holds only while caller is called directly from those two methods.
		StackTraceElement element = new Throwable().getStackTrace()[2];
		return element.getClassName() + "." + element.getMethodName();
	}
}
