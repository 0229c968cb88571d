/*
 * Shows the help layout full-screen in portrait and, on back, plays the button sound and hands
 * RESULT_OK with an empty intent back to the screen that started it.
 */
package sk.ixrirel.hurban.watch.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import sk.ixrirel.hurban.watch.R;
import sk.ixrirel.hurban.watch.common.Functions;

/**
 * Shows how to use the application.
 */
public class ActivityHelp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Android accepts window features only before content is set, so the title is removed
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_help);
	}

	@Override
	public void onBackPressed() {
		Functions.playButtonSound(this);

		// The result carries no data; the caller sees only RESULT_OK.
		Intent inResult = new Intent();
		setResult(RESULT_OK, inResult);

		finish();
	}
}
