/*
 * Checks that the dial markers, set to one local time, read that time back within one second on
 * each dial type 0 to 5 of the first profile.
 */
package sk.ixrirel.hurban.watch;

import org.junit.Test;

import java.util.Calendar;

import sk.ixrirel.hurban.watch.data.StaticData;
import sk.ixrirel.hurban.watch.graphics.DrawGraphics;

public class DrawGraphicsTest extends WatchTestBase {

	@Test
	public void markersSetAtALocalTimeReadItBackOnEveryDialType() {
		DrawGraphics graphics = graphics(startMain());
		Calendar calendar = Calendar.getInstance();
		calendar.set(2026, Calendar.DECEMBER, 16, 23, 59, 55);
		// Cleared so that the expected time is a whole second.
		calendar.set(Calendar.MILLISECOND, 0);
		long localTime = calendar.getTimeInMillis();

		for (int type = 0; type <= 5; type++) {
			StaticData.profiles.get(0).type = type;
			graphics.showHandlersAndSetTime(localTime);
			assertNear("type " + type, localTime, graphics.getTimeMilisec(), 1000);
		}
	}
}
