/*
 * Robolectric tests that drive the main screen through WatchTestBase helpers: start it, capture,
 * tap and drag the overlay's icons, and read the drawn text. They cover startup with default or
 * saved profiles, capture directly and after the timer, marker and picture dragging, saving with
 * its rewrite and short-interval prompts, restart, profile choice, the settings round trip and an
 * NTP server running ahead. StaticData is shared static state, so each test sets what it needs
 * before startMain loads the saved file.
 */
package sk.ixrirel.hurban.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.PointF;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import sk.ixrirel.hurban.watch.activity.ActivityMain;
import sk.ixrirel.hurban.watch.activity.ActivityRecords;
import sk.ixrirel.hurban.watch.activity.ActivitySettings;
import sk.ixrirel.hurban.watch.common.Functions;
import sk.ixrirel.hurban.watch.data.Config;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;
import sk.ixrirel.hurban.watch.graphics.DrawGraphics;

public class ActivityMainTest extends WatchTestBase {

	/**
	 * Taps the overlay's save icon, located by the icon helper from the two names given.
	 */
	private static void tapSave(DrawGraphics graphics) {
		tap(graphics, icon(graphics, "pSave", "bIconSave"));
	}

	@Test
	public void startsWithADefaultProfileAndTheDialReady() {
		ActivityMain main = startMain();

		assertEquals(1, StaticData.profiles.size());
		assertEquals("Default", StaticData.profiles.get(0).name);
		assertEquals(Config.appState.READY, main.processState);
		String screen = draw(graphics(main));
		assertTrue(screen, screen.contains("Profile: Default"));
		assertTrue(screen, screen.contains(string(R.string.infoText1_1)));
	}

	@Test
	public void startsWithTheSavedProfilesAndRecords() {
		saveProfiles("Seiko", "Omega");
		// Record order is internet, local, watch time, period: local 5000, watch 4000, no internet
		// time.
		StaticData.profiles.get(1).addRecord(-1, 5000, 4000, 0);
		StaticData.actProfile = 1;
		save();
		// Clearing memory forces startMain to take both profiles and the record from the saved
		// file.
		StaticData.profiles.clear();

		ActivityMain main = startMain();

		assertEquals(2, StaticData.profiles.size());
		assertEquals(1, StaticData.actProfile);
		Profile.Record record = StaticData.profiles.get(1).records.get(0);
		assertEquals(5000, record.localTimeMilisec);
		assertEquals(4000, record.watchTimeMilisec);
		assertTrue(draw(graphics(main)).contains("Profile: Omega"));
	}

	@Test
	public void aTapOnTheDialCapturesWithTheMarkersAtLocalTime() {
		ActivityMain main = startMain();
		long now = System.currentTimeMillis();

		capture(main);

		assertEquals(Config.appState.CAPTURED, main.processState);
		long watchTime = graphics(main).getTimeMilisec();
		// The markers start at the capture's local time; 2000 ms covers the gap between now and
		// the shutter.
		assertNear("watch time", now, watchTime, 2000);
		String screen = draw(graphics(main));
		assertTrue(screen, screen.contains(Functions.getDateTime(watchTime, "HH:mm:ss")));
	}

	@Test
	public void theThreeSecondTimerCapturesAfterItsCountdown() {
		// Trigger 1 makes the capture go through the countdown: 3.5s shows at once, nothing
		// happens after 3000 ms and the picture is taken by 3500 ms.
		StaticData.cameraTrigger = 1;
		saveProfiles("Default");
		ActivityMain main = startMain();

		capture(main);
		assertEquals(Config.appState.READY, main.processState);
		assertTrue(draw(graphics(main)).contains("3.5s"));
		idleFor(3000);
		assertEquals(Config.appState.READY, main.processState);
		idleFor(500);

		assertEquals(Config.appState.CAPTURED, main.processState);
	}

	@Test
	public void draggingTheMinuteMarkerChangesTheWatchTime() {
		ActivityMain main = startMain();
		capture(main);
		DrawGraphics graphics = graphics(main);
		long before = graphics.getTimeMilisec();

		long shift = dragMinuteAQuarter(graphics);

		// Moving the minute marker by a quarter should move the watch time by the returned shift,
		// within a second.
		assertNear("watch time change", shift, graphics.getTimeMilisec() - before, 1000);
	}

	@Test
	public void movingThePictureShiftsTheDialByAThirdOfTheDragAfterThePictureSizeChanged() {
		// The first capture uses a 1920x1080 picture; the restart then initialises the camera with
		// an 800x600 one.
		pictureSizes("1920x1080");
		ActivityMain main = startMain();
		DrawGraphics graphics = graphics(main);
		capture(main);
		PointF move = icon(graphics, "pMoveR", "bIconMoveR");
		drag(graphics, move, new PointF(move.x, move.y + 30));
		pictureSizes("800x600");
		tap(graphics, icon(graphics, "pRestart", "bIconRestart"));
		capture(main);
		PointF center = new PointF(point(graphics, "center").x, point(graphics, "center").y);

		// A drag of 30 and 60 px is expected to move the dial centre by 10 and 20 px, a third of
		// the drag.
		drag(graphics, move, new PointF(move.x + 30, move.y + 60));

		assertEquals(center.x + 10, point(graphics, "center").x, 0.5f);
		assertEquals(center.y + 20, point(graphics, "center").y, 0.5f);
	}

	@Test
	public void saveStoresTheReadingAndASecondSaveAsksToRewrite() {
		ActivityMain main = startMain();
		capture(main);
		DrawGraphics graphics = graphics(main);
		long shift = dragMinuteAQuarter(graphics);

		tapSave(graphics);

		List<Profile.Record> records = StaticData.profiles.get(0).records;
		assertEquals(1, records.size());
		assertEquals(graphics.getTimeMilisec(), records.get(0).watchTimeMilisec);
		// Because the markers began at local time, the saved watch minus local time equals the
		// drag's shift.
		assertNear("watch minus local time", shift, records.get(0).watchTimeMilisec - records.get(0).localTimeMilisec, 2000);
		// With NTP off no internet time is stored, only -1.
		assertEquals(-1, records.get(0).internetTimeMilisec);
		assertTrue(draw(graphics).contains(string(R.string.averageVariation)));

		// Saving the same capture again asks to rewrite, and confirming replaces rather than adds
		// a record.
		tapSave(graphics);
		assertEquals(string(R.string.rewriteRecordTitle), dialogTitle());
		pressButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, records.size());
	}

	@Test
	public void aSaveWithinFifteenMinutesOfTheLastRecordAsksToConfirm() {
		long now = System.currentTimeMillis();
		// A record one minute old puts the next save inside the fifteen-minute window.
		saveProfiles("Default").addRecord(-1, now - 60000, now - 60000, 0);
		save();
		ActivityMain main = startMain();
		capture(main);
		DrawGraphics graphics = graphics(main);

		tapSave(graphics);
		assertEquals(string(R.string.shortIntervalConfirmTitle), dialogTitle());
		// The negative button cancels the save; a second try confirmed with the positive button
		// adds the record.
		pressButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, StaticData.profiles.get(0).records.size());

		tapSave(graphics);
		pressButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, StaticData.profiles.get(0).records.size());
	}

	@Test
	public void restartGoesBackToTheLivePreview() {
		ActivityMain main = startMain();
		capture(main);
		DrawGraphics graphics = graphics(main);

		tap(graphics, icon(graphics, "pRestart", "bIconRestart"));

		assertEquals(Config.appState.READY, main.processState);
		assertTrue(draw(graphics).contains(string(R.string.infoText1_1)));
		capture(main);
		assertEquals(Config.appState.CAPTURED, main.processState);
	}

	@Test
	public void theProfileIconPicksTheActiveProfile() {
		saveProfiles("Seiko", "Omega");
		ActivityMain main = startMain();
		DrawGraphics graphics = graphics(main);

		tap(graphics, icon(graphics, "pProfile", "bIconProfile"));
		assertEquals(string(R.string.profileSelection), dialogTitle());
		pickItem(1);

		assertEquals(1, StaticData.actProfile);
		assertTrue(draw(graphics).contains("Profile: Omega"));
	}

	@Test
	public void optionsOpenSettingsAndADeletedLastRecordIsTakenUp() {
		long now = System.currentTimeMillis();
		Profile profile = saveProfiles("Default");
		// Two records a day apart, the second 4000 ms ahead; the saved capture becomes the third.
		profile.addRecord(-1, now - 2 * Config.DAY_MILISEC, now - 2 * Config.DAY_MILISEC, 0);
		profile.addRecord(-1, now - Config.DAY_MILISEC, now - Config.DAY_MILISEC + 4000, 0);
		save();
		ActivityMain main = startMain();
		DrawGraphics graphics = graphics(main);
		capture(main);
		tapSave(graphics);
		profile = StaticData.profiles.get(0);
		assertEquals(3, profile.records.size());

		tap(graphics, icon(graphics, "pOptions", "bIconOptions"));
		ShadowActivity.IntentForResult toSettings = shadowOf(main).peekNextStartedActivityForResult();
		assertEquals(Config.ACTIVITY_SETTINGS_REQUEST_CODE, toSettings.requestCode);
		ActivitySettings settings = started(main, ActivitySettings.class);
		click(settings, R.id.bSettingsRecords);
		ShadowActivity.IntentForResult toRecords = shadowOf(settings).peekNextStartedActivityForResult();
		ActivityRecords records = started(settings, ActivityRecords.class);
		ListView list = (ListView) records.findViewById(R.id.lvProfilesRecords);
		// Row 0 of the records list is the newest record, the one just saved.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getItemIdAtPosition(0));
		pressButton(AlertDialog.BUTTON_POSITIVE);
		records.onBackPressed();
		// Results are handed back by hand, innermost screen first, so each parent sees its child's
		// result code.
		shadowOf(settings).receiveResult(toRecords.intent, shadowOf(records).getResultCode(), null);
		settings.onBackPressed();
		assertEquals(Config.RESULT_LAST_RECORD_DELETED, shadowOf(settings).getResultCode());
		shadowOf(main).receiveResult(toSettings.intent, shadowOf(settings).getResultCode(), null);

		// Only the two older records remain, and the overlay's average comes from them as -4000.
		assertEquals(2, profile.records.size());
		assertFalse(profile.actRecordSaved);
		long averageVariation = ReflectionHelpers.getField(graphics, "averageVariation");
		assertEquals(-4000L, averageVariation);
		assertTrue(graphics.touchEnabled);
	}

	@Test
	public void recordsTakeTheServersTimeWhenItRunsAnHourAhead() throws Exception {
		StaticData.useNtp = true;
		// The helper's server answers an hour ahead, so the offset measured at startup is about
		// one hour.
		StaticData.ntpServer = "127.0.0.1:" + startNtpServerAhead(HOUR);
		saveProfiles("Default");
		ActivityMain main = startMain();
		capture(main);

		tapSave(graphics(main));

		Profile.Record record = StaticData.profiles.get(0).records.get(0);
		assertNear("internet minus local time", HOUR, record.internetTimeMilisec - record.localTimeMilisec, 1000);
	}
}
