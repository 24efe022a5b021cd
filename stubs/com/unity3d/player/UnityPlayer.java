// Stand-in for the Unity engine's player view: no engine runs here. It logs under the tag "Unity"
// what reaches the game, so that a run can read it.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static final String TAG = "Unity";

	public UnityPlayer(Activity activity) {
		super(activity);
	}

	public static void UnitySendMessage(String object, String method, String message) {
		// Only logs; Unity instead calls the named method on the named GameObject with the
		// message.
		Log.i(TAG, object + "." + method + "(" + message + ")");
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	public void configurationChanged(Configuration newConfig) {
		Log.i(TAG, "configurationChanged " + newConfig.orientation);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(InputEvent event) {
		Log.i(TAG, "injectEvent " + event);
		return true;
	}
}
