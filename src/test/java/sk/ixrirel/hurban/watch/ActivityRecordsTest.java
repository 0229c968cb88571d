/*
 * Robolectric tests of the records list: rows ordered newest first with their daily variation and
 * the average, the profile spinner, deletion by long press with the result code it returns, and
 * the detail screen opened by a tap. Each test builds three records a day apart in the first of
 * two saved profiles.
 */
package sk.ixrirel.hurban.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import sk.ixrirel.hurban.watch.activity.ActivityRecordDetail;
import sk.ixrirel.hurban.watch.activity.ActivityRecords;
import sk.ixrirel.hurban.watch.common.Functions;
import sk.ixrirel.hurban.watch.data.Config;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;

public class ActivityRecordsTest extends WatchTestBase {

	/**
	 * One day in milliseconds, used as the spacing of the records.
	 */
	private static final long DAY = Config.DAY_MILISEC;

	/** Three records a day apart; the watch gains 2 s, then loses 4 s. */
	private static ActivityRecords startWithThreeRecords() {
		// The records go to the returned profile, the first one, which stays active.
		Profile profile = saveProfiles("Seiko", "Omega");
		profile.addRecord(-1, DAY, DAY, 0);
		// Offsets are 0, +2000 and -2000 ms, so a day gains 2 s and the next day loses 4 s; the
		// average of +2 and -4 is a loss of 1 s.
		profile.addRecord(-1, 2 * DAY, 2 * DAY + 2000, 0);
		profile.addRecord(-1, 3 * DAY, 3 * DAY - 2000, 0);
		save();
		return start(ActivityRecords.class);
	}

	private static ListView list(Activity records) {
		return (ListView) records.findViewById(R.id.lvProfilesRecords);
	}

	private static String row(Activity records, int position) {
		return (String) list(records).getItemAtPosition(position);
	}

	private static void longPress(Activity records, int position) {
		ListView list = list(records);
		// The long press is fired on the listener directly and then confirmed in its dialog.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, list.getItemIdAtPosition(position));
		pressButton(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void listsTheNewestFirstWithTheVariationsAndTheirAverage() {
		ActivityRecords records = startWithThreeRecords();

		assertEquals(3, list(records).getCount());
		assertEquals("3: " + Functions.getDateTime(3 * DAY, "dd.MM.yyyy") + "  L  Loses 4.0s per day", row(records, 0));
		assertEquals("2: " + Functions.getDateTime(2 * DAY, "dd.MM.yyyy") + "  L  Gains 2.0s per day", row(records, 1));
		// The oldest row has no earlier record and shows the new-measurement text instead of a
		// variation.
		assertTrue(row(records, 2), row(records, 2).endsWith(string(R.string.newMeasurement)));
		assertEquals("Loses 1.0s per day", ((TextView) records.findViewById(R.id.tvRecordsAverageVariationBody)).getText().toString());
	}

	@Test
	public void theProfileSpinnerSwitchesTheProfile() {
		ActivityRecords records = startWithThreeRecords();

		select(records, R.id.spProfilesSelection, 1);

		assertEquals(1, StaticData.actProfile);
		// The second profile has no records, so the list becomes empty.
		assertEquals(0, list(records).getCount());
	}

	@Test
	public void aLongPressDeletesAndTheNewestGoneReturnsFour() {
		ActivityRecords records = startWithThreeRecords();
		Profile profile = StaticData.profiles.get(0);

		// Deleting row 1, record 2, leaves the records at one and three days, and returns
		// RESULT_OK as the newest is kept.
		longPress(records, 1);
		assertEquals(2, profile.records.size());
		assertEquals(2 * DAY, profile.records.get(0).localTimeMilisec + DAY);
		records.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(records).getResultCode());

		records = Robolectric.buildActivity(ActivityRecords.class).setup().get();
		// Deleting row 0, the newest record, makes the back key return RESULT_LAST_RECORD_DELETED.
		longPress(records, 0);
		records.onBackPressed();
		assertEquals(1, StaticData.profiles.get(0).records.size());
		assertEquals(Config.RESULT_LAST_RECORD_DELETED, shadowOf(records).getResultCode());
	}

	@Test
	public void aTapOnTheTopRowShowsTheNewestRecord() {
		ActivityRecords records = startWithThreeRecords();

		list(records).performItemClick(null, 0, list(records).getItemIdAtPosition(0));
		assertEquals(Config.ACTIVITY_RECORD_DETAILS_REQUEST_CODE, shadowOf(records).peekNextStartedActivityForResult().requestCode);
		ActivityRecordDetail detail = started(records, ActivityRecordDetail.class);

		assertTrue(row(records, 0), row(records, 0).startsWith("3: "));
		assertEquals("Record no. 3", ((TextView) detail.findViewById(R.id.tvRecordDetailsTitle)).getText().toString());
		assertEquals(Functions.getDateTime(3 * DAY, "dd/MM/yyyy HH:mm:ss.SSS"), ((TextView) detail.findViewById(R.id.tvRDLocalTimeBody)).getText().toString());
		// Records saved with -1 as internet time show the not-available text.
		assertEquals(string(R.string.notAvailable), ((TextView) detail.findViewById(R.id.tvRDInternetTimeBody)).getText().toString());
	}
}
