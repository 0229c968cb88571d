/*
 * Lets the user view and change four app-wide settings kept in StaticData: camera focus mode,
 * quiet mode, text colors and time signs. onCreate fixes the window to portrait full screen,
 * attaches the listeners, then setValues copies the current StaticData values into the widgets.
 * Checkbox clicks and dialog choices write straight into StaticData, so there is no separate save
 * step. Pressing back plays a button sound and returns RESULT_OK with an empty Intent.
 */
package sk.ixrirel.hurban.watch.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import java.util.List;

import sk.ixrirel.hurban.watch.R;
import sk.ixrirel.hurban.watch.common.Functions;
import sk.ixrirel.hurban.watch.data.StaticData;

/**
 * Activity for advanced App Settings - camera focus mode, quiet mode, text colors and time signs
 *
 */
public class ActivitySettingsAdvanced extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Window features must be requested before setContentView, otherwise Android throws, so
        // these calls stay above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_settings_advanced);

        addButtonEventListeners();
        addCheckBoxEventListeners();

        // Initialise objects on layout
        setValues();
    }

    /**
     * Add OnClickListeners for buttons on layout. These listeners will be triggered every time when pushed on button in app.
     */
    private void addButtonEventListeners() {

        Button bCameraFocusMode = (Button) findViewById(R.id.bCameraFocusMode);
        bCameraFocusMode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showCameraFocusModes();
            }
        });
    }

    /**
     * Add listeners for checkboxes on activity. These listeners are triggered every time when checked/unchecked checkbox.
     */
    private void addCheckBoxEventListeners() {

        final CheckBox cbSAQuietMode = (CheckBox) findViewById(R.id.cbSAQuietMode);
        // Click listeners, unlike checked-change listeners, do not fire on setChecked, so
        // setValues can tick the boxes without writing back into StaticData.
        cbSAQuietMode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The flag always ends up equal to the checkbox state after the user's click.
                if (((CheckBox) v).isChecked()) StaticData.quietMode = true; else StaticData.quietMode = false;
            }
        });

        final CheckBox cbSAUseColors = (CheckBox) findViewById(R.id.cbSAUseColors);
        cbSAUseColors.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) StaticData.useTextColors = true; else StaticData.useTextColors = false;
            }
        });

        final CheckBox cbSAUseSigns = (CheckBox) findViewById(R.id.cbSAUseSigns);
        cbSAUseSigns.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) StaticData.useTimeSigns = true; else StaticData.useTimeSigns = false;
            }
        });
    }

    /**
     * Set values:<br>
     * - for objects on layout read values from static data and set new text<br>
     */
    private void setValues() {

        Button bCameraFocusMode = (Button) findViewById(R.id.bCameraFocusMode);
        // A null mode means none was picked yet; only the label falls back to the default string,
        // and StaticData stays null until a choice is made in the dialog.
        if (StaticData.actCameraFocusMode != null) {
            bCameraFocusMode.setText(StaticData.actCameraFocusMode);
        } else {
            bCameraFocusMode.setText(getString(R.string.cameraDefaultFocusMode));
        }


        final CheckBox cbSAQuietMode = (CheckBox) findViewById(R.id.cbSAQuietMode);
        final CheckBox cbSAUseColors = (CheckBox) findViewById(R.id.cbSAUseColors);
        final CheckBox cbSAUseSigns = (CheckBox) findViewById(R.id.cbSAUseSigns);


        // Boxes are only ever set to checked here, so an unchecked state comes from the layout
        // itself.
        if (StaticData.quietMode) cbSAQuietMode.setChecked(true);
        if (StaticData.useTextColors) cbSAUseColors.setChecked(true);
        if (StaticData.useTimeSigns) cbSAUseSigns.setChecked(true);

    }

    @Override
    public void onBackPressed() {
        // Functions.playButtonSound stays silent while quiet mode is on.
        Functions.playButtonSound(this);

        // Return OK result
        Intent inResult = new Intent();
        // The settings already live in StaticData, so the result carries no extras; the caller
        // gets only the OK code.
        setResult(Activity.RESULT_OK, inResult);
        finish();
    }



    /**
     * Define option dialog where user can choose supported camera focus mode.
     */
    private void showCameraFocusModes() {
        // With a null or empty list no dialog opens, and the button click does nothing visible.
        if (StaticData.cameraFocusModes != null && StaticData.cameraFocusModes.size()>0) {

            List<String> cameraFocusModesList = StaticData.cameraFocusModes;
            final CharSequence[] items = cameraFocusModesList.toArray(new CharSequence[cameraFocusModesList.size()]);
            final Button bCameraFocusMode = (Button) findViewById(R.id.bCameraFocusMode);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.cameraFocusMode));
            builder.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    // The index is checked against the list as it is when the item is tapped, not
                    // as it was when the dialog opened.
                    if (item >= 0 && item < StaticData.cameraFocusModes.size()) {
                        // Picking the second item, index 1, stores cameraFocusModes.get(1) and
                        // shows it on the button at once, the same value setValues reads on the
                        // next start.
                        StaticData.actCameraFocusMode = StaticData.cameraFocusModes.get(item);
                        bCameraFocusMode.setText(StaticData.actCameraFocusMode);
                    }
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

}
