/*
 * Robolectric tests of the profiles screen: adding, renaming and removing profiles, the spinners
 * and dialogs that fill type, brand, winding, model and note, a user-added brand, and the profile
 * image taken by the next capture. Each test starts from the StaticData set up by WatchTestBase,
 * and some pass data to the main screen through the saved file.
 */
package sk.ixrirel.hurban.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import sk.ixrirel.hurban.watch.activity.ActivityMain;
import sk.ixrirel.hurban.watch.activity.ActivityProfiles;
import sk.ixrirel.hurban.watch.activity.ActivityRecords;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;

public class ActivityProfilesTest extends WatchTestBase {

	@Test
	public void addsAndRenamesProfilesButRefusesADuplicateName() {
		ActivityProfiles profiles = start(ActivityProfiles.class);

		click(profiles, R.id.bProfilesAdd);
		enter("Omega");
		assertEquals(2, StaticData.profiles.size());
		// A new profile is appended and becomes the active one at index 1.
		assertEquals(1, StaticData.actProfile);
		click(profiles, R.id.bProfilesChangeName);
		enter("Default");
		// Renaming to an existing name is refused with a toast and the name stays unchanged.
		assertEquals(string(R.string.profileAlreadyExist), ShadowToast.getTextOfLatestToast());
		assertEquals("Omega", StaticData.profiles.get(1).name);
		click(profiles, R.id.bProfilesChangeName);
		enter("Speedmaster");

		assertEquals("Speedmaster", StaticData.profiles.get(1).name);
		assertEquals("Speedmaster", ((Spinner) profiles.findViewById(R.id.spProfilesSelection)).getSelectedItem());
	}

	@Test
	public void removesAProfileButNeverTheLast() {
		saveProfiles("Seiko", "Omega");
		ActivityProfiles profiles = start(ActivityProfiles.class);

		click(profiles, R.id.bProfilesRemove);
		pressButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, StaticData.profiles.size());
		assertEquals("Omega", StaticData.profiles.get(0).name);
		// Removing the only remaining profile is refused with a toast.
		click(profiles, R.id.bProfilesRemove);

		assertEquals(1, StaticData.profiles.size());
		assertEquals(string(R.string.cannotRemoveLastProfile), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void keepsTypeBrandWindingModelAndNoteInTheProfile() {
		ActivityProfiles profiles = start(ActivityProfiles.class);
		Profile profile = StaticData.profiles.get(0);

		select(profiles, R.id.spProfilesType, 4);
		// The brand spinner's position maps to the key whose name appBrandsMap returns.
		select(profiles, R.id.spProfilesBrand, 2);
		select(profiles, R.id.spProfilesWinding, 1);
		click(profiles, R.id.tvProfilesModelHeader);
		assertEquals(string(R.string.profileModel), dialogTitle());
		enter("SKX007");
		click(profiles, R.id.tvProfilesNoteBody);
		enter("Service 2024");

		assertEquals(4, profile.type);
		assertEquals("Casio", StaticData.appBrandsMap.get(profile.brand));
		assertEquals(1, profile.wound);
		assertEquals("SKX007", profile.model);
		assertEquals("Service 2024", profile.description);
	}

	@Test
	public void openingAndRenamingKeepTypeBrandAndWinding() {
		Profile saved = saveProfiles("Seamaster");
		// Values set directly and saved, so the screen must read them back, and a rename must not
		// reset them.
		saved.type = 4;
		saved.brand = 8;
		saved.wound = 2;
		save();
		ActivityProfiles profiles = start(ActivityProfiles.class);
		Profile profile = StaticData.profiles.get(0);
		assertEquals(4, profile.type);
		assertEquals("Omega", StaticData.appBrandsMap.get(profile.brand));
		assertEquals(2, profile.wound);

		click(profiles, R.id.bProfilesChangeName);
		enter("Aqua Terra");

		assertEquals("Aqua Terra", profile.name);
		assertEquals(4, profile.type);
		assertEquals(8, profile.brand);
		assertEquals(2, profile.wound);
	}

	@Test
	public void otherBrandAddsANewBrandOnce() {
		ActivityProfiles profiles = start(ActivityProfiles.class);
		// Position size+1 follows all the built-in brands and is the entry for another brand.
		int otherBrand = StaticData.appBrandsMap.size() + 1;

		select(profiles, R.id.spProfilesBrand, otherBrand);
		enter("Seiko");
		// A name already among the built-in brands is refused and nothing is added to
		// newBrandsMap.
		assertEquals(string(R.string.brandAlreadyExist), ShadowToast.getTextOfLatestToast());
		assertTrue(StaticData.newBrandsMap.isEmpty());
		select(profiles, R.id.spProfilesBrand, otherBrand);
		enter("Hurban");

		// The first user brand gets key 10000, is stored in the profile and selected in the
		// spinner.
		assertEquals("Hurban", StaticData.newBrandsMap.get(10000));
		assertEquals(10000, StaticData.profiles.get(0).brand);
		assertEquals("Hurban", ((Spinner) profiles.findViewById(R.id.spProfilesBrand)).getSelectedItem());
	}

	@Test
	public void theNextPhotoBecomesTheProfileImageUntilItIsRemoved() {
		ActivityProfiles profiles = start(ActivityProfiles.class);
		click(profiles, R.id.ivProfiles);
		// Item 0 marks the profile so that the next capture saves its picture as the profile
		// image.
		pickItem(0);
		profiles.onBackPressed();
		save();
		ActivityMain main = startMain();

		capture(main);
		Profile profile = StaticData.profiles.get(0);
		assertFalse(profile.setupNextImage);
		assertEquals(string(R.string.imageSaved), ShadowToast.getTextOfLatestToast());
		File image = new File(profile.imageName);
		assertTrue(image.isFile());

		// A fresh screen is built, since the first one has finished.
		profiles = Robolectric.buildActivity(ActivityProfiles.class).setup().get();
		click(profiles, R.id.ivProfiles);
		// Item 1 removes the image: the name is cleared and the file deleted.
		pickItem(1);
		assertNull(profile.imageName);
		assertFalse(image.exists());
	}

	@Test
	public void showRecordsSavesAndOpensTheRecords() {
		ActivityProfiles profiles = start(ActivityProfiles.class);
		click(profiles, R.id.bProfilesAdd);
		enter("Omega");

		click(profiles, R.id.bShowRecords);
		started(profiles, ActivityRecords.class);

		// Clearing memory before startMain shows that opening the records saved the new profile to
		// the file.
		StaticData.profiles.clear();
		startMain();
		assertEquals("Omega", StaticData.profiles.get(1).name);
	}

	@Test
	public void aSquarePictureBecomesTheProfileImageToo() {
		// With a square picture the capture must still save a profile image.
		pictureSizes("480x480");
		ActivityProfiles profiles = start(ActivityProfiles.class);
		click(profiles, R.id.ivProfiles);
		pickItem(0);
		profiles.onBackPressed();
		save();

		capture(startMain());

		assertEquals(string(R.string.imageSaved), ShadowToast.getTextOfLatestToast());
		assertTrue(new File(StaticData.profiles.get(0).imageName).isFile());
	}
}
