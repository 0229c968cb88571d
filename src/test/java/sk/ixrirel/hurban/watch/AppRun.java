package sk.ixrirel.hurban.watch;

import org.junit.Test;

import sk.ixrirel.hurban.watch.activity.ActivityMain;
import sk.ixrirel.hurban.watch.graphics.DrawGraphics;

/**
 * Starts the app's launcher screen under Robolectric, the host here, and goes through start,
 * capture, reading the hands and save, printing what the screen shows after each step. Run with
 * mvn -B test -Dtest=AppRun (the plain test run leaves it out).
 */
public class AppRun extends WatchTestBase {

	private static void show(String step, ActivityMain main) {
		System.out.println("== " + step + " (state " + main.processState + ")");
		System.out.println(draw(graphics(main)));
	}

	@Test
	public void run() {
		ActivityMain main = startMain();
		show("start", main);
		DrawGraphics graphics = graphics(main);

		capture(main);
		show("capture: a tap on the dial", main);

		dragMinuteAQuarter(graphics);
		show("reading: the minute marker dragged a quarter of the dial", main);

		tap(graphics, icon(graphics, "pSave", "bIconSave"));
		show("save", main);
	}
}
