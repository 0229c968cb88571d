package sk.ixrirel.hurban.watch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;

import sk.ixrirel.hurban.watch.activity.ActivityMain;
import sk.ixrirel.hurban.watch.common.Functions;
import sk.ixrirel.hurban.watch.common.IOFunctions;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;
import sk.ixrirel.hurban.watch.graphics.DrawGraphics;

/**
 * Starts the app as its launcher does and works its screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class WatchTestBase {

	protected static final long HOUR = 3600000L;

	/** Each test starts from empty storage, as on a new phone. */
	@Before
	public void loadEmptyStorage() {
		IOFunctions.loadDataFile(RuntimeEnvironment.getApplication());
	}

	/** Times compared as whole numbers: JUnit's assertEquals would round longs to float. */
	protected static void assertNear(String what, long expected, long actual, long tolerance) {
		if (Math.abs(expected - actual) > tolerance) {
			throw new AssertionError(what + ": expected " + expected + " +- " + tolerance + " but was " + actual);
		}
	}

	/** Saves data the way the app does, so that the next start loads it. */
	protected static Profile saveProfiles(String... names) {
		StaticData.profiles.clear();
		for (int i = 0; i < names.length; i++) {
			StaticData.profiles.add(new Profile(i, names[i], 0, -1, null, null, 0, null, false, 0));
		}
		StaticData.actProfile = 0;
		IOFunctions.saveDataFile(RuntimeEnvironment.getApplication());
		return StaticData.profiles.get(0);
	}

	protected static void save() {
		IOFunctions.saveDataFile(RuntimeEnvironment.getApplication());
	}

	protected static ActivityMain startMain() {
		ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
		draw(graphics(main));
		return main;
	}

	protected static <T extends Activity> T start(Class<T> activity) {
		startMain();
		return Robolectric.buildActivity(activity).setup().get();
	}

	/** Builds the activity that the given one started last. */
	protected static <T extends Activity> T started(Activity from, Class<T> activity) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (!intent.getComponent().getClassName().equals(activity.getName())) {
			throw new AssertionError("started " + intent.getComponent());
		}
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** Lets the camera offer only the given picture sizes, e.g. "480x480". */
	protected static void pictureSizes(String sizes) {
		Camera camera = Camera.open();
		camera.getParameters().set("picture-size-values", sizes);
		camera.release();
	}

	protected static DrawGraphics graphics(ActivityMain main) {
		ViewGroup frame = (ViewGroup) main.findViewById(android.R.id.content);
		return (DrawGraphics) ((ViewGroup) frame.getChildAt(0)).getChildAt(1);
	}

	/** Draws the view as the screen would and tells what was written on it. */
	protected static String draw(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);
		StringBuilder screen = new StringBuilder(drawn.getDescription());
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			screen.append('\n').append(drawn.getDrawnTextEvent(i).text);
		}
		return screen.toString();
	}

	protected static PointF point(DrawGraphics graphics, String name) {
		return ReflectionHelpers.getField(graphics, name);
	}

	/** The center of an icon drawn at the position field with the bitmap field. */
	protected static PointF icon(DrawGraphics graphics, String position, String bitmap) {
		PointF p = point(graphics, position);
		Bitmap b = ReflectionHelpers.getField(graphics, bitmap);
		return new PointF(p.x + b.getWidth() / 2f, p.y + b.getHeight() / 2f);
	}

	protected static void tap(View view, PointF p) {
		drag(view, p, p);
	}

	protected static void drag(View view, PointF from, PointF to) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.x, from.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to.x, to.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to.x, to.y, 0));
		idle();
	}

	/** Captures the picture by a tap on the dial. */
	protected static void capture(ActivityMain main) {
		tap(graphics(main), point(graphics(main), "center"));
	}

	/**
	 * Turns the minute marker a quarter of the dial on, or back past minute 40, so that it stays in
	 * the hour the hour marker shows; answers the shift in milliseconds.
	 */
	protected static long dragMinuteAQuarter(DrawGraphics graphics) {
		int sign = Integer.parseInt(Functions.getDateTime(graphics.getTimeMilisec(), "mm")) < 40 ? 1 : -1;
		PointF center = point(graphics, "center");
		PointF knob = point(graphics, "minuteVisible");
		drag(graphics, knob, new PointF(center.x - sign * (knob.y - center.y), center.y + sign * (knob.x - center.x)));
		return sign * 15 * 60000L;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idleFor(long milisec) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milisec));
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	// Picks a spinner entry and lets the layout run, which calls the listener as a device does.
	protected static void select(Activity activity, int spinner, int position) {
		((Spinner) activity.findViewById(spinner)).setSelection(position);
		idle();
	}

	protected static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static CharSequence dialogTitle() {
		return shadowOf(dialog()).getTitle();
	}

	protected static void pickItem(int item) {
		shadowOf(dialog()).clickOnItem(item);
		idle();
	}

	protected static void pressButton(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	/** Types into the dialog's text field and confirms. */
	protected static void enter(String text) {
		((EditText) shadowOf(dialog()).getView()).setText(text);
		pressButton(AlertDialog.BUTTON_POSITIVE);
	}

	protected static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * An NTP server on 127.0.0.1 whose clock runs the given time ahead of this machine's; it
	 * answers a few requests, then stops.
	 */
	protected static int startNtpServerAhead(final long aheadMilisec) throws Exception {
		final DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		socket.setSoTimeout(60000);
		Thread server = new Thread(() -> {
			try {
				for (int i = 0; i < 5; i++) {
					DatagramPacket packet = new DatagramPacket(new byte[48], 48);
					socket.receive(packet);
					NtpV3Packet request = new NtpV3Impl();
					request.setDatagramPacket(packet);
					NtpV3Packet reply = new NtpV3Impl();
					reply.setMode(NtpV3Packet.MODE_SERVER);
					reply.setVersion(NtpV3Packet.VERSION_3);
					reply.setStratum(1);
					reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
					reply.setTransmitTime(TimeStamp.getNtpTime(System.currentTimeMillis() + aheadMilisec));
					DatagramPacket answer = reply.getDatagramPacket();
					answer.setSocketAddress(packet.getSocketAddress());
					socket.send(answer);
				}
			} catch (Exception e) {
				// stops with the test
			} finally {
				socket.close();
			}
		});
		server.setDaemon(true);
		server.start();
		return socket.getLocalPort();
	}
}
