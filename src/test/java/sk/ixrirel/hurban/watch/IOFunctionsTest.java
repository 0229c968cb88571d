/*
 * Round trips of IOFunctions through the app's private files under Robolectric. The first test
 * changes the settings and each non-default profile field, saves, loads and compares the values.
 * The second replaces a records file with hand-written lines, some of them broken, and counts what
 * loads.
 */
package sk.ixrirel.hurban.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import sk.ixrirel.hurban.watch.common.IOFunctions;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;

public class IOFunctionsTest extends WatchTestBase {

	@Test
	public void everySettingAndProfileFieldComesBack() {
		Context context = RuntimeEnvironment.getApplication();
		StaticData.exportEmail = "me@example.com";
		StaticData.actCameraFocusMode = "macro";
		// Profile 1's brand points at this added brand, so both the map entry and the id have to
		// come back.
		StaticData.newBrandsMap.put(10000, "Hurban");
		saveProfiles("Seiko", "Omega");
		Profile omega = StaticData.profiles.get(1);
		omega.type = 4;
		omega.brand = 10000;
		omega.model = "Speedmaster";
		// A value that holds '=' has to come back whole.
		omega.description = "a=b";
		omega.imageName = "/images/1.png";
		omega.showSmallSecondPreview = true;
		omega.smallSecondXOffsetPerc = 0.5f;
		omega.addRecord(1500, 1000, 900, 0);
		// Active profile 1 is saved too, and the load must not fall back to 0.
		StaticData.actProfile = 1;
		IOFunctions.saveDataFile(context);

		IOFunctions.loadDataFile(context);

		assertEquals("me@example.com", StaticData.exportEmail);
		assertEquals("macro", StaticData.actCameraFocusMode);
		assertEquals("Hurban", StaticData.newBrandsMap.get(10000));
		assertEquals(1, StaticData.actProfile);
		Profile loaded = StaticData.profiles.get(1);
		assertEquals(4, loaded.type);
		assertEquals(10000, loaded.brand);
		assertEquals("Speedmaster", loaded.model);
		assertEquals("a=b", loaded.description);
		assertEquals("/images/1.png", loaded.imageName);
		assertTrue(loaded.showSmallSecondPreview);
		assertEquals(0.5f, loaded.smallSecondXOffsetPerc, 0);
		assertEquals(1500, loaded.records.get(0).internetTimeMilisec);
		// Profile 0 keeps false, so one profile's flag does not spread to the others.
		assertFalse(StaticData.profiles.get(0).showSmallSecondPreview);
	}

	@Test
	public void recordLinesWithoutFourFieldsAreSkipped() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		saveProfiles("Seiko");
		// Replaces profile 0's records file with hand-written lines.
		try (FileOutputStream records = context.openFileOutput("profile_0_records.txt", Context.MODE_PRIVATE)) {
			// Only two lines have four fields; the three-field line and the empty line are
			// dropped, which leaves 2 records, the second with local time 5 from its second field.
			records.write("1 2 3 0\n1 2 3\n\n4 5 6 0\n".getBytes());
		}

		IOFunctions.loadDataFile(context);

		assertEquals(2, StaticData.profiles.get(0).records.size());
		assertEquals(5, StaticData.profiles.get(0).records.get(1).localTimeMilisec);
	}
}
