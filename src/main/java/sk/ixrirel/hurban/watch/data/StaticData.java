package sk.ixrirel.hurban.watch.data;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Trieda so staticky premennymi ktory ak sa naka premenna pouzije v nive z
 * aktivit, tak zostavaju stale rovnaky a nestrati sa ich aktualna hodnota.
 */
public class StaticData {

	// Map na vsetky znacky hodiniek
	public static HashMap<Integer, String> appBrandsMap = new HashMap<Integer, String>();

	// Verzia dat
	public static String dataFileVersion = "0";

	// Nacitane profily:
	public static List<Profile> profiles = new ArrayList<Profile>();
	/**
	 * Static fields here live as long as the process and are shared by every activity. This is an
	 * index into profiles and starts at 0 even while profiles is empty.
	 */
	public static int actProfile = 0;// Aktivny profil

	public static String selectedLanguage = Config.LANGUAGE_CODE_EN; // Ulozeny
																		// jazyk
	public static int selectedDateFormat = 0;

	/**
	 * Kept apart from appBrandsMap.
	 */
	public static Map<Integer, String> newBrandsMap = new HashMap<Integer, String>();// Hash
																						// map,
																						// ktory
																						// ukladame
																						// nove
																						// hadinky

	// Nastavenia aplikacie:
	public static boolean useNtp = false; // pouzit internet ako zdroj casu
	public static String ntpServer = Config.DEFAULT_NTP_SERVER;// Ulozeny NTP
																// server
	public static int cameraTrigger = 0;
	public static boolean quietMode = false;
	public static boolean useTextColors = false;
	public static boolean useTimeSigns = false;// Zobrazovat znamienko pri
												// stopkach

	public static String actCameraFocusMode = null;// Aktualny focus mod kamery

	// Email pre export
	public static String exportEmail = null;

	/**
	 * Both start as null, so readers must handle the unset case.
	 */
	public static Camera.Size bestPictureSize = null;
	public static List<String> cameraFocusModes = null;

}
