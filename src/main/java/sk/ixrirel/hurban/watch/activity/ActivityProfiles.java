/*
 * Edits the list of watch profiles held in StaticData: a profile spinner picks the current entry
 * by index (StaticData.actProfile), and its listener calls updateData to copy that profile's type,
 * brand, model, note, winding and image into the widgets. The other spinners and dialogs write
 * changes straight back into the current Profile object, so everything shares StaticData.profiles,
 * StaticData.actProfile and the two brand maps. onCreate must attach listeners, call init and
 * setData, then set initialized, in that order. Data is written to storage only when the records
 * screen is opened, and its result re-selects the profile it leaves current.
 */
package sk.ixrirel.hurban.watch.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sk.ixrirel.hurban.watch.R;
import sk.ixrirel.hurban.watch.common.Functions;
import sk.ixrirel.hurban.watch.common.IOFunctions;
import sk.ixrirel.hurban.watch.data.Config;
import sk.ixrirel.hurban.watch.data.Profile;
import sk.ixrirel.hurban.watch.data.StaticData;

public class ActivityProfiles extends Activity {

	/**
	 * Tells setSelectedValue which backing list to search; BRANDS is the only case it handles.
	 */
	private enum SpType {
		BRANDS
	}
	
	/**
	 * Tells updateInfoText which Profile field to overwrite with the edited text.
	 */
	private enum TvType {
		MODEL,
		DECSRIPTION
	}
	
	// technical members
	
	private final int NOT_SELECTED_BRAND_ID = -1;
	/**
	 * Cached contents of the brand spinner: index 0 is the not-selected entry, then the app and
	 * user brands sorted ignoring case, then the other-brand entry last; null until
	 * updateBrandsSpinnerData first runs.
	 */
	private List<String> brandsList = null;		
	/**
	 * Becomes true only at the end of onCreate; the brand listener returns early while it is
	 * false.
	 */
	private boolean initialized = false;
	/**
	 * Placeholder bitmap shown when a profile has no loadable image; may stay null if decoding
	 * fails, and every use then falls back to a system icon.
	 */
	private Bitmap defaultImage = null;
		
	
	// inherited methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);				        
        
        // Orientation, title and fullscreen settings come before setContentView;
        // requestWindowFeature in particular fails once content has been added.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        // Hide the window title.
  		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // set fullscreen mode
        
        setContentView(R.layout.activity_profile);
        
        
        // add event listeners
        addSpinnerEventListeners();
        addTextViewEventListeners();
        addButtonEventListeners();
        addImageViewEventListeners();
        
        // init runs before setData so the default image is ready when the profile spinner listener
        // calls updateData.
        init();
        setData();
        
        setMultiLineButtons();
        
        // Set last so the brand listener ignores selections made while the spinners are first
        // filled.
        this.initialized = true;
    }
    
    
    private void setMultiLineButtons() {
    	    	
    	setMultiLineButton(R.id.bProfilesRemove);
    	setMultiLineButton(R.id.bProfilesAdd);
    	setMultiLineButton(R.id.bShowRecords);
    	setMultiLineButton(R.id.bProfilesChangeName);
    }
    
    /**
     * Allowing up to 100 lines lets long button labels wrap instead of being cut to one line.
     */
    private void setMultiLineButton(int tvId) {
    	Button buttonX = (Button) this.findViewById(tvId);
    	buttonX.setSingleLine(false);
    	buttonX.setMaxLines(100);
    }
    
    
    @Override
    public void onBackPressed() {
 
    	// back button play sound and finish activity 
    	Functions.playButtonSound(ActivityProfiles.this);
    	
    	// Returns RESULT_OK with an empty Intent, so the caller gets a success code but no extras.
    	Intent inResult = new Intent();        
        setResult(RESULT_OK, inResult);
        finish();        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	      
        // ActivityRecords may leave a different profile current; selecting that index fires the
        // profile listener, which runs updateData.
        if (requestCode == Config.ACTIVITY_RECORDS_REQUEST_CODE && resultCode == RESULT_OK) {        
        	Spinner spProfiles = (Spinner) this.findViewById(R.id.spProfilesSelection);
        	spProfiles.setSelection(StaticData.actProfile);
        }		    
    }
    
    
    
    
    
    // initialization methods

    private void init() {
    	
    	// Recycles any earlier placeholder before decoding a new one, so repeated calls do not
    	// keep two copies.
    	if (this.defaultImage != null)
    		this.defaultImage.recycle();
    	
		this.defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.default_profile_image);
		
		if (this.defaultImage != null) {
			
			Display display = getWindowManager().getDefaultDisplay();		
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			
			// The smaller side is used so the limit holds in either orientation.
			int screenMinSize = (screenHeight < screenWidth) ? screenHeight : screenWidth;
			
			// Scales the placeholder down to half the screen's short side, keeping its aspect
			// ratio. Example: a 720x1280 screen gives 720 / 2 = 360, and a 480x480 image gets
			// multiplier 0.75 and becomes 360x360. The halving is integer division before the
			// float cast, so 721 also gives 360.
			if (this.defaultImage.getWidth() > (screenMinSize / 2)) {
				float multiplier = (float) (screenMinSize / 2) / this.defaultImage.getWidth();
									
				this.defaultImage = Bitmap.createScaledBitmap(this.defaultImage, 
											 			      (int) (this.defaultImage.getWidth() * multiplier), 
											 			      (int) (this.defaultImage.getHeight() * multiplier), 
											 			      false);
			}
		} 
    }
    
    
    /**
     * Add event listeners to profile info TextViews
     */
    private void addTextViewEventListeners() {       

    	final TextView tvProfilesModelBody = (TextView) this.findViewById(R.id.tvProfilesModelBody);
        final TextView tvProfilesModelHeader = (TextView) this.findViewById(R.id.tvProfilesModelHeader);
    	
        // Tapping either the body or the header opens the same editor, titled with the header
        // text, which writes to the model field.
        tvProfilesModelBody.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				updateInfoText(tvProfilesModelBody, TvType.MODEL, tvProfilesModelHeader.getText().toString());							
			}        	
        });
                
        tvProfilesModelHeader.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				updateInfoText(tvProfilesModelBody, TvType.MODEL, tvProfilesModelHeader.getText().toString());							
			}        	
        });
        // end profile model TextView
        
        
        // profile note textview
        final TextView tvProfilesNoteBody = (TextView) this.findViewById(R.id.tvProfilesNoteBody);
        final TextView tvProfilesNoteHeader = (TextView) this.findViewById(R.id.tvProfilesNoteHeader);
        
        // Same pattern for the note, which TvType.DECSRIPTION maps to Profile.description.
        tvProfilesNoteBody.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
				updateInfoText(tvProfilesNoteBody, TvType.DECSRIPTION, tvProfilesNoteHeader.getText().toString());
			}        	
        });
		
        tvProfilesNoteHeader.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				updateInfoText(tvProfilesNoteBody, TvType.DECSRIPTION, tvProfilesNoteHeader.getText().toString());
			}        	
        });
    }
    
    
    /**
     * Add event listeners to profile info spinners
     */
    private void addSpinnerEventListeners() {
    	
    	final Spinner spProfiles = (Spinner) this.findViewById(R.id.spProfilesSelection);
    	spProfiles.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Spinner positions equal indices in StaticData.profiles because setData builds
				// the names in list order; an invalid position leaves actProfile unchanged, but
				// updateData still refreshes from the old index.
				int selectedPosition = parent.getSelectedItemPosition();		
				
				if (selectedPosition != Spinner.INVALID_POSITION) {
					StaticData.actProfile = selectedPosition;					
				}
				updateData();			
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
				// if no profile is selected, select the first one
				if (spProfiles.getCount() > 0) {					
					spProfiles.setSelection(0);					
				}
			}        	
        });
    	
    	final Spinner spProfilesType = (Spinner) this.findViewById(R.id.spProfilesType);
        spProfilesType.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
                
				// save spinner actual value of type to actual saved profile
				int selectedPosition = parent.getSelectedItemPosition();
				// The position is stored as the profile's type, so it depends on the item order in
				// getSpinnerTypeData.
				StaticData.profiles.get(StaticData.actProfile).type = selectedPosition;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				spProfilesType.setSelection(0);
			}        	
        });
                
        final Spinner spProfilesBrand = (Spinner) this.findViewById(R.id.spProfilesBrand);
        spProfilesBrand.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {                
             
				if (!initialized)
					return;
				
				// save spinner actual value of brand to actual saved profile
				int brandsNumber = StaticData.appBrandsMap.size() + StaticData.newBrandsMap.size();
				int selectedPosition = parent.getSelectedItemPosition();	
				
				// user choose other brand - open dialog with name, then create brand and set it selected in UI
				if (selectedPosition == brandsNumber + 1) {
					addNewBrand();
				}
				// user chose not-selected option
				else if (selectedPosition == 0) {
					StaticData.profiles.get(StaticData.actProfile).brand = NOT_SELECTED_BRAND_ID;
				}
				else {
					// Resolves the shown name to its map key, trying the app map first; if neither
					// map has the name, brandId stays -1, the same value as NOT_SELECTED_BRAND_ID.
					String sSelectedBrand = parent.getSelectedItem().toString();
					
					int brandId = -1;
					if (StaticData.appBrandsMap.containsValue(sSelectedBrand)) {
						brandId = Functions.getKey(StaticData.appBrandsMap, sSelectedBrand);
					}
					else if (StaticData.newBrandsMap.containsValue(sSelectedBrand)) {
						brandId = Functions.getKey(StaticData.newBrandsMap, sSelectedBrand);
					}						
										
					StaticData.profiles.get(StaticData.actProfile).brand = brandId;					
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				spProfilesBrand.setSelection(0);
			}        	
        });  
        
        final Spinner spProfilesWinding = (Spinner) this.findViewById(R.id.spProfilesWinding);
        spProfilesWinding.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {       
				
				// save spinner actual value of winding to actual saved profile
				int selectedPosition = parent.getSelectedItemPosition();
				// The position is stored as the winding value, so it depends on the order in
				// getSpinnerWindingData.
				StaticData.profiles.get(StaticData.actProfile).wound = selectedPosition;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				spProfilesWinding.setSelection(0);
			}        	
        });  
    }
    
    
    /**
     * Add event listeners to profile info buttons
     */
    private void addButtonEventListeners() {
    	
    	// add on click action to button to move to Records activity
        Button bShowRecords = (Button) this.findViewById(R.id.bShowRecords);
        bShowRecords.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// save data and open activity with custom requestCode for catching it in this activity (profile selection change)
				saveData();
				Intent inRecords = new Intent(ActivityProfiles.this, ActivityRecords.class);
				startActivityForResult(inRecords, Config.ACTIVITY_RECORDS_REQUEST_CODE);				
			}        	
        });
        
        
        Button bProfilesChangeName = (Button) this.findViewById(R.id.bProfilesChangeName);
        bProfilesChangeName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {								
				changeProfileName();				 			
			}        	
        });
      
        
        Button bAdd = (Button) this.findViewById(R.id.bProfilesAdd);
        bAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {   							
				addProfile();					
			}        	
        });
               
        Button bRemove = (Button) this.findViewById(R.id.bProfilesRemove);
        bRemove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {  												
				deleteActualProfile();					
			}        	
        });
    }

    
    /**
     * Add event listeners to profile info imageviews
     */
	private void addImageViewEventListeners() {
				
		ImageView ivProfiles = (ImageView) this.findViewById(R.id.ivProfiles);
		ivProfiles.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				showImageOptionsDialog();
			}
		});
	}
    
	
	/**
	 * Set data of profile info spinner adapter      
	 * @param spinner spinner to fill
	 * @param dataList data to fill list
	 * @param selectedPosition position to select
	 */
    private void setSpinnerData(Spinner spinner, List<String> dataList, int selectedPosition) {
		
		// A new adapter replaces any earlier one on each call, so this is also how a spinner's
		// list is rebuilt after profiles or brands change.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dataList);        
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        
        spinner.setSelection(selectedPosition);
	}
    
	
	/**
	 * Updates data based on id of choosed profile (after change of profile selection)    
	 */
    private void updateData() {
    	    	
    	// Requires actProfile to be a valid index into StaticData.profiles; every widget below is
    	// filled from this one profile.
    	int type = StaticData.profiles.get(StaticData.actProfile).type;
    	int brandId = StaticData.profiles.get(StaticData.actProfile).brand;
    	String model = StaticData.profiles.get(StaticData.actProfile).model;
    	String description = StaticData.profiles.get(StaticData.actProfile).description;
    	int wound = StaticData.profiles.get(StaticData.actProfile).wound;
    	    	
        // UI fill - Type
        Spinner spProfilesType = (Spinner) this.findViewById(R.id.spProfilesType);
        spProfilesType.setSelection(type);
    	        
    	// UI fill - Brand 
    	Spinner spProfilesBrand = (Spinner) this.findViewById(R.id.spProfilesBrand);
    	
    	// A brand id is looked up in the app map first, then the new map; ids in neither,
    	// including -1, show the not-selected entry at index 0.
    	if (StaticData.appBrandsMap.containsKey(brandId)) {
    		String brandValue = StaticData.appBrandsMap.get(brandId);    	
    		setSelectedValue(spProfilesBrand, SpType.BRANDS, brandValue);
    	}
    	else if (StaticData.newBrandsMap.containsKey(brandId)) {
    		String brandValue = StaticData.newBrandsMap.get(brandId);    	
    		setSelectedValue(spProfilesBrand, SpType.BRANDS, brandValue);
    	}
    	else
    		spProfilesBrand.setSelection(0);
    	
        
        // UI fill - Model
        TextView tvProfilesModelBody = (TextView) findViewById(R.id.tvProfilesModelBody);     
        tvProfilesModelBody.setText(model);
               
        
        // UI fill - Note
        TextView tvProfilesNoteBody = (TextView) findViewById(R.id.tvProfilesNoteBody);
        tvProfilesNoteBody.setText(description);        
                        
        
        // UI fill - Winding
        Spinner spProfilesWinding = (Spinner) this.findViewById(R.id.spProfilesWinding);
        // Assumes the stored type and winding values are valid positions in their spinners' fixed
        // lists.
        spProfilesWinding.setSelection(wound);
        
        
        // UI fill - Image
        String imageFile = StaticData.profiles.get(StaticData.actProfile).imageName;
        
        ImageView ivProfiles = (ImageView) this.findViewById(R.id.ivProfiles);
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, so a stale path
        // falls back to the placeholder, and then to the system add icon if the placeholder is
        // also null.
        if (imageFile != null) {
        
	        Bitmap image = BitmapFactory.decodeFile(imageFile);
	        if (image != null) {

	        	ivProfiles.setImageBitmap(image);
	        }
	        else {
	        	
	        	if (defaultImage != null)
	        		ivProfiles.setImageBitmap(defaultImage);
	        	else
	        		ivProfiles.setImageResource(android.R.drawable.ic_input_add);
	        }
        } else {
        	
        	if (defaultImage != null)
        		ivProfiles.setImageBitmap(defaultImage);
        	else
        		ivProfiles.setImageResource(android.R.drawable.ic_input_add);
        }
    }
    
    
    /**
     * 
     * @param spinner spinner to set selected item
     */
    private void setSelectedValue(Spinner spinner, SpType spType, String valueToSelect) {
    
    	// Looks up the brand by its displayed text, building brandsList on first use; a name not
    	// in the list selects index 0. Other SpType values change nothing.
    	if (spType == SpType.BRANDS) {
    	
    		// update data of brands spinners if not filled
    		if (brandsList == null)
    			updateBrandsSpinnerData();
    		
    		// if brand exist, set it selected in spinner
    		if (brandsList.contains(valueToSelect)) {
    			
    			int position = brandsList.indexOf(valueToSelect);
    			spinner.setSelection(position);
    		}    	
    		else {
    			spinner.setSelection(0);
    		}
    	}
    }
    

	
	/**
	 * Set data of profile info elements
	 */
	private void setData() {			
		
		// setup spinners
	    List<String> profilesList = new ArrayList<String>();
        // Names are added in list order, so spinner position i stands for
        // StaticData.profiles.get(i).
        for (int i = 0; i < StaticData.profiles.size(); i++) {	        
        	profilesList.add(StaticData.profiles.get(i).name);
        }
        Spinner spProfiles = (Spinner) this.findViewById(R.id.spProfilesSelection);
        setSpinnerData(spProfiles, profilesList, StaticData.actProfile);
   
        
        // setup profile type spinner
        Spinner spProfilesType = (Spinner) this.findViewById(R.id.spProfilesType);
        // Type and winding spinners start at 0 here; updateData later moves them to the current
        // profile's stored values.
        setSpinnerData(spProfilesType, getSpinnerTypeData(), 0);
        
        
        // setup Brand spinner
        updateBrandsSpinnerData();
	 
        
        // setup winding spinner
        Spinner spProfilesWinding = (Spinner) this.findViewById(R.id.spProfilesWinding);
        setSpinnerData(spProfilesWinding, getSpinnerWindingData(), 0);
	}
    
    /**
     * Rebuilds brandsList from both maps, sorts it, then adds the two fixed entries; adding them
     * after sorting keeps not-selected first and other-brand last. The spinner is reset to index
     * 0, so callers reselect the current brand afterwards.
     */
    private void updateBrandsSpinnerData() {
    	
    	this.brandsList = Functions.hashMapToList(StaticData.appBrandsMap);
		List<String> newBrandsList = Functions.hashMapToList(StaticData.newBrandsMap);
		this.brandsList.addAll(newBrandsList);
							
		/**
		 * Sort list - case insensitive
		 */
		IgnoreCaseComparator caseInsensivComparator = new IgnoreCaseComparator();
		Collections.sort(this.brandsList, caseInsensivComparator);
				
		this.brandsList.add(0, getString(R.string.notSelected));
		this.brandsList.add(getString(R.string.otherBrand));
		
		Spinner spProfilesBrand = (Spinner) this.findViewById(R.id.spProfilesBrand);
		setSpinnerData(spProfilesBrand, this.brandsList, 0);
    }
    
	/**
	 * Orders names without regard to case, e.g. "apple" before "Banana", where a plain compareTo
	 * would put "Banana" first.
	 */
	class IgnoreCaseComparator implements Comparator<String>  {
	   
		@Override
		public int compare(String strA, String strB) {
	      return strA.compareToIgnoreCase(strB);
	    }
	}
	
	/**
	 * The order here fixes the index meanings in showImageOptionsDialog: 0 marks the next photo, 1
	 * removes the image.
	 */
	private List<String> getImageOptionsList() {
		
		List<String> optionsList = new ArrayList<String>();
		
		optionsList.add(getString(R.string.getImageNextPhoto));
		optionsList.add(getString(R.string.removeImage));
				
		return optionsList;
	}

	
	/**
	 * Delete profile image file. If no image is set, do nothing.
	 */
	private void deleteProfileImage() {
		
		// Deletes the file named by the current profile's imageName; a null name means there is
		// nothing to delete.
		String sImageFile = StaticData.profiles.get(StaticData.actProfile).imageName;
		
		if (sImageFile != null) {
			File imageFile = new File(sImageFile, "");
			imageFile.delete();
		}		
	}
	
	/**
	 * Show dialog with options to work with image
	 * Possibilities are:
	 * 	set up image for get from next photo
	 * 	remove image of profile
	 */
	private void showImageOptionsDialog() {
		
		List<String> itemsList = getImageOptionsList();
		CharSequence[] items = itemsList.toArray(new CharSequence[itemsList.size()]);		
				
		AlertDialog.Builder builder = new AlertDialog.Builder(ActivityProfiles.this);
		builder.setTitle(getString(R.string.imageOptions)).setItems(items, new DialogInterface.OnClickListener() {
			
		    	public void onClick(DialogInterface dialog, int which) {
		    		
		    		switch(which) {		    		
		    		case 0:
		    			// Only sets the profile's setupNextImage flag; this screen itself takes no
		    			// photo.
		    			StaticData.profiles.get(StaticData.actProfile).setupNextImage = true;
		    			break;
		    		case 1:
		    			
		    			// The view is reset to the placeholder first, then the file is deleted and
		    			// the path cleared, so later updateData calls also show the placeholder.
		    			ImageView ivProfiles = (ImageView) findViewById(R.id.ivProfiles);
		    			
		    			if (defaultImage != null)
		    				ivProfiles.setImageBitmap(defaultImage);
		    			else
		    				ivProfiles.setImageResource(android.R.drawable.ic_input_add);
		    			
		    			deleteProfileImage();
		    			StaticData.profiles.get(StaticData.actProfile).imageName = null;				    			
		    		}
		    					    					    			
		    	}
		}).show();
	}

    
    /**
     * Open alert dialog with EditText, and save it's value to related TextView
     * in activity, and to actual profile
     * @param tvSelected selected TextView
     */
    private void updateInfoText(final TextView tvSelected, final TvType tvType, String sTitle) {
    	
    	// The field is pre-filled with the current text; Cancel leaves both the TextView and the
    	// profile unchanged.
    	final EditText input = new EditText(this);
		input.setText(tvSelected.getText());
		
		new AlertDialog.Builder(this)
		.setTitle(sTitle)
		.setMessage(getString(R.string.enterValueText))
		.setView(input)
    	.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		
	    	public void onClick(DialogInterface dialog, int whichButton) {
	    		
		    	Editable inputText = input.getText();
		
		    	String newText = inputText.toString();			    	
		    	tvSelected.setText(newText); 
		    	
		    	// update profile's property
		    	switch(tvType) {		    	
		    	case MODEL:
		    		StaticData.profiles.get(StaticData.actProfile).model = newText; 		
		    		break;
		    	case DECSRIPTION:
		    		StaticData.profiles.get(StaticData.actProfile).description =  newText; 
		    		break;
		    	}
	    		    		    		    	
	    	}
    	}).setNegativeButton(R.string.cancel, null).show();
    }
    

    /**
     * Add new brand if not exist
     */
    private void addNewBrand() {
    	
    	// Empty input reopens this dialog. A name already in either map shows a toast and resets
    	// the spinner to not-selected. Any other name is stored in newBrandsMap under a new key
    	// and then selected, which fires the brand listener that saves its id into the current
    	// profile.
    	final EditText input = new EditText(this);
    	final Spinner spProfilesBrand = (Spinner) this.findViewById(R.id.spProfilesBrand);
    	
    	new AlertDialog.Builder(this)
    	.setTitle(getString(R.string.enterBrandTitle))
    	.setMessage(getString(R.string.enterBrandText))
    	.setView(input)
    	.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
    	  
    		public void onClick(DialogInterface dialog, int whichButton) {

    			Editable inputText = input.getText();    			
    			String newText = inputText.toString();
    			
    			if (newText == null || newText.length() == 0) {
    				    				  				  				
    				addNewBrand();
    			}
    			else {
    				
    				// check if brand exist
    				if (Functions.checkIfExist(StaticData.appBrandsMap, newText) || 
    					Functions.checkIfExist(StaticData.newBrandsMap, newText)) {
    					
    					showToast(getString(R.string.brandAlreadyExist), Toast.LENGTH_LONG);    					
    					spProfilesBrand.setSelection(0);
    					return;
    				}
    				
    				//get attribute with max value
					int maxKey = 9999;					
					for (int actId : StaticData.newBrandsMap.keySet()) {		    				
		    	        if (actId > maxKey) {
		    	            maxKey = actId;		    	            
		    	        }
					}
					
					//Add new brand to HashMap newBrandsMap
					StaticData.newBrandsMap.put(maxKey + 1, newText);
					//Update spinner
					updateBrandsSpinnerData();
					//select newly added brand in spinner
					setSelectedValue(spProfilesBrand, SpType.BRANDS, newText);
    			}  	    			  		    	  
    		}
    	}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			
			// Cancel calls updateData, which moves the brand spinner back off the other-brand
			// entry to the brand stored in the current profile.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// set back last selected value			
				updateData();
			}
		}).show();
    }

    
    private void saveData() {    	      		     
    	IOFunctions.saveDataFile(this);
    }    
       
    
    private void changeProfileName()
    {	
    	
        // A profile other than the current one with the same name blocks the rename; keeping the
        // current name counts as free and just rebuilds the spinners.
        String actProfileName = StaticData.profiles.get(StaticData.actProfile).name;	                    
        EditText input = new EditText(this);                    
        input.setText(actProfileName);                            
                    
        new AlertDialog.Builder(this)
        .setTitle(R.string.profileName)
        .setMessage(R.string.enterNewProfileName)
        .setView(input)
        .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            
            public void onClick(DialogInterface dialog, int whichButton) {
                    
                Editable inputText = input.getText();
                
                String newProfileName = inputText.toString();
                
                // checking if profile already exist
                boolean exist = false;	            	
                
                for (int i = 0; i < StaticData.profiles.size(); i++) {
                	if ((StaticData.profiles.get(i).name).equals(newProfileName) && !newProfileName.equals(actProfileName)) {		            		
                		exist = true;		            		
                		break;
                	}
                }
                
                // if profile name is not used, rename actual profile
                if (!exist) {
                
	                StaticData.profiles.get(StaticData.actProfile).name = newProfileName;
	                
	                // setData rebuilds the profile spinner so the new name shows at the same
	                // index.
	                setData();
                }
                else {
                	showToast(getString(R.string.profileAlreadyExist), Toast.LENGTH_SHORT);
                }
            }
        }).setNegativeButton(R.string.cancel, null).show();      
    }
       
    
    private void addProfile() {
    	
        EditText input = new EditText(this);
                
        new AlertDialog.Builder(this)
        .setTitle(R.string.newProfile)
        .setMessage(R.string.insertProfileName)
        .setView(input)
        .setPositiveButton(R.string.create, new DialogInterface.OnClickListener() {
            
            public void onClick(DialogInterface dialog, int whichButton) {
                    
                Editable inputText = input.getText();
                
                String newProfileName = inputText.toString();
                
                // checking if profile already exist
                boolean exist = false;
                int maxId = -1;
                            	
                // The loop checks every profile without stopping early, because it finds both a
                // duplicate name and the largest id.
                for (int i = 0; i < StaticData.profiles.size(); i++) {
                	if ((StaticData.profiles.get(i).name).equals(newProfileName)) {		            		
                		exist = true;		            		
                	}
                	
                	if (StaticData.profiles.get(i).id > maxId) 
                		maxId = StaticData.profiles.get(i).id;
                }
                
                if (!exist) {
                
                	// The limit is checked against the largest existing id, not the number of
                	// profiles. Example: ids 0, 1 and 4 give new id 5 only if 4 is below
                	// Config.MAX_PROFILES_NUMBER; an empty list gives maxId -1 and id 0.
                	if (maxId < Config.MAX_PROFILES_NUMBER) {
	            		
	            		Profile newProfile = new Profile(maxId + 1, newProfileName, 0, -1, null, null, 0, null, false, 0);
	            		StaticData.profiles.add(newProfile);
	                	// The appended profile is last, so size - 1 makes it current before
	                	// setData selects it in the rebuilt spinner.
	                	StaticData.actProfile = StaticData.profiles.size() - 1;
	                                    
	                	setData();
	                    
	                    showToast(newProfileName + " " + ActivityProfiles.this.getString(R.string.profileCreated), Toast.LENGTH_SHORT);
                	}
                    else {
                    	showToast(getString(R.string.maxProfiles), Toast.LENGTH_SHORT);
                    }
                } else {
                    showToast(getString(R.string.profileAlreadyExist), Toast.LENGTH_SHORT);
                }
            }
        }).setNegativeButton(R.string.cancel, null).show();                      
    }
    
        
    private void deleteActualProfile() {
    	
    	String sDeleteMessage = ActivityProfiles.this.getString(R.string.deleteProfileBody) + " '" + StaticData.profiles.get(StaticData.actProfile).name + "'?" ;
    	
    	// The last remaining profile cannot be deleted, so actProfile can still point at a profile
    	// afterwards.
    	if (StaticData.profiles.size() > 1) {
    		new AlertDialog.Builder(ActivityProfiles.this).setIcon(android.R.drawable.ic_dialog_alert)
    		.setTitle(R.string.deleteProfileTitle)
            .setMessage(sDeleteMessage)
            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
    		      		    		    		    		    		    	        
    		    public void onClick(DialogInterface dialog, int which) {
    		    	
    		    	String removedProfile = StaticData.profiles.get(StaticData.actProfile).name;		    	
    		    	
    		    	// The image is deleted before the removal because deleteProfileImage finds the
    		    	// path through actProfile; after the removal, index 0 becomes current.
    		    	deleteProfileImage();
    		    	
    		    	StaticData.profiles.remove(StaticData.actProfile);						    		    				                    
    		    	StaticData.actProfile = 0;
    		    	setData();
    		    	
    		    	showToast(removedProfile + " " + ActivityProfiles.this.getString(R.string.profileRemoved), Toast.LENGTH_SHORT); 	
    		    }    
    		}).setNegativeButton(R.string.no, null).show();
    	} else {
    		
    		showToast(getString(R.string.cannotRemoveLastProfile), Toast.LENGTH_SHORT);
    	}
    }
    
    
    /**
     * The index of each entry is the type value stored in Profile.type, so entries may only be
     * appended to keep stored values meaning the same thing.
     */
    private List<String> getSpinnerTypeData() {
    	
    	List<String> dataList = new ArrayList<String>();
    	
    	dataList.add(getString(R.string.bigSecond));
    	dataList.add(getString(R.string.smallSecond));
    	dataList.add(getString(R.string.noSecond));
    	dataList.add(getString(R.string.bigSecond24));
    	dataList.add(getString(R.string.smallSecond24));
    	dataList.add(getString(R.string.noSecond24));
    	
    	return dataList;
    }
    
    /**
     * The index of each entry is the value stored in Profile.wound, so the order must stay fixed
     * for saved profiles.
     */
    private List<String> getSpinnerWindingData() {
    	
    	List<String> dataList = new ArrayList<String>();
    	
    	dataList.add(getString(R.string.automat));
    	dataList.add(getString(R.string.manual));
    	dataList.add(getString(R.string.quartz));    	
    	
    	return dataList;
    }
    
	
	/**
	 * Shows the message with this activity as the context, using Functions.showToast.
	 */
	private void showToast(String message, int duration) {
		
		Functions.showToast(ActivityProfiles.this, message, duration);
	}
}
