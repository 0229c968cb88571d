/*
 * Robolectric tests of the settings screens: profile creation and choice, periods, timer, date
 * format, time source and NTP connection test, advanced camera and display options, language, help
 * and about, and the CSV export by mail. Many tests leave by the back key and reload the data
 * file, so they check what was saved, not only what is shown. The NTP tests use a local server or
 * a silent socket and poll the main looper for the toast.
 */
package sk.ixrirel.hurban.watch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.apache.commons.net.examples.ntp.SimpleNTPServer;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.List;

import sk.ixrirel.hurban.watch.activity.ActivityHelp;
import sk.ixrirel.hurban.watch.activity.ActivitySettings;
import sk.ixrirel.hurban.watch.activity.ActivitySettingsAdvanced;
import sk.ixrirel.hurban.watch.common.Functions;
import sk.ixrirel.hurban.watch.common.IOFunctions;
import sk.ixrirel.hurban.watch.data.Config;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;

public class ActivitySettingsTest extends WatchTestBase {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Leaves the settings as the back key does and loads what they saved, as a restart would. */
	private static void backAndRestart(ActivitySettings settings) {
		settings.onBackPressed();
		// Memory is emptied so the checks below see only what the file holds.
		StaticData.profiles.clear();
		IOFunctions.loadDataFile(RuntimeEnvironment.getApplication());
	}

	/** Runs the main looper until a toast shows, while the connection test waits for its answer. */
	private static void waitForToast() throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 s, leave the background query time to answer or time
		// out.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(50);
			idle();
		}
	}

	@Test
	public void createsAProfileRefusesItsNameTwiceAndPicksTheActiveOne() {
		ActivitySettings settings = start(ActivitySettings.class);

		click(settings, R.id.bSettingsCreateProfile);
		enter("Omega");
		assertEquals(2, StaticData.profiles.size());
		assertEquals(1, StaticData.actProfile);
		// The active-profile button shows the name in single quotes.
		assertEquals("'Omega'", text(settings, R.id.bSettingsActProfile));
		click(settings, R.id.bSettingsCreateProfile);
		enter("Omega");
		assertEquals(2, StaticData.profiles.size());
		assertEquals(string(R.string.profileAlreadyExist), ShadowToast.getTextOfLatestToast());

		click(settings, R.id.bSettingsActProfile);
		pickItem(0);
		assertEquals(0, StaticData.actProfile);
		assertEquals("'Default'", text(settings, R.id.bSettingsActProfile));
	}

	@Test
	public void aNewPeriodStartsOnlyAfterARecordInTheCurrentOne() {
		ActivitySettings settings = start(ActivitySettings.class);
		Profile profile = StaticData.profiles.get(0);

		// A new period is refused while the current one has no record, so actPeriod stays 0.
		click(settings, R.id.bSettingsNewPeriod);
		assertEquals(0, profile.actPeriod);
		profile.addRecord(-1, 1000, 1000, 0);
		click(settings, R.id.bSettingsNewPeriod);

		assertEquals(1, profile.actPeriod);
		assertEquals(string(R.string.newPeriodStarted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void timerDateFormatAndTimeSourceAreSavedOnBack() {
		ActivitySettings settings = start(ActivitySettings.class);

		click(settings, R.id.bCameraTrigger);
		// Item 2 selects the five-second timer; it is saved as 2.
		pickItem(2);
		assertEquals(string(R.string.cameraTimer5), text(settings, R.id.bCameraTrigger));
		click(settings, R.id.bDateFormat);
		pickItem(1);
		assertEquals(string(R.string.dateFormat2), text(settings, R.id.bDateFormat));
		click(settings, R.id.rbSettingsTimeNtp);
		assertEquals(string(R.string.connectionTestTitle), dialogTitle());
		// Declining the connection test still keeps NTP chosen, as the final state shows.
		pressButton(AlertDialog.BUTTON_NEGATIVE);
		click(settings, R.id.rbSettingsTimeLocal);
		assertFalse(StaticData.useNtp);
		click(settings, R.id.rbSettingsTimeNtp);
		pressButton(AlertDialog.BUTTON_NEGATIVE);
		backAndRestart(settings);

		// Switching the time source is reported to the main screen as RESULT_NTP_CHANGED.
		assertEquals(Config.RESULT_NTP_CHANGED, shadowOf(settings).getResultCode());
		assertEquals(2, StaticData.cameraTrigger);
		assertEquals(1, StaticData.selectedDateFormat);
		assertTrue(StaticData.useNtp);
	}

	@Test
	public void theConnectionTestAsksTheNtpServerThatWasSet() throws Exception {
		// A server on a free port, so the test has a real NTP answer to check.
		SimpleNTPServer server = new SimpleNTPServer(0);
		server.start();
		ActivitySettings settings = start(ActivitySettings.class);
		try {
			click(settings, R.id.bSettingsTimeSetNtp);
			enter("127.0.0.1:" + server.getPort());
			pressButton(AlertDialog.BUTTON_POSITIVE);
			waitForToast();

			assertEquals(string(R.string.connectionSuccessful), ShadowToast.getTextOfLatestToast());
			assertEquals("127.0.0.1:" + server.getPort(), text(settings, R.id.bSettingsTimeSetNtp));
			// The stored server must now give a time within a second of the local clock.
			assertNear("server time", System.currentTimeMillis(), Functions.getInternetTime(StaticData.ntpServer), 1000);
		} finally {
			server.stop();
		}
	}

	@Test
	public void theConnectionTestFailsWhereNoServerAnswers() throws Exception {
		// A bound UDP socket that never replies, so the query ends only on its timeout.
		DatagramSocket silent = new DatagramSocket(0);
		ActivitySettings settings = start(ActivitySettings.class);
		try {
			click(settings, R.id.bSettingsTimeSetNtp);
			enter("127.0.0.1:" + silent.getLocalPort());
			pressButton(AlertDialog.BUTTON_POSITIVE);
			// The screen is free at once; the result follows when the query gives up.
			assertEquals(0, ShadowToast.shownToastCount());
			waitForToast();
		} finally {
			silent.close();
		}

		assertEquals(string(R.string.connectionFailed), ShadowToast.getTextOfLatestToast());
		// An address with a port that is not a number yields -1.
		assertEquals(-1, Functions.getInternetTime("127.0.0.1:port"));
	}

	@Test
	public void advancedSettingsOfferTheCameraFocusModesAndTheThreeOptions() {
		ActivitySettings settings = start(ActivitySettings.class);
		click(settings, R.id.bAdvancedSettings);
		ActivitySettingsAdvanced advanced = started(settings, ActivitySettingsAdvanced.class);
		List<String> modes = StaticData.cameraFocusModes;

		click(advanced, R.id.bCameraFocusMode);
		// The dialog lists exactly the focus modes in StaticData, in the same order.
		assertArrayEquals(modes.toArray(), shadowOf(dialog()).getItems());
		pickItem(modes.size() - 1);
		// Each box is checked once from unchecked; all three must come back true after the reload.
		click(advanced, R.id.cbSAQuietMode);
		click(advanced, R.id.cbSAUseColors);
		click(advanced, R.id.cbSAUseSigns);
		advanced.onBackPressed();
		backAndRestart(settings);

		assertEquals(Activity.RESULT_OK, shadowOf(advanced).getResultCode());
		assertEquals(modes.get(modes.size() - 1), StaticData.actCameraFocusMode);
		assertTrue(StaticData.quietMode && StaticData.useTextColors && StaticData.useTimeSigns);
		settings = start(ActivitySettings.class);
		click(settings, R.id.bAdvancedSettings);
		advanced = started(settings, ActivitySettingsAdvanced.class);
		assertEquals(StaticData.actCameraFocusMode, text(advanced, R.id.bCameraFocusMode));
		assertTrue(((CheckBox) advanced.findViewById(R.id.cbSAUseSigns)).isChecked());
	}

	@Test
	public void slovakRelabelsTheScreenAndIsSaved() {
		ActivitySettings settings = start(ActivitySettings.class);

		click(settings, R.id.bLanguage);
		// Item 1 switches to Slovak: labels change at once and the code sk is saved.
		pickItem(1);

		assertEquals("Nastavenia", text(settings, R.id.tvSettingsTitle));
		assertEquals("Slovenčina", text(settings, R.id.bLanguage));
		backAndRestart(settings);
		assertEquals("sk", StaticData.selectedLanguage);
	}

	@Test
	public void helpShowsItsTextAndAboutTheVersion() {
		ActivitySettings settings = start(ActivitySettings.class);

		click(settings, R.id.bSettingsHelp);
		assertEquals(Config.ACTIVITY_HELP_REQUEST_CODE, shadowOf(settings).peekNextStartedActivityForResult().requestCode);
		ActivityHelp help = started(settings, ActivityHelp.class);
		assertEquals(string(R.string.helpText), text(help, R.id.tvHelpText));
		help.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());

		click(settings, R.id.bAbout);
		assertEquals("Watch Accuracy version 1.3.4", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void exportWritesTheCsvAndOffersItToAMailApp() throws Exception {
		// Export needs mounted external storage; the last test shows the failure toast without it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivitySettings settings = start(ActivitySettings.class);
		Profile profile = StaticData.profiles.get(0);
		long day = Config.DAY_MILISEC;
		// Period 0 holds offsets 0 and -1005 ms, period 1 holds 0 and +500 ms, each pair a day
		// apart.
		profile.addRecord(-1, 0, 0, 0);
		profile.addRecord(-1, day, day - 1005, 0);
		profile.addRecord(-1, 2 * day, 2 * day, 1);
		profile.addRecord(-1, 3 * day, 3 * day + 500, 1);

		click(settings, R.id.bSettingsSendEmail);
		enter("me@example.com");

		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] {"me@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		File csv = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "WatchAccuracy"), csv.getParentFile());
		List<String> lines = Files.readAllLines(csv.toPath());
		// A header line plus one line per record.
		assertEquals(5, lines.size());
		assertTrue(lines.get(0), lines.get(0).startsWith("\"Local time\";"));
		// The 1005 ms lost shows as 1.005 and the 500 ms gained as -0.500, each on both rows of
		// its period, with the period number last.
		assertTrue(lines.get(1), lines.get(1).endsWith("\"\";\"1.005\";\"\";\"0\";"));
		assertTrue(lines.get(2), lines.get(2).endsWith("\"1.005\";\"\";\"local\";\"0\";"));
		assertTrue(lines.get(3), lines.get(3).endsWith("\"\";\"-0.500\";\"\";\"1\";"));
		assertTrue(lines.get(4), lines.get(4).endsWith("\"-0.500\";\"\";\"local\";\"1\";"));
		// The address entered for the export is kept in StaticData.
		assertEquals("me@example.com", StaticData.exportEmail);
	}

	@Test
	public void exportFailsWhenTheStorageIsNotMounted() {
		ActivitySettings settings = start(ActivitySettings.class);

		click(settings, R.id.bSettingsSendEmail);

		assertEquals(string(R.string.exportFailed), ShadowToast.getTextOfLatestToast());
	}
}
