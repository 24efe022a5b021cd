package com.cynelio.fruitbabytd;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Utiles {
	public static boolean isOpenLogMod = false; //日志开关
	
	// 日志级别
	public static final int logLevel = 0;
	public static final int logLvA = 1, logLvB = 2; // 调用级别常量
	
	/**
	 * 日志开关打开时输出日志
	 */
	public static void log(String tag, String msg){
		if (isOpenLogMod) {
			Log.e(tag, msg);
		}
	}
	
	public static void toast(Context context,String tip)
	{
		if (isOpenLogMod) {
			Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
		}

	}

}
