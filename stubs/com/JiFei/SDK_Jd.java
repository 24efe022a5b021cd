// Stand-in for the exit service: leaving the game finishes the activity.
package com.JiFei;

import android.app.Activity;

public class SDK_Jd {
	public static void exitGame(Activity activity) {
		activity.finish();
	}
}
