/*
 * Runs the measuring screen: a live camera preview with a DrawGraphics overlay stacked on it,
 * moving between READY (live preview, empty dial) and CAPTURED (still picture with hand markers).
 * onCreate loads the saved profiles, brand names and the internet-time offset into StaticData.
 * onResume opens the camera and starts a self-repeating repaint, and onPause stops every posted
 * task and releases the camera. A capture, direct or after the trigger countdown, stamps local and
 * internet time before the picture callback switches to CAPTURED. saveDataAndShow then turns those
 * stamps and the overlay's watch time into a record of the active profile.
 */
package sk.ixrirel.hurban.watch.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sk.ixrirel.hurban.watch.R;
import sk.ixrirel.hurban.watch.common.Functions;
import sk.ixrirel.hurban.watch.common.IOFunctions;
import sk.ixrirel.hurban.watch.data.Config;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;
import sk.ixrirel.hurban.watch.graphics.DrawGraphics;

/**
 * Launcher screen: the camera preview with DrawGraphics drawn over it.
 */
public class ActivityMain extends Activity implements SurfaceHolder.Callback {

	/**
	 * Tests read this state; onResume uses it to choose between a full camera setup and a plain
	 * reopen.
	 */
	public Config.appState processState = Config.appState.READY;
	/**
	 * Either the chosen best size or, when none was found, the size the camera already had.
	 */
	public Camera.Size actPictureSize = null;
	/**
	 * Read by getBestPictureSize as the smallest acceptable shorter side of a picture.
	 */
	public int screenWidth = 0;
	public int screenHeight = 0;
	public boolean isInternetTime = false;
	// Internet time minus local time, valid while isInternetTime is true
	public long internetTimeDiffFromLocal = 0;

	/**
	 * Null until openCamera succeeds and again after onPause releases it.
	 */
	private Camera camera = null;
	private SurfaceView preview = null;
	private DrawGraphics drawGraphics = null;
	/**
	 * One handler runs both the repaint loop and the trigger countdown, so onPause can cancel them
	 * together.
	 */
	private final Handler handler = new Handler();
	/**
	 * Both stamps stay -1 until the first takePicture; saveDataAndShow stores whatever they hold.
	 */
	private long localTimeMilisec = -1;
	private long internetTimeMilisec = -1;

	/**
	 * Re-posts itself after each invalidate; it runs from onResume until onPause clears the
	 * handler.
	 */
	private final Runnable repaint = new Runnable() {
		public void run() {
			drawGraphics.invalidate();
			handler.postDelayed(this, Config.TIME_REPAINT_PERIOD);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		IOFunctions.loadDataFile(this);
		if (StaticData.profiles.isEmpty()) {
			// The app always needs at least one profile so that actProfile index 0 points at a
			// real entry.
			StaticData.profiles.add(new Profile(0, "Default", 0, -1, null, null, 0, null, false, 0));
			StaticData.actProfile = 0;
		}
		String[] brands = getResources().getStringArray(R.array.watchBrands);
		// Brand keys are the positions in the watchBrands resource array, 0 upward.
		for (int i = 0; i < brands.length; i++) {
			StaticData.appBrandsMap.put(i, brands[i]);
		}
		// Runs after loadDataFile, since the NTP switch and server come from the saved data.
		takeInternetTimeDiff();

		Display display = getWindowManager().getDefaultDisplay();
		// The width later picks the picture size in getBestPictureSize.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		preview = new SurfaceView(this);
		preview.getHolder().addCallback(this);
		drawGraphics = new DrawGraphics(this);
		FrameLayout frame = new FrameLayout(this);
		frame.addView(preview);
		// Added after the preview, so the overlay is drawn on top of it.
		frame.addView(drawGraphics);
		setContentView(frame);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A captured picture stays on screen when the user comes back from the settings.
		if (processState == Config.appState.READY) {
			cameraInitialization();
		} else {
			// Only the camera is opened, with no preview started, so the still picture and markers
			// are left as they were.
			openCamera();
		}
		// onPause removes every callback, so each resume starts exactly one repaint loop.
		handler.postDelayed(repaint, Config.TIME_REPAINT_PERIOD);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Passing null removes every pending runnable, including a running camera trigger
		// countdown.
		handler.removeCallbacksAndMessages(null);
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Clearing the field makes openCamera acquire a new camera on the next resume.
			camera = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Data is written before the activity closes.
		IOFunctions.saveDataFile(this);
		super.onBackPressed();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The surface can appear after onResume has already set the camera up, so the preview is
		// started again once it exists; in CAPTURED the still picture stays instead.
		if (camera != null && processState == Config.appState.READY) {
			startPreview();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	private void openCamera() {
		if (camera == null) {
			camera = Functions.getCameraInstance();
		}
		// Falls back to the front-camera getter only when the first getter returned null; if both
		// fail the field stays null and callers check it.
		if (camera == null) {
			camera = Functions.getFrontCameraInstance();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(preview.getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	/**
	 * Opens the camera, sets its focus mode and picture size, starts the preview and shows the
	 * empty dial (state READY).
	 */
	public void cameraInitialization() {
		openCamera();
		// Without a camera the overlay is still reset to READY below, so the dial shows with no
		// preview.
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			// The list is kept in StaticData for the settings screens that offer the focus modes.
			StaticData.cameraFocusModes = parameters.getSupportedFocusModes();
			applyFocusMode(parameters);
			StaticData.bestPictureSize = getBestPictureSize(parameters.getSupportedPictureSizes());
			if (StaticData.bestPictureSize != null) {
				parameters.setPictureSize(StaticData.bestPictureSize.width, StaticData.bestPictureSize.height);
				actPictureSize = StaticData.bestPictureSize;
			} else {
				actPictureSize = parameters.getPictureSize();
			}
			// All parameter changes take effect only here, before the preview starts.
			camera.setParameters(parameters);
			startPreview();
		}
		// These resets bring the overlay to READY whether called on resume or by a restart.
		drawGraphics.hideHandlers();
		drawGraphics.showCameraTrigger = false;
		processState = Config.appState.READY;
		drawGraphics.touchEnabled = true;
		drawGraphics.canDragAndDrop = false;
		drawGraphics.invalidate();
	}

	private void applyFocusMode(Camera.Parameters parameters) {
		// The saved mode is applied only if this camera reports it; otherwise the camera keeps its
		// default mode.
		if (StaticData.actCameraFocusMode != null && StaticData.cameraFocusModes != null
				&& StaticData.cameraFocusModes.contains(StaticData.actCameraFocusMode)) {
			parameters.setFocusMode(StaticData.actCameraFocusMode);
		}
	}

	/**
	 * The smallest picture whose shorter side covers the screen width, else the largest one.
	 */
	private Camera.Size getBestPictureSize(List<Camera.Size> sizes) {
		Camera.Size best = null;
		Camera.Size largest = null;
		if (sizes != null) {
			for (Camera.Size size : sizes) {
				// Example with screenWidth 1080: 800x600 fails (600 < 1080), while 1920x1080 (area
				// 2,073,600) and 4000x3000 (12,000,000) pass, so 1920x1080 wins as the smaller;
				// with screenWidth 1440 only 4000x3000 passes.
				int area = size.width * size.height;
				if (largest == null || area > largest.width * largest.height) {
					largest = size;
				}
				if (Math.min(size.width, size.height) >= screenWidth
						&& (best == null || area < best.width * best.height)) {
					best = size;
				}
			}
		}
		// A null or empty list gives null, and cameraInitialization then keeps the camera's
		// current size.
		return (best != null) ? best : largest;
	}

	/**
	 * Counts the camera timer down, then takes the picture.
	 */
	public void startCameraTrigger() {
		handler.postDelayed(new Runnable() {
			public void run() {
				// Each tick subtracts one period; the picture is taken on the tick that brings the
				// timer to zero or below, so 3500 ms of timer captures about 3500 ms after the
				// tap.
				drawGraphics.cameraTriggerTimer -= Config.CAMERA_TRIGGER_PERIOD;
				if (drawGraphics.cameraTriggerTimer > 0) {
					drawGraphics.invalidate();
					handler.postDelayed(this, Config.CAMERA_TRIGGER_PERIOD);
				} else {
					// Clamped so the overlay never shows a negative countdown.
					drawGraphics.cameraTriggerTimer = 0;
					drawGraphics.showCameraTrigger = false;
					drawGraphics.resetAllProfilesActRecordSavedVars();
					takePicture();
				}
			}
		}, Config.CAMERA_TRIGGER_PERIOD);
	}

	/**
	 * Takes the picture and shows the hand markers at the local time (state CAPTURED).
	 */
	public void takePicture() {
		// Both stamps are taken before the shutter, so they mark the moment of the request, not of
		// the callback.
		localTimeMilisec = System.currentTimeMillis();
		// With an offset of 3,600,000 and local time 1000 this gives 3,601,000; without NTP or a
		// server answer it is -1.
		internetTimeMilisec = (StaticData.useNtp && isInternetTime) ? localTimeMilisec + internetTimeDiffFromLocal : -1;
		camera.takePicture(null, null, new Camera.PictureCallback() {
			public void onPictureTaken(byte[] data, Camera camera) {
				Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
				Matrix matrix = new Matrix();
				// The picture is turned a quarter turn to match the portrait screen.
				matrix.postRotate(90);
				picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
				drawGraphics.setImageToZoom(picture);
				// Markers start at the local time of the capture, so an unchanged dial means the
				// watch matched the phone.
				drawGraphics.showHandlersAndSetTime(localTimeMilisec);
				processState = Config.appState.CAPTURED;
				drawGraphics.canDragAndDrop = true;
				drawGraphics.touchEnabled = true;
				drawGraphics.computeVariations();
				Functions.playCameraSound(ActivityMain.this);
				drawGraphics.invalidate();
			}
		});
	}

	/**
	 * Saves the record of the captured picture into the active profile.
	 */
	public void saveDataAndShow() {
		// actProfile must index an existing profile; onCreate guarantees at least one.
		Profile profile = StaticData.profiles.get(StaticData.actProfile);
		// Arguments go in the order internet, local, watch time, then the profile's current
		// period.
		profile.addRecord(internetTimeMilisec, localTimeMilisec, drawGraphics.getTimeMilisec(), profile.actPeriod);
		IOFunctions.saveDataFile(this);
		drawGraphics.computeVariations();
		drawGraphics.invalidate();
	}

	public void showProfiles() {
		// Names are listed in index order, so the tapped item's position is the profile's index.
		List<String> profilesList = new ArrayList<String>();
		for (int i = 0; i < StaticData.profiles.size(); i++) {
			profilesList.add(StaticData.profiles.get(i).name);
		}
		final CharSequence[] items = profilesList.toArray(new CharSequence[profilesList.size()]);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.profileSelection));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				StaticData.actProfile = item;
				showActProfile();
			}
		});
		builder.create().show();
	}

	private void showActProfile() {
		// The overlay is recomputed in this order: circle, then watch time, then variations, then
		// a redraw.
		drawGraphics.setSmallCircle();
		drawGraphics.recomputeWatchTime();
		drawGraphics.computeVariations();
		drawGraphics.invalidate();
	}

	public void showOptions() {
		Intent inSettings = new Intent(this, ActivitySettings.class);
		startActivityForResult(inSettings, Config.ACTIVITY_SETTINGS_REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Config.ACTIVITY_SETTINGS_REQUEST_CODE) {
			// NTP changed, alone or with the last record deleted
			if (resultCode == Config.RESULT_NTP_CHANGED || resultCode == Config.RESULT_NTP_CHANGED + Config.RESULT_LAST_RECORD_DELETED) {
				// Otherwise the offset measured in onCreate is kept.
				takeInternetTimeDiff();
			}
			// The focus mode is applied again when the camera opens in onResume or on restart.
			showActProfile();
			// Touch is enabled again on every return from the settings, whatever the result code.
			drawGraphics.touchEnabled = true;
		}
	}

	private void takeInternetTimeDiff() {
		// Reset first, so turning NTP off leaves no stale internet time in use.
		isInternetTime = false;
		if (StaticData.useNtp) {
			long diff = Functions.getInternetTimeDiffFromLocal(StaticData.ntpServer);
			// getInternetTimeDiffFromLocal answers -1 when the server gives no time
			isInternetTime = (diff != -1);
			// For a server an hour ahead the offset is 3,600,000 ms; a failure stores 0, which
			// takePicture never uses because isInternetTime is false.
			internetTimeDiffFromLocal = isInternetTime ? diff : 0;
		}
	}
}
