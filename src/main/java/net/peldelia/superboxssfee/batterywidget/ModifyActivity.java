/*
 * Edits the battery usage rates: setup fills one EditText per key from the default
 * SharedPreferences, falling back on DEFAULTS, and the save button writes back every field that
 * parses and then closes. KEYS, DEFAULTS and FIELDS are parallel arrays, so entry i of each
 * belongs together. Each lifecycle callback also forwards to Kiwi, and onActivityResult and
 * onCreateDialog let Kiwi handle a request first.
 */
package net.peldelia.superboxssfee.batterywidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.amazon.android.Kiwi;

import net.peldelia.superboxssfee.R;

/**
 * 编辑
 *
 * Edits the usage rates BatteryReceiver computes the time list from: minutes per percent, and
 * hours per percent for idle time.
 */
public class ModifyActivity extends Activity implements View.OnClickListener {
    /**
     * Index-aligned with DEFAULTS and FIELDS; adding a rate needs an entry in all three, or one of
     * the loops indexes past an array end.
     */
    static final String[] KEYS = {"tgtime", "tgtime3", "videotime", "musictime", "webtime",
            "idletime"};
    // The defaults BatteryReceiver falls back on, in the order of KEYS.
    static final float[] DEFAULTS = {4.0F, 2.5F, 3.2F, 6.1F, 6.1F, 4.0F};
    static final int[] FIELDS = {R.id.edit_tgtime, R.id.edit_tgtime3, R.id.edit_videotime,
            R.id.edit_musictime, R.id.edit_webtime, R.id.edit_idletime};

    SharedPreferences prefs;
    /**
     * Filled during setup and read by onClick, so every id in FIELDS must exist in the layout.
     */
    EditText[] edits = new EditText[FIELDS.length];

    public void onClick(View v) {
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < KEYS.length; i++) {
            try {
                // Stored as floats, since BatteryReceiver reads them with getFloat.
                editor.putFloat(KEYS[i], Float.parseFloat(edits[i].getText().toString()));
            } catch (NumberFormatException e) {
                // An empty or unreadable field keeps its stored rate.
            }
        }
        // commit writes synchronously, so the values are stored before finish returns.
        editor.commit();
        finish();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees the result only when Kiwi returns false.
        if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // The real setup runs before Kiwi.onCreate, so the layout and fields already exist at that
        // point.
        onCreateModifyActivity(savedInstanceState);
        Kiwi.onCreate(this, true);
    }

    public Dialog onCreateDialog(int id) {
        Dialog kiwiDialog = Kiwi.onCreateDialog(this, id);
        return kiwiDialog == null ? super.onCreateDialog(id) : kiwiDialog;
    }

    public void onCreateModifyActivity(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_modify);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        for (int i = 0; i < FIELDS.length; i++) {
            edits[i] = (EditText) findViewById(FIELDS[i]);
            // Example: with no stored tgtime, the field shows 4.0, which is String.valueOf of the
            // default.
            edits[i].setText(String.valueOf(prefs.getFloat(KEYS[i], DEFAULTS[i])));
        }
        findViewById(R.id.button_save).setOnClickListener(this);
    }

    public void onDestroy() {
        super.onDestroy();
        Kiwi.onDestroy(this);
    }

    public void onPause() {
        super.onPause();
        Kiwi.onPause(this);
    }

    public void onResume() {
        super.onResume();
        Kiwi.onResume(this);
    }

    public void onStart() {
        super.onStart();
        Kiwi.onStart(this);
    }

    public void onStop() {
        super.onStop();
        Kiwi.onStop(this);
    }
}
