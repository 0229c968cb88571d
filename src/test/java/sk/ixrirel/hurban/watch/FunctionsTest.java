/*
 * Unit tests of the time arithmetic in Functions: drift per day from two readings, the average
 * drift over a period's records, the drift of the active profile's last two records, and durations
 * as text.
 */
package sk.ixrirel.hurban.watch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import sk.ixrirel.hurban.watch.common.Functions;
import sk.ixrirel.hurban.watch.data.Config;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;

public class FunctionsTest {

	private static final long DAY = Config.DAY_MILISEC;

	@Test
	public void variationIsScaledToADayAndZeroForOneInstant() {
		// 12 h apart, the watch falls from 2 s to 5 s behind: 6 s per day
		assertEquals(6000, Functions.computeVariationPerDay(-2000, 0, DAY / 2 - 5000, DAY / 2));
		// Both readings are at 1000, so the span is zero and the drift is 0.
		assertEquals(0, Functions.computeVariationPerDay(0, 1000, 5000, 1000));
	}

	@Test
	public void averageTakesThePeriodsNeighboursByInternetTimeOnlyWhenBothHaveIt() {
		Profile profile = new Profile(0, "Default", 0, -1, null, null, 0, null, false, 0);
		profile.addRecord(1000, 0, 0, 0);
		// the phone runs 50 s fast against the internet here, which the pair by internet time ignores
		profile.addRecord(DAY + 1000, DAY + 50000, DAY - 3000, 0);
		// This record has no internet time (-1), so the second-to-third pair is measured by local
		// time.
		profile.addRecord(-1, 2 * DAY + 50000, 2 * DAY + 50000 - 5000, 0);
		// This record is in period 1, so it stays out of period 0's average, and alone it makes
		// period 1's average 0.
		profile.addRecord(-1, 3 * DAY, 0, 1);

		// 3 s by internet time, then 5 s - 53 s = -48 s by local time
		assertEquals((3000 - 48000) / 2, Functions.computeAverageVariation(profile.records, 0));
		assertEquals(0, Functions.computeAverageVariation(profile.records, 1));
	}

	@Test
	public void actualVariationNeedsTheLastTwoRecordsInTheActivePeriod() {
		Profile profile = new Profile(0, "Default", 0, -1, null, null, 0, null, false, 0);
		// The actual variation is read from the active profile in StaticData, so the test puts its
		// own profile there.
		StaticData.profiles.clear();
		StaticData.profiles.add(profile);
		StaticData.actProfile = 0;
		profile.addRecord(-1, 0, 0, 0);
		profile.addRecord(-1, DAY, DAY + 2000, 0);
		assertEquals(-2000, Functions.computeActualVariationFromRecords());

		profile.actPeriod = 1;
		profile.addRecord(-1, 2 * DAY, 2 * DAY, 1);
		// Period 1 holds a single record, so there is no pair and the result is 0.
		assertEquals(0, Functions.computeActualVariationFromRecords());
	}

	@Test
	public void durationsReadAsTextWithoutSign() {
		assertEquals("0.4s", Functions.getTimeAbsDurationWithText(-450, true));
		assertEquals("0.0s", Functions.getTimeAbsDurationWithText(0, true));
		// 3723456 ms is 1h 2m 3.456s; tenths are cut, not rounded, just as -450 gives 0.4s.
		assertEquals("1h 2m 3.4s", Functions.getTimeAbsDurationWithText(3723456, true));
		// With false the tenths are dropped: 125300 ms reads 2m 5s.
		assertEquals("2m 5s", Functions.getTimeAbsDurationWithText(-125300, false));
	}
}
