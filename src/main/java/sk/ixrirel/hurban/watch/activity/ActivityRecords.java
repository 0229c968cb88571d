/*
 * Lists the records of a chosen profile, newest first. Each row shows a record's daily variation
 * against the record before it in the same measurement period. onCreate registers the spinner
 * listener, then fills the spinner from StaticData.profiles with StaticData.actProfile selected.
 * Each selection stores the index in actProfile and rebuilds both the list and the
 * average-variation line. Tapping a row opens ActivityRecordDetail, a long press asks before
 * deleting, and back tells the caller whether the newest record was removed.
 */
package sk.ixrirel.hurban.watch.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import sk.ixrirel.hurban.watch.R;
import sk.ixrirel.hurban.watch.common.Functions;
import sk.ixrirel.hurban.watch.data.Config;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;

public class ActivityRecords extends Activity {

	private final String DATE_TIME_FORMAT = "dd/MM/yyyy HH:mm:ss";
	/**
	 * Set only when the top row, the newest record, is deleted; onBackPressed reads it to choose
	 * the result code.
	 */
	private boolean lastRecordDeleted = false;
	

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    			             WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	setContentView(R.layout.activity_records);
    	       
        // The listener is attached before the adapter and selection are set, so the initial
        // selection made in loadProfiles also reaches onItemSelected and draws the first list.
        addSpinnerEventListeners();
        
        loadProfiles();
    } 
	
	 @Override
	 public void onBackPressed() {
		 Functions.playButtonSound(this);

		 Intent inResult = new Intent();

		 if (lastRecordDeleted) {
			 // Custom result code 4 means the newest record was deleted during this visit.
			 setResult(Config.RESULT_LAST_RECORD_DELETED, inResult); 
		 }
		 else
			 setResult(RESULT_OK, inResult);
		
		 finish();		
	 }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	private void addSpinnerEventListeners() {

		Spinner spProfiles = (Spinner) findViewById(R.id.spProfilesSelection);

		spProfiles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

	        @Override
	        public void onItemSelected(AdapterView<?> parent,
	                View view, int position, long id) {
	        	int actPosition = parent.getSelectedItemPosition();
	        	// A value of -1 means no selection, so actProfile keeps its old value, but the
	        	// list and average are still redrawn for it.
	        	if (actPosition != -1) StaticData.actProfile = actPosition;
	        	showRecordsList();
	        	showAverageVariation();
	      	}

	        @Override
	        public void onNothingSelected(AdapterView<?> parent) {
	        	// When the selection is cleared, the first profile is picked again if any exist.
	        	if (spProfiles.getCount() > 0) spProfiles.setSelection(0);
	        }
	    });
	}
	
	private void setSpinnerData(Spinner spinner, List<String> dataList, int selected) {

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                	android.R.layout.simple_spinner_item, dataList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		// selected must be a valid index into dataList; here it is actProfile, an index into the
		// same profile order.
		spinner.setSelection(selected);
		
	}
	
	private void loadProfiles() {
		List<String> profilesList = new ArrayList<String>();
		
			for (int i=0; i<StaticData.profiles.size(); i++)
				profilesList.add(StaticData.profiles.get(i).name);
		Spinner spProfiles = (Spinner)findViewById(R.id.spProfilesSelection);
		setSpinnerData(spProfiles, profilesList, StaticData.actProfile);
		
	}
	
	// zobrazenie intervalu zmeny hodinok
	private void showAverageVariation() {
		List<Profile.Record> records = StaticData.profiles.get(StaticData.actProfile).records;
		int actPeriod = StaticData.profiles.get(StaticData.actProfile).actPeriod;
		// The average uses only the profile's current period; a negative result is shown as lead,
		// and anything else as delay.
		long averageVariation = Functions.computeAverageVariation(records, actPeriod);
		
		String sAverageVariation = Functions.getTimeAbsDurationWithText(averageVariation, true);
		String sAverageVariationText = "";
		// With signs on, no sign is added when the formatted value equals Config.NULL_WATCH_DELAY;
		// with signs off, the lead or delay word is always added, followed by a space.
		if (StaticData.useTimeSigns) {
			if (!sAverageVariation.equals(Config.NULL_WATCH_DELAY)) {
				sAverageVariationText = sAverageVariationText + (averageVariation < 0 ? Config.LEAD_SIGN : Config.DELAY_SIGN) ;  
			}	
		}
		else sAverageVariationText +=  (averageVariation < 0 ? getString(R.string.lead) : getString(R.string.delay)) + " "; 
		sAverageVariationText +=  sAverageVariation + getString(R.string.perDay);
		
		TextView tvRecordsAverageVariationBody = (TextView)findViewById(R.id.tvRecordsAverageVariationBody);
		tvRecordsAverageVariationBody.setText(sAverageVariationText);
	}
	
	// zobrazi zoznam zaznamov z aktualneho profilu
	private void showRecordsList() {
		
		ListView listview = (ListView) findViewById(R.id.lvProfilesRecords);
	
		List<String> list = new ArrayList<String>();

		List<Profile.Record> records = StaticData.profiles.get(StaticData.actProfile).records;
		String sLine="";
		// Starting at -1 sends the first record, unless its period is -1, to the new-measurement
		// branch, the only branch that does not read oldRecord.
		int lastPeriod = -1;
		long actVariation;
		Profile.Record oldRecord = null;
		String sTimeSign = "";
		for (int i=0; i<records.size(); i++) {
			Profile.Record record = records.get(i);
			sTimeSign = "";
			
			String actDateFormat = Config.DATE_FORMAT_1;
			if (StaticData.selectedDateFormat == 1) actDateFormat = Config.DATE_FORMAT_2;
			
			// The first record of each period has no earlier record to compare with, so its row
			// shows only the number, date and new-measurement label.
			if (lastPeriod != record.period) {
				sLine = (record.getId()+1) + ": " + Functions.getDateTime(record.getLocalTimeMilisec(), actDateFormat) + "     " + getString(R.string.newMeasurement);
				lastPeriod = record.period;
			}
			else {
				// predchadzajuci aj aktualny zaznam maju internetovy cas
				if ((oldRecord.getInternetTimeMilisec() > 0) && (record.getInternetTimeMilisec() > 0)) {
					// Internet times are compared only when both records have them, and the row is
					// marked "I"; otherwise local times are used and it is marked "L".
					actVariation = Functions.computeVariationPerDay(oldRecord.getWatchTimeMilisec(), oldRecord.getInternetTimeMilisec(),
							                          record.getWatchTimeMilisec(), record.getInternetTimeMilisec());
					sTimeSign = "I";
				}
				// aspon jeden zaznam nema internetovy cas
				else {
					actVariation = Functions.computeVariationPerDay(oldRecord.getWatchTimeMilisec(), oldRecord.getLocalTimeMilisec(),
																  record.getWatchTimeMilisec(), record.getLocalTimeMilisec());
					sTimeSign = "L";
				}
				
				// The text is the absolute value, and the sign or word comes from actVariation.
				// For example, -1500 gets the lead sign or word.
				String sDelayValue = Functions.getTimeAbsDurationWithText(actVariation, true);
				sLine = (record.getId()+1) + ": " + Functions.getDateTime(record.getLocalTimeMilisec(), actDateFormat) + "  " + sTimeSign + "  ";
				if (StaticData.useTimeSigns) {
					if (!sDelayValue.equals(Config.NULL_WATCH_DELAY)) {
						sLine = sLine + (actVariation < 0 ? Config.LEAD_SIGN : Config.DELAY_SIGN) ;  
					}	
				}
				else sLine +=  (actVariation < 0 ? getString(R.string.lead) : getString(R.string.delay)) + " "; 
				sLine +=  sDelayValue + getString(R.string.perDay);
			}
			
			list.add(sLine);
			
			oldRecord = record;
		}
		// Rows are built oldest first, then reversed, so row 0 is the newest record. The adapter
		// is built after this, so each row's id is its reversed position.
		Collections.reverse(list); 
		// listview adapter
		final StableArrayAdapter adapter = new StableArrayAdapter(this,	R.layout.list_view_records, list);

		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				Intent inRecordDetail = new Intent(ActivityRecords.this, ActivityRecordDetail.class);
				// zoznam je zobrazeny v opacnom poradi
				inRecordDetail.putExtra("record_index", (int) (StaticData.profiles.get(StaticData.actProfile).records.size() - 1 - parent.getItemIdAtPosition(position)));
				startActivityForResult(inRecordDetail, Config.ACTIVITY_RECORD_DETAILS_REQUEST_CODE);
			}
		});
		
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, final View view, int position, long id) {

				// itemIndex is the row's position counting from the newest, and recordIndex is the
				// matching index into the records list.
				long itemIndex = parent.getItemIdAtPosition(position);
				// zoznam je zobrazeny v opacnom poradi
				int recordIndex = (int) (StaticData.profiles.get(StaticData.actProfile).records.size() - 1 - itemIndex);
			
				deleteRecordConfirmDialog(recordIndex, (int)itemIndex);
				
				return true;
			}
		});
		
	}
	

	private void saveData() {
		
	}

	private class StableArrayAdapter extends ArrayAdapter<String> {

		/**
		 * Maps each row text to its position in the newest-first list. If two texts were
		 * identical, both would get the later position.
		 */
		HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();

		public StableArrayAdapter(Context context, int textViewResourceId,
				List<String> itemsList) {
			super(context, textViewResourceId, itemsList);
			for (int i = 0; i < itemsList.size(); ++i) {
				mIdMap.put(itemsList.get(i), i);
			}
		}

		@Override
		public long getItemId(int position) {
			String item = getItem(position);
			// The id comes from looking up the row text, not from the position directly, so it
			// follows the text.
			return mIdMap.get(item);
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}
	}

	/**
	 * recordIndex selects the record to remove; itemIndex is the row position, where 0 means the
	 * newest record.
	 */
	private void deleteRecordConfirmDialog(final int recordIndex, final int itemIndex) {
    	
			new AlertDialog.Builder(this)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.deleteRecordTitle)
			.setMessage(R.string.deleteRecordBody)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
		    
				@Override
		        public void onClick(DialogInterface dialog, int which) {
					// Removing a record shifts the indexes of later records, so the list and
					// average are rebuilt at once. This keeps row ids in step with the records.
					StaticData.profiles.get(StaticData.actProfile).removeRecord(recordIndex);
		        	showRecordsList();
		        	showAverageVariation();
		        	// Item 0 is the newest record. Once set, the flag stays true for the rest of
		        	// this screen, and the profile whose newest record was deleted stops treating
		        	// its current record as saved, whichever profile is picked before back.
		        	if (itemIndex == 0) {
		        		lastRecordDeleted = true;
		        		StaticData.profiles.get(StaticData.actProfile).actRecordSaved = false;
		        	}
		        }

			})
			.setNegativeButton(R.string.no, null)
			.show();
		  }

}
