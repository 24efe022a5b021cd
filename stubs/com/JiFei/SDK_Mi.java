// Stand-in for the sign-in service: it signs nobody in.
package com.JiFei;

import android.app.Activity;

public class SDK_Mi {
	public static void login(Activity activity) {
	}
}
