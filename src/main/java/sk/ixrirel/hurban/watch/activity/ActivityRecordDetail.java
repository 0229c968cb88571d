/*
 * Shows one saved record of the active profile on a full-screen portrait screen. onCreate reads
 * the "record_index" extra and looks the record up in the profile list shared through StaticData,
 * using StaticData.actProfile. It then sets the title and calls showDetails, which fills the
 * profile name, local time and internet time fields. Back plays the button sound and returns
 * RESULT_OK with an empty intent.
 */
package sk.ixrirel.hurban.watch.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import sk.ixrirel.hurban.watch.R;
import sk.ixrirel.hurban.watch.common.Functions;
import sk.ixrirel.hurban.watch.data.Config;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;

public class ActivityRecordDetail extends Activity {
	private List<Profile.Record> records = null;
	/**
	 * Position in the active profile's records list, oldest first; ActivityRecords turns its
	 * newest-first row position into this index before starting the screen.
	 */
	int recordIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras are read without a check, so the caller must always put "record_index" into
		// the intent.
		recordIndex = getIntent().getExtras().getInt("record_index");
		
		// nastaveni layoutu, orientace a skryti title lists
		setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Window features must be requested before setContentView, which is why this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    			             WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
		setContentView(R.layout.activity_record_detail);
		// The record list is shared through StaticData, so a removal made on another screen
		// changes which record recordIndex points to.
		records = StaticData.profiles.get(StaticData.actProfile).records;
		
		TextView tvRecordDetailsTitle = (TextView)findViewById(R.id.tvRecordDetailsTitle);
		// The record number is appended directly after the title text, with no separator; it is
		// one-based, as in the records list.
		tvRecordDetailsTitle.setText(getString(R.string.activityResultDetailsTitle) + (records.get(recordIndex).id + 1));	
		
		// zobrazenie detailou
		showDetails();
	}

	@Override
	public void onBackPressed() {
		Functions.playButtonSound(this);
		
		Intent inResult = new Intent();
		setResult(RESULT_OK, inResult);

		finish();		
	}
	
	private void showDetails() {

		Profile.Record actRecord = records.get(recordIndex);
		String sProfile = "";
		String sLocalTime = "";
		String sInternetTime = "";
		
		/*       P R   --   PROFILE */
		sProfile = StaticData.profiles.get(StaticData.actProfile).name;

		/*        L   L   --   LOCAL TIME */
		sLocalTime = Functions.getDateTime(actRecord.getLocalTimeMilisec(), Config.DATE_TIME_FORMAT);

		/*        I   I  --   INTERNET TIME */
		sInternetTime = getString(R.string.notAvailable);
		// A non-positive internet time counts as "none recorded", and the field keeps the
		// not-available text.
		if (actRecord.internetTimeMilisec > 0) {
			sInternetTime = Functions.getDateTime(actRecord.internetTimeMilisec, Config.DATE_TIME_FORMAT);
		}
				
		TextView tvRDProfileBody = (TextView)findViewById(R.id.tvRDProfileBody);
		tvRDProfileBody.setText(sProfile);

		TextView tvRDPeriodBody = (TextView)findViewById(R.id.tvRDPeriodBody);
		TextView tvRDAverageVariationBody = (TextView)findViewById(R.id.tvRDAverageVariationBody);
			
		TextView tvRDLocalTimeBody = (TextView)findViewById(R.id.tvRDLocalTimeBody);
		tvRDLocalTimeBody.setText(sLocalTime);
		
		TextView tvRDInternetTimeBody = (TextView)findViewById(R.id.tvRDInternetTimeBody);
		tvRDInternetTimeBody.setText(sInternetTime);
		
		TextView tvRDWatchLocalVariationBody = (TextView)findViewById(R.id.tvRDWatchLocalVariationBody);
		TextView tvRDWatchInternetVariationBody = (TextView)findViewById(R.id.tvRDWatchInternetVariationBody);
		TextView tvRDLocalVariationBody = (TextView)findViewById(R.id.tvRDLocalVariationBody);
		TextView tvRDInternetVariationBody = (TextView)findViewById(R.id.tvRDInternetVariationBody);		
		
	}

}
