/*
 * Holds the app's fixed settings as public static constants: timing periods, record and profile
 * limits, activity request and result codes, date and time patterns, language codes, bitmap
 * configurations and watch-type numbers. No mutable state lives here; StaticData keeps the values
 * that change at run time.
 */
package sk.ixrirel.hurban.watch.data;

import android.graphics.Bitmap;

public class Config {

	// Camera trigger period in miliseconds
	public static final int CAMERA_TRIGGER_PERIOD = 500;

	// Time repaint period in miliseconds
	public static final int TIME_REPAINT_PERIOD = 100;

	// Hranica zmeny
	public static final long DAY_MILISEC = 24 * 60 * 60 * 1000;
	/**
	 * The day length is computed in int arithmetic as 86,400,000, which fits in an int, before
	 * widening to long; half of it is 43,200,000 ms, or 12 hours.
	 */
	public static final long HALF_DAY_MILISEC = DAY_MILISEC / 2;

	public static final String LEAD_SIGN = "+";
	public static final String DELAY_SIGN = "-";

	public static final int TEXT_CAMERA_TRIGGER_SIZE_MULTIPLIER = 3;

	/**
	 * Profile starts its smallSecondXOffsetPerc and smallSecondYOffsetPerc fields from these two
	 * defaults.
	 */
	public static final float DEFAULT_SMALL_SECOND_X_OFFSET_PERC = -0.25f;
	public static final float DEFAULT_SMALL_SECOND_Y_OFFSET_PERC = 0.0f;

	public static final String NULL_WATCH_DELAY = "0.0s";

	// Limit number of records in profile
	public static final int MAX_RECORDS = 2000000000;

	/**
	 * The two result codes hold distinct values, 2 and 4, so a receiver can tell them apart.
	 */
	public static final int RESULT_NTP_CHANGED = 2;
	public static final int RESULT_LAST_RECORD_DELETED = 4;

	public static final int ACTIVITY_PROFILES_REQUEST_CODE = 1;
	public static final int ACTIVITY_SETTINGS_REQUEST_CODE = 2;
	public static final int ACTIVITY_RECORDS_REQUEST_CODE = 3;
	public static final int ACTIVITY_RECORD_DETAILS_REQUEST_CODE = 4;
	public static final int ACTIVITY_HELP_REQUEST_CODE = 5;
	public static final int ACTIVITY_SETTINGS_ADVANCED_REQUEST_CODE = 6;

	public static final String DEFAULT_NTP_SERVER = "pool.ntp.org";

	public static final String appVersion = "1.3.4";

	public static final String DATE_FORMAT_1 = "dd.MM.yyyy";
	/**
	 * DATE_FORMAT_1 puts the day first with dots, while this pattern puts the month first with
	 * slashes.
	 */
	public static final String DATE_FORMAT_2 = "MM/dd/yyyy";
	public static final String TIME_FORMAT = "HH:mm:ss";
	/**
	 * In these patterns, HH is the 24-hour clock and SSS gives milliseconds as three digits.
	 */
	public static final String DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss.SSS";

	public static final String DATE_FORMAT_CSV_FILE_NAME = "yyyy_MM_dd";
	public static final String DATE_FORMAT_CSV_BODY = "yyyy/MM/dd HH:mm";

	public static final String MILISECONDS_FORMAT = "SSS";

	public static final Bitmap.Config BITMAP_QUALITY_BEST = Bitmap.Config.ARGB_8888;
	/**
	 * ARGB_8888 stores four bytes per pixel with alpha; RGB_565 stores two bytes and no alpha,
	 * trading quality for memory.
	 */
	public static final Bitmap.Config BITMAP_QUALITY_GOOD = Bitmap.Config.RGB_565;

	// Jazyky
	public static final String LANGUAGE_CODE_EN = "en";
	public static final String LANGUAGE_CODE_SK = "sk";
	/**
	 * Czech uses the two-letter language code "cs", not "cz".
	 */
	public static final String LANGUAGE_CODE_CZ = "cs";

	public static final String csvStorageDir = "/WatchAccuracy";
	public static final String csvFileExtension = ".csv";
	

	/**
	 * These three-letter codes pair with the two-letter language codes above, in the same order.
	 */
	public static final String ISO_CODE_EN = "eng";
	public static final String ISO_CODE_SK = "slk";
	public static final String ISO_CODE_CZ = "ces";

	public static enum appState {
		READY, CAPTURED
	}

	// ImageDirectory
	public static final String PROFILE_IMAGE_DIR = "profiles_images_dir";

	// Minimalny interval medzi zaznamami
	public static final long MINIMUM_RECORDS_INTERVAL = 15 * (60 * 1000);

	public static final int MAX_PROFILES_NUMBER = 1000000;

	public static final int MAX_PERIODS = 1000000000;

	// Typy hodiniek
	public static final int WATCH_TYPE_BIG_SECOND = 0;
	public static final int WATCH_TYPE_SMALL_SECOND = 1;
	public static final int WATCH_TYPE_NO_SECOND = 2;
	/**
	 * Each 24-hour watch type is its base type plus 3: BIG_SECOND is 0, and BIG_SECOND_24 is 3.
	 */
	public static final int WATCH_TYPE_BIG_SECOND_24 = 3;
	public static final int WATCH_TYPE_SMALL_SECOND_24 = 4;
	public static final int WATCH_TYPE_NO_SECOND_24 = 5;

	public static final int ZOOM = 3;

	public static final String emailMessageType = "message/rfc822";

	public static final float ZOOM_MOVEMENT_SPEED_SLOWER_MULTIPLIER = 3;
}
