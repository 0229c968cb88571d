/*
 * Saves the app's settings, its watch profiles with their timing records, and user-added brands as
 * plain-text files in app-private storage, and loads them back into the shared StaticData fields.
 * The CSV helpers export the active profile's records to external storage and offer that file to
 * an e-mail app. saveDataFile writes app_data.txt first, then a data file and a records file for
 * each profile by its list index, then new_brands.txt. loadDataFile reads the same names back, and
 * the profiles_number value decides how many profile file pairs it opens. saveCsv returns the
 * written file or null, and sendCsvToMail does nothing when given null.
 */
package sk.ixrirel.hurban.watch.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import sk.ixrirel.hurban.watch.R;
import sk.ixrirel.hurban.watch.data.Config;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;

/**
 * Holds only static methods with no fields of its own, so every piece of state read or written
 * here lives in StaticData or Config.
 */
public class IOFunctions {

	/**
	 * Builds each file as one string of "key=value" lines and keeps every value on a single line,
	 * because loading reads one pair per line and reads a value only up to the end of its line.
	 */
	public static void saveDataFile(Context context) {
		String sAppData = "";

		// "version"
		sAppData += "version=" + Config.appVersion + "\n";

		// "profiles_number"
		sAppData += "profiles_number=" + StaticData.profiles.size() + "\n";
		
		// "profile_selected"
		sAppData += "profile_selected=" + StaticData.actProfile + "\n";
		
		// "language"
		sAppData += "language=" + StaticData.selectedLanguage + "\n";
		
		// "date_format"
		sAppData += "date_format=" + StaticData.selectedDateFormat + "\n";
		
		// use_ntp
		sAppData += "use_ntp=" + ((StaticData.useNtp) ? "1" : "0") + "\n";
		
		// ntp_server
		sAppData += "ntp_server=" + StaticData.ntpServer + "\n";
		
		// camera_trigger
		sAppData += "camera_trigger=" + StaticData.cameraTrigger + "\n";
		
		// camera_focus_mode
		if (StaticData.actCameraFocusMode != null) {
			// Null-valued settings are left out rather than written, because string concatenation
			// would store the text "null". Leaving them out makes loadDataFile fall back to null
			// for them.
			sAppData += "camera_focus_mode=" + StaticData.actCameraFocusMode + "\n";
		}
		
		// export_email
		if (StaticData.exportEmail != null) {
			sAppData += "export_email=" + StaticData.exportEmail + "\n";
		}
		
		// quiet_mode
		sAppData += "quiet_mode=" + ((StaticData.quietMode) ? "1" : "0") + "\n";
		
		// use_text_colors
		sAppData += "use_text_colors=" + ((StaticData.useTextColors) ? "1" : "0") + "\n";

		// use_time_signs
		sAppData += "use_time_signs=" + ((StaticData.useTimeSigns) ? "1" : "0") + "\n";
		
		// Profile files are named by list position, not by profile id, so loadDataFile must open
		// them in the same order. For example, the third profile is written to profile_2_data.txt
		// whatever its id is.
		writeFile(context, "app_data.txt", sAppData);		
		
		// iterate over profile and save each 
		for (int i=0; i<StaticData.profiles.size(); i++) {
			Profile acProfile = StaticData.profiles.get(i);
			List<Profile.Record> records = acProfile.records;
			String sProfileData = "";
			String sRecordsData = "";
			
			// "id"
			sProfileData += "id=" + acProfile.id + "\n";
			// "name"
			sProfileData += "name=" + acProfile.name + "\n";
			// "type"
			sProfileData += "type=" + acProfile.type + "\n";
			// "brand"
			sProfileData += "brand=" + acProfile.brand + "\n";
			// "wound"
			sProfileData += "wound=" + acProfile.wound + "\n";
			// "setup_image"
			sProfileData += "setup_image=" + ((acProfile.setupNextImage) ? "1" : "0") + "\n";
			// "actual_period"
			sProfileData += "actual_period=" + acProfile.actPeriod + "\n";

			// "model"
			if (acProfile.model != null) {
				sProfileData += "model=" + acProfile.model + "\n";
			}
			// "description"
			if (acProfile.description != null) {
				sProfileData += "description=" + acProfile.description + "\n";
			}
			// "image_name"
			if (acProfile.imageName != null) {
				sProfileData += "image_name=" + acProfile.imageName + "\n";
			}

			// "small_second"
			if (acProfile.showSmallSecondPreview) {
				// The offsets are written only while the preview is shown. loadDataFile sets
				// showSmallSecondPreview back to true only when both keys are present, so the flag
				// survives a save and load.
				sProfileData += "small_second_offset_x=" + acProfile.smallSecondXOffsetPerc + "\n";
				sProfileData += "small_second_offset_y=" + acProfile.smallSecondYOffsetPerc + "\n";
			}
			
			// records
			for (int j=0; j<records.size(); j++) {
				Profile.Record acRecord = records.get(j);
				// Each record becomes four space-separated numbers: internet time, local time,
				// watch time and period, for example "100 105 130 2". loadDataFile skips any line
				// that does not split into exactly four parts.
				sRecordsData += "" 
					+ acRecord.getInternetTimeMilisec() + " "
					+ acRecord.getLocalTimeMilisec() + " "
					+ acRecord.getWatchTimeMilisec() + " "
					+ acRecord.getPeriod() + "\n";
			}
			writeFile(context, "profile_" + i + "_data.txt", sProfileData);
			writeFile(context, "profile_" + i + "_records.txt", sRecordsData);
			
		}

		// iterate over new brands and save each
		String sBrandsData = "";
		// HashMap iteration order is not fixed, but the loader keys each brand by its integer, so
		// line order does not matter.
		Iterator<Map.Entry<Integer, String>> it = StaticData.newBrandsMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, String> pair = it.next();
			int key = pair.getKey();
			String value = pair.getValue();
			sBrandsData += key + "=" + value + "\n";
		}
		// The file is written even when there are no brands. It then holds no lines, and loading
		// keeps the cleared, empty map.
		writeFile(context, "new_brands.txt", sBrandsData);
	}
	
	/**
	 * Clears profiles and brands first so that repeated loads do not add duplicates. Malformed
	 * numbers in any file throw NumberFormatException out of this method, because no parse here is
	 * wrapped in a try.
	 */
	public static void loadDataFile(Context context) {
		// empty current lists
		StaticData.profiles.clear();
		StaticData.newBrandsMap.clear();
		
		// read application configuration parameters
		List<String> LappData = readFile(context, "app_data.txt");
		// readFile returns an empty list when app_data.txt does not exist, as on the first run, so
		// control goes to the defaults branch below.
		if (!LappData.isEmpty()) {
			Map<String,String> mAppData = parseToMapSS(LappData);

			// read version
			if (mAppData.containsKey("version")) {
				StaticData.dataFileVersion = mAppData.get("version");
			}

			// read number of profiles
			int nProfiles = 0;
			if (mAppData.containsKey("profiles_number")) {
				// Without this key nProfiles stays 0, and no profile files are read even if they
				// exist.
				nProfiles = Integer.parseInt(mAppData.get("profiles_number"));
			}
			// read selected profile
			StaticData.actProfile = 0;
			if (mAppData.containsKey("profile_selected")) {
				// The stored index is not checked against the number of profiles actually loaded.
				// saveCsv and sendCsvToMail index the profile list with it directly.
				StaticData.actProfile = Integer.parseInt( mAppData.get("profile_selected") );
			}

			// read selected language
			StaticData.selectedLanguage = Config.LANGUAGE_CODE_EN;
			if (mAppData.containsKey("language")) {
				StaticData.selectedLanguage = mAppData.get("language");
			}

			// read selected date format
			StaticData.selectedDateFormat = 0;
			if (mAppData.containsKey("date_format")) {
				StaticData.selectedDateFormat = Integer.parseInt( mAppData.get("date_format") );
			}
			
			// read use ntp
			StaticData.useNtp = false;
			// The && stops parseInt from running when the key is absent. Any stored number other
			// than 1 leaves the flag false.
			if (mAppData.containsKey("use_ntp") && (Integer.parseInt( mAppData.get("use_ntp") ) == 1)) {
				StaticData.useNtp = true;
			}

			// read ntp server
			StaticData.ntpServer = Config.DEFAULT_NTP_SERVER;
			if (mAppData.containsKey("ntp_server")) {
				StaticData.ntpServer = mAppData.get("ntp_server");
			}
			// read camera_trigger
			StaticData.cameraTrigger = 0;
			if (mAppData.containsKey("camera_trigger")) {
				StaticData.cameraTrigger = Integer.parseInt( mAppData.get("camera_trigger") );
			}
			// read camera_focus_mode
			StaticData.actCameraFocusMode = null;
			if (mAppData.containsKey("camera_focus_mode")) {
				StaticData.actCameraFocusMode = mAppData.get("camera_focus_mode");
			}

			// read export_email
			StaticData.exportEmail = null;
			if (mAppData.containsKey("export_email")) {
				StaticData.exportEmail = mAppData.get("export_email");
			}
			
			// read quiet_mode
			StaticData.quietMode = false;
			if (mAppData.containsKey("quiet_mode") && (Integer.parseInt( mAppData.get("quiet_mode") ) == 1)) {
				StaticData.quietMode = true;
			}
			
			// read use_text_colors
			StaticData.useTextColors = false;
			if (mAppData.containsKey("use_text_colors") && (Integer.parseInt( mAppData.get("use_text_colors") ) == 1)) {
				StaticData.useTextColors = true;
			}

			// read use_time_signs
			StaticData.useTimeSigns = false;
			if (mAppData.containsKey("use_time_signs") && (Integer.parseInt( mAppData.get("use_time_signs") ) == 1)) {
				StaticData.useTimeSigns = true;
			}

			// iterate and read nProfiles profiles with their records
			for (int i=0; i<nProfiles; i++) {
				// read profile data
				List<String> LprofileData = readFile(context, "profile_" + i + "_data.txt");
				if (!LprofileData.isEmpty()) {
					
					Map<String,String> mProfileData = parseToMapSS(LprofileData);

					// read "id" as int
					int id = i;
					if (mProfileData.containsKey("id")) {
						// When no id is stored, the profile's file index is used instead.
						id = Integer.parseInt(mProfileData.get("id"));
					}

					// read "name" as String
					String name = "Profile" + i;
					if (mProfileData.containsKey("name")) {
						name = mProfileData.get("name");
					}

					// read "type" as int
					int type = 0;
					if (mProfileData.containsKey("type")) {
						type = Integer.parseInt(mProfileData.get("type"));
					}

					// read "brand" as int
					int brand = -1;
					if (mProfileData.containsKey("brand")) {
						// -1 is the fallback brand when no brand key is stored.
						brand = Integer.parseInt(mProfileData.get("brand"));
					}

					// tests whether this "model" pair exists in map
					String model = null;
					if (mProfileData.containsKey("model")) {
						model = mProfileData.get("model");
					}

					// tests whether this "description" pair exists in map
					String description = null;
					if (mProfileData.containsKey("description")) {
						description = mProfileData.get("description");
					}

					// tests whether this "wound" pair exists in map
					int wound = 0;
					if (mProfileData.containsKey("wound")) {
						wound = Integer.parseInt(mProfileData.get("wound"));
					}
					
					// tests whether this "image_name" pair exists in map
					String imageName = null;
					if (mProfileData.containsKey("image_name")) {
						imageName = mProfileData.get("image_name");
					}

					// tests whether this "setup_image" pair exists in map
					boolean setupNextImage = false;
					if (mProfileData.containsKey("setup_image") && (Integer.parseInt(mProfileData.get("setup_image")) == 1)) {
						setupNextImage = true;
					}

					// tests whether this "actual_period" pair exists in map
					int actPeriod = 0;
					if (mProfileData.containsKey("actual_period")) {
						actPeriod = Integer.parseInt( mProfileData.get("actual_period") );
					}
					
					// create new Profile from the read values
					Profile profile = new Profile(id, name, type, brand, model, description, wound, imageName, setupNextImage, actPeriod);
					
					// small second image offsets
					if (mProfileData.containsKey("small_second_offset_x")
							&& mProfileData.containsKey("small_second_offset_y")) {
						profile.smallSecondXOffsetPerc = Float.parseFloat( mProfileData.get("small_second_offset_x") );
						profile.smallSecondYOffsetPerc = Float.parseFloat( mProfileData.get("small_second_offset_y") );
						profile.showSmallSecondPreview = true;
					}
					
					// A missing records file gives an empty list, which leaves the profile with no
					// records instead of failing.
					List<String> LprofileRecords = readFile(context, "profile_" + i + "_records.txt");
					for (int j=0; j<LprofileRecords.size(); j++) {
						String sRecordLine = LprofileRecords.get(j);
						String[] recordSplits = sRecordLine.split(" ");
						// Lines with the wrong field count are skipped. Lines with four fields
						// that are not numbers still throw.
						if (recordSplits.length == 4) {
							long itmilisec = Long.parseLong(recordSplits[0]);
							long ltMilisec = Long.parseLong(recordSplits[1]);
							long wtMilisec = Long.parseLong(recordSplits[2]);
							int period = Integer.parseInt(recordSplits[3]);

							profile.addRecord(itmilisec, ltMilisec, wtMilisec, period);
						}
					}
					
					StaticData.profiles.add(profile);
				}
			}
			
			// read new brands data
			List<String> LnewBrandsData = readFile(context, "new_brands.txt");
			if (!LnewBrandsData.isEmpty()) {
				// Swaps in a new map object rather than filling the cleared one. When the file is
				// empty, the map cleared at the start stays in place.
				StaticData.newBrandsMap = parseToMapIS(LnewBrandsData);
			}
			
		} else {
			// app_data.txt contains NO data - load default settings

			StaticData.actProfile = 0;
			// Resets the same fields as the branch above with the same fallbacks, but
			// dataFileVersion is not touched here.
			StaticData.selectedLanguage = Config.LANGUAGE_CODE_EN;
			StaticData.selectedDateFormat = 0;
			StaticData.useNtp = false;
			StaticData.ntpServer = Config.DEFAULT_NTP_SERVER;
			StaticData.cameraTrigger = 0;
			StaticData.actCameraFocusMode = null;
			StaticData.exportEmail = null;
			StaticData.quietMode = false;
			StaticData.useTextColors = false;
			StaticData.useTimeSigns = false;

		}
		
        // set the saved language for this current instance
        Locale locale = new Locale(StaticData.selectedLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * Exports the active profile's records as a CSV. It returns null when external storage is not
	 * mounted, is not writable, or the write fails. StaticData.actProfile must be a valid index
	 * into the profile list.
	 */
	public static File saveCsv(Context context) {
		File actCsvFile = null;
		
		// a reference to the actual profile configuration
		List<Profile.Record> records = StaticData.profiles.get(StaticData.actProfile).records;

		// render a header
		String sHeader = "\""
				+ context.getString(R.string.csvHeaderColumn1) + "\";\""
				+ context.getString(R.string.csvHeaderColumn2) + "\";\""
				+ context.getString(R.string.csvHeaderColumn3) + "\";\""
				+ context.getString(R.string.csvHeaderColumn4) + "\";\""
				+ context.getString(R.string.csvHeaderColumn5) + "\"";
		
		// render body
		String sBody = "";

		// Starting at -1 makes the first record open a period. The first row of each period gets
		// that period's average variation in column 3. Each later row gets, in column 2, its
		// variation per day against the previous record. With periods 0,0,1, row 1 shows period
		// 0's average, row 2 compares records 1 and 2, and row 3 shows period 1's average.
		int lastPeriod = -1;		
		Profile.Record oldRecord = null;
		for (int i=0; i<records.size(); i++) {
			Profile.Record record = records.get(i);
			
			String sBodyColumn1 = "";
			String sBodyColumn2 = "";
			String sBodyColumn3 = "";
			String sBodyColumn4 = "";
			String sBodyColumn5 = "";
			
			// The newline comes before each row, so the file has no trailing line break. Every row
			// ends with a semicolon that the header lacks.
			sBody += "\n";
			sBodyColumn5 = "" + record.period;
			sBodyColumn1 = Functions.getDateTime(record.getLocalTimeMilisec(), Config.DATE_FORMAT_CSV_BODY);
			if (lastPeriod != record.period) {
				long avg = Functions.computeAverageVariation(records, record.period);
				sBodyColumn3 = Functions.getSeconds(avg);
				lastPeriod = record.period;
			} else {
				// oldRecord is non-null here because the first record always takes the branch
				// above, as long as its period is not -1.
				long var;
				sBodyColumn4 = context.getString(R.string.csvLocalTimeSource);
				// Internet times are used only when both records have one above zero. Otherwise
				// local times are compared, and column 4 keeps the local-source label set just
				// above.
				if ((oldRecord.getInternetTimeMilisec() > 0)
						&& (record.getInternetTimeMilisec() > 0)) {
					var = Functions.computeVariationPerDay(	oldRecord.getWatchTimeMilisec(),
															oldRecord.getInternetTimeMilisec(),
															record.getWatchTimeMilisec(),
															record.getInternetTimeMilisec());
					sBodyColumn4 = context.getString(R.string.csvInternetTimeSource);
				} else {
					var = Functions.computeVariationPerDay(	oldRecord.getWatchTimeMilisec(),
															oldRecord.getLocalTimeMilisec(),
															record.getWatchTimeMilisec(),
															record.getLocalTimeMilisec());
				}
				sBodyColumn2 = Functions.getSeconds(var);
			}

			sBody += ""
					+ "\"" + sBodyColumn1 + "\";"
					+ "\"" + sBodyColumn2 + "\";"
					+ "\"" + sBodyColumn3 + "\";"
					+ "\"" + sBodyColumn4 + "\";"
					+ "\"" + sBodyColumn5 + "\";";
			
			oldRecord = record;
		}

		String csvContent = sHeader + sBody;
		
		long actTime = System.currentTimeMillis();

		// Every character outside A-Z, a-z and 0-9 is removed from the profile name, so "My Watch
		// #1" becomes "MyWatch1", followed by a timestamp and the extension.
		String fileName = ""
				+ "WatchAccuracy_"
				+ StaticData.profiles.get(StaticData.actProfile).name.replaceAll("[^A-Za-z0-9]", "")
				+ "_"
				+ Functions.getDateTime(actTime, Config.DATE_FORMAT_CSV_FILE_NAME)
				+ Config.csvFileExtension;

		//check to see if SDcard can be used to save
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			//check permission to save file
			File fileDir = Environment.getExternalStorageDirectory();
			if(fileDir.canWrite()) {
				// Plain string concatenation, so any path separator must come from
				// Config.csvStorageDir itself.
				fileDir = new File(fileDir.getAbsolutePath() + Config.csvStorageDir);
				if (!fileDir.isDirectory()) {
					fileDir.mkdirs();
				}
				actCsvFile = new File(fileDir, fileName);
				
				//print to file
				try {
					// Creating the stream replaces any existing file with the same name. A failure
					// here clears the return value so that callers see null.
					FileOutputStream fos = new FileOutputStream(actCsvFile);
					PrintWriter pw = new PrintWriter(fos);
					pw.print(csvContent);
					pw.flush();
					pw.close();
					fos.close();
					// PrintWriter keeps its write errors to itself, so they are asked for here.
					if (pw.checkError()) {
						actCsvFile = null;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();					
					actCsvFile = null;
				} catch (IOException e) {
					e.printStackTrace();					
					actCsvFile = null;
				}
			}
		}

		return actCsvFile;
	}
	
	/*
	 * offers the exported CSV file to an e-mail client
	 */
	public static void sendCsvToMail(Context context, String emailAddress, File csvFileName) {
		String sSubject;
		String sBody; 
		Uri uriCsv;
		Intent sendIntent;
		
		// test variables
		if ((emailAddress != null) && (csvFileName != null)) {
			sSubject = "Watch Accuracy export";
			sBody = context.getString(R.string.hExportMailBody1) + " "
					+ StaticData.profiles.get(StaticData.actProfile).name + "\n"
					+ context.getString(R.string.hExportMailBody2) + "\n\n"
					+ context.getString(R.string.hExportMailBody3) + "\n";
			uriCsv = Uri.fromFile(csvFileName);
			
			sendIntent = new Intent(android.content.Intent.ACTION_SEND); 
			
			// set type of mail
			sendIntent.setType(Config.emailMessageType);
			
			// set TO
			sendIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {emailAddress});
			
			// set SUBJECT
			sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sSubject);
			
			// set TEXT
			sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, sBody);
			
			sendIntent.putExtra(Intent.EXTRA_STREAM, uriCsv);
		    
			try {
				context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.sendEmail)));	
			} catch (ActivityNotFoundException ex) {
				// Reached when no installed app accepts the send Intent. The user sees a toast
				// instead of a crash.
				Functions.showToast(context, context.getString(R.string.noEmailClients), Toast.LENGTH_LONG);
			}

		}
	}
	
/* *******************************************************************************
 * private functions for saving and loading data
 * *******************************************************************************
 */

	private static void writeFile(Context context, String fileName, String data) {
		try {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(
					context.openFileOutput(fileName, Context.MODE_PRIVATE));
			try {
				outputStreamWriter.write(data);
				outputStreamWriter.flush();
			} finally {
				outputStreamWriter.close();
			}
		} catch (IOException e) {
			
		}
	}
	
	/**
	 * Returns the file's lines without their line terminators. A missing or unreadable file yields
	 * an empty list, and a partial read keeps the lines read so far. Callers treat empty as "no
	 * data".
	 */
	private static List<String> readFile(Context context, String fileName) {
		List<String> lines = new ArrayList<String>();
		try {
			InputStream inputStream = context.openFileInput(fileName);
			
			if ( inputStream != null ) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				while ( (receiveString = bufferedReader.readLine()) != null ) {
					lines.add(receiveString);
				}
				inputStream.close();
			}
		}
		catch (FileNotFoundException e) {
			
		} catch (IOException e) {
			
		}
		return lines;
	}
	
	/**
	 * Splits each line at its first '=' only, so values may contain '='. For example, "name=a=b"
	 * gives key "name" and value "a=b". Lines without '=' are skipped, and when a key repeats, its
	 * last value wins.
	 */
	private static Map<String,String> parseToMapSS(List<String> lines) {
		Map<String, String> mData = new HashMap<String, String>();
		
		for (int i=0; i<lines.size(); i++) {
			String sLine = lines.get(i);
			int indexKey = sLine.indexOf('=');
			if (indexKey != -1) {
				String sKey   = sLine.substring(0, indexKey);
				String sValue = sLine.substring(indexKey + 1);
				mData.put(sKey, sValue);
			}
		}
		
		return mData;
	}
	
	/**
	 * Works like parseToMapSS, but parses the key as an int. A non-numeric key throws
	 * NumberFormatException to loadDataFile.
	 */
	private static Map<Integer,String> parseToMapIS(List<String> lines) {
		Map<Integer, String> mData = new HashMap<Integer,String>();
		
		for (int i=0; i<lines.size(); i++) {
			String sLine = lines.get(i);
			int indexKey = sLine.indexOf('=');
			if (indexKey != -1) {
				String sKey   = sLine.substring(0, indexKey);
				int iKey   = Integer.parseInt(sKey);
				String sValue = sLine.substring(indexKey + 1);
				mData.put(iKey, sValue);
			}
		}
		
		return mData;
	}

}
