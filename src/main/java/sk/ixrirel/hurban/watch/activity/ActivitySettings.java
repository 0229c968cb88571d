/*
 * Runs the settings screen, which reads and edits shared state held in StaticData: the profiles,
 * the active profile index, the NTP switch and server, the camera trigger, the language, the date
 * format and the export address. onCreate inflates the layout, attaches listeners and then has
 * setValues copy the StaticData values into the controls. Most handlers write a choice into
 * StaticData at once and refresh the matching button text. Profiles, records, advanced settings
 * and help are opened for a result. onBackPressed turns the NTP-change and record-deletion flags
 * into a result code, saves the data file and finishes.
 */
package sk.ixrirel.hurban.watch.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import sk.ixrirel.hurban.watch.R;
import sk.ixrirel.hurban.watch.common.Functions;
import sk.ixrirel.hurban.watch.common.IOFunctions;
import sk.ixrirel.hurban.watch.data.Config;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;
import sk.ixrirel.hurban.watch.network.SntpClient;

public class ActivitySettings extends Activity {

	/**
	 * Set when the user picks NTP time, or confirms a new server while NTP time is checked.
	 * Cleared when local time is picked. Only onBackPressed reads it, to build the result code.
	 */
	private boolean ntpSettingsChanged = false;
	/**
	 * Set once the records screen returns RESULT_LAST_RECORD_DELETED and never cleared while this
	 * activity lives, so a later return from another screen cannot undo it.
	 */
	private boolean lastRecordDeleted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Window features have to be requested before setContentView, so this call and the
        // fullscreen flags come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().
        setFlags( 
             WindowManager.LayoutParams.FLAG_FULLSCREEN, 
             WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_settings);
		// The listeners and setValues use findViewById, so they can only run after setContentView
		// has inflated the layout. setValues runs last and fills the controls from StaticData.
		addButtonEventListeners();
		addRadioButtonEventListeners();
		setValues();
	}
	
	/**
	 * Wires every button on the screen. Each handler either opens one of this class's dialog
	 * methods or starts a sub-activity for a result, using a request code from Config that
	 * onActivityResult checks.
	 */
	private void addButtonEventListeners() {
		// Profiles
		Button bProfiles = (Button)findViewById(R.id.bProfiles);
		bProfiles.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent inProfiles = new Intent(ActivitySettings.this, ActivityProfiles.class);
				startActivityForResult(inProfiles, Config.ACTIVITY_PROFILES_REQUEST_CODE);
			}
		});
		
		// Create profile
		Button bSettingsCreateProfile = (Button)findViewById(R.id.bSettingsCreateProfile);
		bSettingsCreateProfile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addProfile();
			}
		});
		
		// Actual profile
		Button bSettingsActProfile = (Button)findViewById(R.id.bSettingsActProfile);
            bSettingsActProfile.setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                    showProfiles();
                  }
            });
		
		// Show records
		Button bSettingsRecords = (Button)findViewById(R.id.bSettingsRecords);
		bSettingsRecords.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent inRecords = new Intent(ActivitySettings.this, ActivityRecords.class);
				startActivityForResult(inRecords, Config.ACTIVITY_RECORDS_REQUEST_CODE);
			}
		});
		
		// Kept in a final local so the anonymous listeners and dialog callbacks below can pass the
		// activity as a Context; inside them, this refers to the listener.
		final Activity settings = this;
		
		// Send records e-mail
		Button bSettingsSendEmail = (Button)findViewById(R.id.bSettingsSendEmail);
		bSettingsSendEmail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The export file is written before the address dialog opens. A null return counts
				// as failure and only a toast is shown.
				File savedCsvFile = IOFunctions.saveCsv(settings);
				
				if(savedCsvFile != null) {
					final EditText input = new EditText(settings);
					
					/** Restore previous email address set **/
					if(StaticData.exportEmail != null) {
						input.setText(StaticData.exportEmail);
					} else {
						// With no remembered address, the field starts with "@" as a prompt.
						input.setText("@");
					}
					
					new AlertDialog.Builder(settings)
			        .setTitle(getString(R.string.recordsExport))
			        .setMessage(getString(R.string.enterEmailAddress))
			        .setView(input)
			        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int whichButton) {
			            	Editable inputText = input.getText();
			            	
			            	// The address is stored before sending, so the next export dialog
			            	// opens with it filled in. The callback uses the file captured when
			            	// the button was pressed.
			            	StaticData.exportEmail = inputText.toString();
			            	
			            	IOFunctions.sendCsvToMail(settings, StaticData.exportEmail, savedCsvFile);
			            }
			        })
			        .setNegativeButton(R.string.cancel, null)
			        .show();
				} else {
					showToast(getString(R.string.exportFailed), Toast.LENGTH_LONG);
				}
			}
		});
		
		// Start new period
		Button bSettingsNewPeriod = (Button)findViewById(R.id.bSettingsNewPeriod);
		bSettingsNewPeriod.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the active profile is touched, and StaticData.actProfile serves directly as
				// the list index.
				int actPeriod = StaticData.profiles.get(StaticData.actProfile).actPeriod;
				List<Profile.Record> records =  StaticData.profiles.get(StaticData.actProfile).records;
				
				int actPeriodRecordsCount = 0;
				
				// Counts how many records of the active profile belong to the current period.
				for(int i=0; i<records.size(); i++) {
					if(records.get(i).getPeriod() == actPeriod) {
						actPeriodRecordsCount++;
					}
				}
				
				// A new period is opened only when the current one already has records; otherwise
				// the empty period is reused. For example, if Config.MAX_PERIODS were 5 and
				// actPeriod were 4, the pre-increment gives 5, which is not below 5, so the
				// profile keeps period 4 and the limit toast appears.
				if(actPeriodRecordsCount > 0) {
					if(++actPeriod < Config.MAX_PERIODS) {
						StaticData.profiles.get(StaticData.actProfile).actPeriod = actPeriod;
					} else {
						showToast(getString(R.string.maxPeriods), Toast.LENGTH_LONG);
					}
				}
				
				// Shown after every branch, so it also follows the limit toast and appears when
				// the empty current period was kept.
				showToast(getString(R.string.newPeriodStarted), Toast.LENGTH_LONG);
			}
		});
		
		// Set NTP server 
		Button bSettingsTimeSetNtp = (Button)findViewById(R.id.bSettingsTimeSetNtp);
		bSettingsTimeSetNtp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showNtpAddressDialog();
			}
		});
		
		// Set camera trigger 
		Button bCameraTrigger = (Button)findViewById(R.id.bCameraTrigger);
		bCameraTrigger.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showCameraTriggers();
			}
		});
		
		// Advanced settings 
		Button bAdvancedSettings = (Button)findViewById(R.id.bAdvancedSettings);
		bAdvancedSettings.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent inSettingsAdvanced = new Intent(ActivitySettings.this, ActivitySettingsAdvanced.class);
				startActivityForResult(inSettingsAdvanced, Config.ACTIVITY_SETTINGS_ADVANCED_REQUEST_CODE);
			}
		});
		
		// Languages 
		Button bLanguages = (Button)findViewById(R.id.bLanguage);
		bLanguages.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showLanguages();
			}
		});
		
		// Date format 
		Button bDateFormat = (Button)findViewById(R.id.bDateFormat);
		bDateFormat.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDateFormats();
			}
		});
		
		// Help
		Button bSettingsHelp = (Button)findViewById(R.id.bSettingsHelp);
		bSettingsHelp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent inHelp = new Intent(ActivitySettings.this, ActivityHelp.class);
				startActivityForResult(inHelp, Config.ACTIVITY_HELP_REQUEST_CODE);
				
			}
		});
		
		// About
		Button bAbout = (Button)findViewById(R.id.bAbout);
		bAbout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAboutDialog();
			}
		});

	}
	
	/**
	 * Each radio button sets StaticData.useNtp directly. The two buttons differ in how they treat
	 * the change flag.
	 */
	private void addRadioButtonEventListeners() {
		// NTP time
		RadioButton rbSettingsTimeNtp = (RadioButton)findViewById(R.id.rbSettingsTimeNtp);
		rbSettingsTimeNtp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The connection-test dialog is asynchronous, so the flag is set at once, whether
				// or not the user then runs the test.
				StaticData.useNtp = true;
				testNtpConnectionDialog();
				ntpSettingsChanged = true;
			}
		});
		
		// Local time
		RadioButton rbSettingsTimeLocal = (RadioButton)findViewById(R.id.rbSettingsTimeLocal);
		rbSettingsTimeLocal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Picking local time clears the flag, so switching to NTP and back before leaving
				// reports no NTP change.
				StaticData.useNtp = false;
				ntpSettingsChanged = false;
			}
		});
	}
	
	/**
	 * Asks for a name. On confirm, a single pass over all profiles both checks for an exact,
	 * case-sensitive name match and finds the highest id.
	 */
	private void addProfile() {
		final EditText input = new EditText(this);
		
		new AlertDialog.Builder(this)
        .setTitle(R.string.newProfile)
        .setMessage(R.string.insertProfileName )
        .setView(input)
        .setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                Editable inputText = input.getText();
                String newProfileName = inputText.toString();
                
                // Starting at -1 makes the first profile in an empty list get id 0.
                int maxId = -1;
                boolean exist = false;
                for(int i=0; i<StaticData.profiles.size(); i++) {
                	if(StaticData.profiles.get(i).name.equals(newProfileName)) {
                		exist = true;
                	}
                	if(StaticData.profiles.get(i).id > maxId) {
                		maxId = StaticData.profiles.get(i).id;
                	}
                }
                
                if(!exist) {
                	// The limit is checked against the highest existing id, not the list size. For
                	// ids 0, 1 and 2, maxId is 2 and the new profile gets id 3, provided 2 is
                	// below Config.MAX_PROFILES_NUMBER.
                	if(maxId < Config.MAX_PROFILES_NUMBER) { 
                		Profile newProfile = new Profile(maxId+1, newProfileName, 0, -1, null, null, 0, null, false, 0);
                		StaticData.profiles.add(newProfile);
                		// The profile is appended, so its index is size - 1, and it becomes the
                		// active profile straight away.
                		StaticData.actProfile = (StaticData.profiles.size() - 1);
                		
                		refreshProfileButton();
                		
                		showToast(newProfileName + " " + getString(R.string.profileCreated), Toast.LENGTH_SHORT);
                	} else {
                		showToast(getString(R.string.maxProfiles), Toast.LENGTH_SHORT);
                	}
                } else {
                	showToast(getString(R.string.profileAlreadyExist), Toast.LENGTH_SHORT);
                }
            }
        }).setNegativeButton(R.string.cancel, null).show();
	}
	
	private void refreshProfileButton() {
		Button bSettingsActProfile = (Button)findViewById(R.id.bSettingsActProfile);
		
		// There is no range check here. It runs right after a profile is appended and selected, so
		// the index points at that new profile.
		bSettingsActProfile.setText("'" + StaticData.profiles.get(StaticData.actProfile).name + "'");
	}
	
	private void showToast(String message, int duration) {
		Functions.showToast(this, message, duration);
	}
	
	/**
	 * Names are added in list order, so a dialog item's position equals the profile's index, and
	 * the chosen position is stored directly as actProfile.
	 */
	public void showProfiles(){
        final CharSequence[] items;
        
        List<String> profilesList = new ArrayList<String>();
        
        for(int i=0; i<StaticData.profiles.size(); i++) {
              profilesList.add(StaticData.profiles.get(i).name);
        }
        
        items = profilesList.toArray(new CharSequence[profilesList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.profileSelection));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            	
            	// Store last selected
            	StaticData.actProfile = item;
            	
            	setButtonActProfileName();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }
	
	/**
	 *  Sets the name of an actual profile 
	 */
	private void setButtonActProfileName() {
		Button bSettingsActProfile = (Button)findViewById(R.id.bSettingsActProfile);
		
		// Falls back to 'Default' when the list is missing or the index is out of range, for
		// example when actProfile is -1.
		if(StaticData.profiles != null && StaticData.actProfile >= 0 && StaticData.actProfile < StaticData.profiles.size()) {
			bSettingsActProfile.setText("'" + StaticData.profiles.get(StaticData.actProfile).name + "'");
		} else {
			bSettingsActProfile.setText("'Default'");
		}
	}
	
	/**
	 * Copies the current StaticData values into the controls. Both radio buttons are set
	 * explicitly, so the pair always matches useNtp.
	 */
	private void setValues() {
		setButtonActProfileName();
		
		// Time 
		RadioButton rbSettingsTimeNtp = (RadioButton)findViewById(R.id.rbSettingsTimeNtp);
		RadioButton rbSettingsTimeLocal = (RadioButton)findViewById(R.id.rbSettingsTimeLocal);
		
		if(StaticData.useNtp) {
			rbSettingsTimeNtp.setChecked(true);
			rbSettingsTimeLocal.setChecked(false);
		} else {
			rbSettingsTimeNtp.setChecked(false);
			rbSettingsTimeLocal.setChecked(true);
		}
		
		Button bSettingsTimeSetNtp = (Button)findViewById(R.id.bSettingsTimeSetNtp);
		// This button shows the server address itself rather than a fixed label.
		bSettingsTimeSetNtp.setText(StaticData.ntpServer);
		
		setButtonDateFormatName();
		
		setButtonCameraTriggerText();
	}
	
	private void setButtonDateFormatName() {
		// Date format
		Button bDateFormat = (Button)findViewById(R.id.bDateFormat);
		// A value of 0 picks the first format; any other value shows the second.
		if(StaticData.selectedDateFormat == 0) {
			bDateFormat.setText(getString(R.string.dateFormat1));
		} else {
			bDateFormat.setText(getString(R.string.dateFormat2));
		}
	}
	
	@Override
	public void onBackPressed() {
		// Builds the result before finishing, so the caller learns what changed on this screen.
		Functions.playButtonSound(ActivitySettings.this);
		
		Intent inResult = new Intent();
		
		// Result codes: 6 = NTP changed and last record deleted, 2 = NTP changed, 4 = last record deleted
		if(ntpSettingsChanged && lastRecordDeleted) {
			setResult(Config.RESULT_NTP_CHANGED + Config.RESULT_LAST_RECORD_DELETED, inResult);
		} else if(ntpSettingsChanged) {
			setResult(Config.RESULT_NTP_CHANGED, inResult);
		} else if(lastRecordDeleted) {
			setResult(Config.RESULT_LAST_RECORD_DELETED, inResult);
		} else {
			setResult(RESULT_OK, inResult);
		}
		
		// This class saves data only here, so settings changed on this screen are written to file
		// only when the user leaves with back.
		IOFunctions.saveDataFile(this);
		
		finish();
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// Profile returns need no flag. The profile button is refreshed after every return,
		// whatever the request code.
		if (requestCode == Config.ACTIVITY_PROFILES_REQUEST_CODE) {
			// Returned from profiles activity
		} else if (requestCode == Config.ACTIVITY_RECORDS_REQUEST_CODE) {
			// Returned from records activity
			
			if(resultCode == Config.RESULT_LAST_RECORD_DELETED) {
				// Remembered until back is pressed, where it joins the result code.
				lastRecordDeleted = true;
			}
		}
		
		setButtonActProfileName();
	}
	
	/**
	 * Edits the NTP server address, starting from the current value.
	 */
	private void showNtpAddressDialog() {
		final EditText input = new EditText(this);
		
		/** Restore previous NTP server **/
		input.setText(StaticData.ntpServer);
		
		new AlertDialog.Builder(this)
        .setTitle(getString(R.string.setNtp))
        .setMessage(getString(R.string.enterNtpAddress))
        .setView(input)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	Editable inputText = input.getText();
            	
            	Button bSettingsTimeSetNtp = (Button)findViewById(R.id.bSettingsTimeSetNtp);
            	// The button shows the typed text as entered, before the text is stored in
            	// StaticData.
            	bSettingsTimeSetNtp.setText(inputText);
            	
            	RadioButton rbSettingsTimeNtp = (RadioButton)findViewById(R.id.rbSettingsTimeNtp);
            	
            	// A change is flagged only while NTP time is selected. With local time, the new
            	// server is stored but not reported in the result.
            	if(rbSettingsTimeNtp.isChecked()) {
            		ntpSettingsChanged = true;
            	}
            	
            	StaticData.ntpServer = inputText.toString();
            	
            	// A connection test is offered after every confirmed edit. It reads the address
            	// stored just above.
            	testNtpConnectionDialog();
            }
        }).setNegativeButton(R.string.cancel, null).show();
	}
	
	private void testNtpConnectionDialog() {
		// The message embeds StaticData.ntpServer as it is when the dialog is built.
		String messageText = getString(R.string.connectionTestText) + " '" + StaticData.ntpServer +"'?";
		
		new AlertDialog.Builder(this)
        .setTitle(R.string.connectionTestTitle)
        .setMessage(messageText)
        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	testNtpConnection();
            }
        }).setNegativeButton(R.string.no, null).show();
	}
	
	private void testNtpConnection() {
		// The query waits for the server's answer, so SntpClient asks it off the main thread and
		// the toast follows when the answer, or its timeout, is there.
		new SntpClient() {
			@Override
			protected void onPostExecute(Long time) {
				// Any time greater than 0 counts as success. Zero or a negative value shows the
				// failure toast.
				if(time > 0) {
					Functions.showToast(ActivitySettings.this, getString(R.string.connectionSuccessful), Toast.LENGTH_LONG);
				} else {
					Functions.showToast(ActivitySettings.this, getString(R.string.connectionFailed), Toast.LENGTH_LONG);
				}
			}
		}.execute(StaticData.ntpServer);
	}
	
	private void setButtonCameraTriggerText() {
		Button bCameraTrigger = (Button)findViewById(R.id.bCameraTrigger);
		
		// 1 = 3 s, 2 = 5 s, 3 = 10 s, otherwise no timer
		if(StaticData.cameraTrigger == 1) {
        	bCameraTrigger.setText(getString(R.string.cameraTimer3));
        } else if(StaticData.cameraTrigger == 2) {
        	bCameraTrigger.setText(getString(R.string.cameraTimer5));
        } else if(StaticData.cameraTrigger == 3) {
        	bCameraTrigger.setText(getString(R.string.cameraTimer10));
        } else {
        	bCameraTrigger.setText(getString(R.string.cameraTimer0));
        }
	}
	
	/**
	 * The item order matches the cameraTrigger values that setButtonCameraTriggerText decodes:
	 * position 0 is no timer and positions 1 to 3 are 3, 5 and 10 s. So the chosen position is
	 * stored as the value.
	 */
	private void showCameraTriggers(){
        final CharSequence[] items;
        
        List<String>cameraTriggersList = new ArrayList<String>();
        
        cameraTriggersList.add(getString(R.string.cameraTimer0));
        cameraTriggersList.add(getString(R.string.cameraTimer3));
        cameraTriggersList.add(getString(R.string.cameraTimer5));
        cameraTriggersList.add(getString(R.string.cameraTimer10));
        
        items = cameraTriggersList.toArray(new CharSequence[cameraTriggersList.size()]);
        
        final Button button = (Button) findViewById(R.id.bCameraTrigger);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.cameraTriggerSettings));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            	// Only non-negative positions are stored; the button text is refreshed either way.
            	if(item >= 0) {
            		StaticData.cameraTrigger = item;
            	}
            	
            	setButtonCameraTriggerText();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }
	
	/**
	 * Positions 0 to 2 map to the English, Slovak and Czech codes in Config. Each choice is stored
	 * and applied at once through setLanguage.
	 */
	private void showLanguages(){
        final CharSequence[] items;
        
        List<String>languagesList = new ArrayList<String>();
        
        languagesList.add(getString(R.string.languageEn));
        languagesList.add(getString(R.string.languageSk));
    	languagesList.add(getString(R.string.languageCz));
        
        items = languagesList.toArray(new CharSequence[languagesList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.languageSelection));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            	if(item == 0) {
            		StaticData.selectedLanguage = Config.LANGUAGE_CODE_EN;
            		
            		setLanguage(StaticData.selectedLanguage);
            	} else if(item == 1) {
            		StaticData.selectedLanguage = Config.LANGUAGE_CODE_SK;
            		
            		setLanguage(StaticData.selectedLanguage);
            	} else if(item == 2) {
            		StaticData.selectedLanguage = Config.LANGUAGE_CODE_CZ;
            		
            		setLanguage(StaticData.selectedLanguage);
            	}
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
	
	private void showDateFormats(){
        final CharSequence[] items;
        
        List<String>dateFormatsList = new ArrayList<String>();
        
        dateFormatsList.add(getString(R.string.dateFormat1));
        dateFormatsList.add(getString(R.string.dateFormat2));
        
        items = dateFormatsList.toArray(new CharSequence[dateFormatsList.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dateFormatSelection));
        // The position is stored as selectedDateFormat, which matches setButtonDateFormatName: 0
        // is the first format and 1 the second.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
            	StaticData.selectedDateFormat = item;
            	
            	setButtonDateFormatName();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
	
	/**
	 * Switches the locale in place without recreating the activity. It sets the default Locale,
	 * pushes a Configuration with that locale into the base context's resources, and then re-reads
	 * every label's string so the visible texts change language at once.
	 */
	@SuppressWarnings("deprecation")
	private void setLanguage(String localization) {
		Locale locale = new Locale(localization);

		Locale.setDefault(locale);
		// A fresh Configuration carries only the locale. updateConfiguration is deprecated on
		// newer API levels, which the suppression annotation covers.
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, 
		getBaseContext().getResources().getDisplayMetrics());
		
		TextView tvSettingsTitle = (TextView) this.findViewById(R.id.tvSettingsTitle);
		tvSettingsTitle.setText(getString(R.string.activitySettingsTitle));
		
		TextView tvSettingsProfilesTitle = (TextView) this.findViewById(R.id.tvSettingsProfilesTitle);
		tvSettingsProfilesTitle.setText(getString(R.string.profiles));
		
		Button bProfiles = (Button) this.findViewById(R.id.bProfiles);
		bProfiles.setText(getString(R.string.activityProfilesTitle));
		
		Button bSettingsCreateProfile = (Button) this.findViewById(R.id.bSettingsCreateProfile);
		bSettingsCreateProfile.setText(getString(R.string.createProfile));
		
		TextView tvSettingsProfilesActual = (TextView) this.findViewById(R.id.tvSettingsProfilesActual);
		tvSettingsProfilesActual.setText(getString(R.string.actualProfile));
		
		Button bSettingsRecords = (Button) this.findViewById(R.id.bSettingsRecords);
		bSettingsRecords.setText(getString(R.string.showRecords));
		
		TextView tvSettingsProfilesTimeVariation = (TextView) this.findViewById(R.id.tvSettingsProfilesTimeVariation);
		tvSettingsProfilesTimeVariation.setText(getString(R.string.averageVariationComputing));
		
		Button bSettingsSendEmail = (Button) this.findViewById(R.id.bSettingsSendEmail);
		bSettingsSendEmail.setText(getString(R.string.sendRecordsToEmail));
		
		Button bSettingsNewPeriod = (Button) this.findViewById(R.id.bSettingsNewPeriod);
		bSettingsNewPeriod.setText(getString(R.string.startNewPeriod));
		
		TextView tvSettingsCameraTriggerTitle = (TextView) this.findViewById(R.id.tvSettingsCameraTriggerTitle);
		tvSettingsCameraTriggerTitle.setText(getString(R.string.cameraTriggerSettings));
		// The trigger and date-format buttons depend on stored values, so their helpers pick the
		// right string in the new locale.
		setButtonCameraTriggerText();
		
		TextView tvSettingsTimeTitle = (TextView) this.findViewById(R.id.tvSettingsTimeTitle);
		tvSettingsTimeTitle.setText(getString(R.string.timeSettings));
		
		RadioButton rbSettingsTimeNtp = (RadioButton) this.findViewById(R.id.rbSettingsTimeNtp);
		rbSettingsTimeNtp.setText(getString(R.string.useNtpTime));
		
		RadioButton rbSettingsTimeLocal = (RadioButton) this.findViewById(R.id.rbSettingsTimeLocal);
		rbSettingsTimeLocal.setText(getString(R.string.useLocalTime));
		
		TextView tvSettingsNtpTitle = (TextView) this.findViewById(R.id.tvSettingsNtpTitle);
		tvSettingsNtpTitle.setText(getString(R.string.setNtp));
		
		TextView  tvLanguageTitle = (TextView) this.findViewById(R.id.tvSettingsLanguageTitle);
		tvLanguageTitle.setText(getString(R.string.language));
		
		
		Button bLanguage = (Button) this.findViewById(R.id.bLanguage);
		// The language button shows the languageNative string, which now resolves in the newly
		// selected locale.
		bLanguage.setText(getString(R.string.languageNative));
		
		TextView tvSettingsDateFormatTitle = (TextView) this.findViewById(R.id.tvSettingsDateFormatTitle);
		tvSettingsDateFormatTitle.setText(getString(R.string.dateFormatSelection));
		
		setButtonDateFormatName();
		
		TextView tvSettingsAdvancedTitle = (TextView) this.findViewById(R.id.tvSettingsAdvancedTitle);
		tvSettingsAdvancedTitle.setText(getString(R.string.activitySettingsAdvancedTitle));
		
		Button bAdvancedSettings = (Button) this.findViewById(R.id.bAdvancedSettings);
		bAdvancedSettings.setText(getString(R.string.showAdvancedSettings));
		
		TextView tvSettingsInfoTitle = (TextView) this.findViewById(R.id.tvSettingsInfoTitle);
		tvSettingsInfoTitle.setText(getString(R.string.info));
		
		Button bSettingsHelp = (Button) this.findViewById(R.id.bSettingsHelp);
		bSettingsHelp.setText(getString(R.string.activityHelpTitle));
		
		Button bAbout = (Button) this.findViewById(R.id.bAbout);
		bAbout.setText(getString(R.string.about));
	}
	private void showAboutDialog() {
		// Joins the app name, a space, the version label and Config.appVersion. There is no space
		// between the label and the version value.
		String message = getString(R.string.appName) + " " + getString(R.string.version)+Config.appVersion;
		
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.about)
        .setMessage(message).setPositiveButton(R.string.ok, null).show();
	}
}
