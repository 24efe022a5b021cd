// Stand-in for the billing service: it pays nothing. Each request is recorded in
// UnityPlayerActivity.prelongTim and answered unpaid.
package com.JiFei;

import android.app.Activity;

import com.cynelio.fruitbabytd.UnityPlayerActivity;

import java.util.Date;

public class SDKControler {
	public static void onCreate() {
	}

	public static void pay_LC(Activity activity, String code) {
		UnityPlayerActivity.prelongTim = new Date().getTime();
		UnityPlayerActivity.payFailed();
	}
}
