/*
 * Main settings screen, which sends the user to EulaActivity until the eulaAccepted preference is
 * set. Otherwise it makes a SettingsManager, activates each setting's SettingActivator and has
 * SettingsListBuilder fill the view, in that order, and deactivates the activators in onDestroy.
 * The menu opens LayoutSettingsActivity and closes this screen. ListMode.mode, a shared static,
 * picks what getSettingsManager returns. Each lifecycle method also forwards the event to Kiwi.
 */
package net.peldelia.superboxssfee;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import com.amazon.android.Kiwi;

import java.util.Iterator;

import net.peldelia.superboxssfee.setting.Setting;
import net.peldelia.superboxssfee.setting.SettingActivator;

public class MainSettingsActivity extends Activity {

    private SettingsListBuilder otherList;
    private SettingsManager settingsManager;
    private boolean finishForQuickSettings;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateMainSettingsActivity(savedInstanceState);
		Kiwi.onCreate(this, true);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    Kiwi.onPause(this);

	}

	@Override
	public void onResume() {
	    onResumeMainSettingsActivity();
	    Kiwi.onResume(this);
	}
	
	@Override
	public void onDestroy() {
	    onDestroyMainSettingsActivity();
	    Kiwi.onDestroy(this);
	}

    @Override
    public void onStart() {
        super.onStart();
        Kiwi.onStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Kiwi.onStop(this);
    }

	protected void onCreateMainSettingsActivity(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Until the EULA is accepted, it opens in place of the list.
	    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("eulaAccepted", false)) {
	        startActivity(new Intent(this, EulaActivity.class));
	        // finish() and return leave settingsManager null, which onDestroyMainSettingsActivity
	        // checks for; Kiwi.onCreate still runs after this return.
	        finish();
	        return;
	    }
	    // requestWindowFeature must come before setContentView, or the platform throws.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);

	    setContentView(R.layout.other_view);

	    ListMode.mode = 1;

	    initSettings();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.menu_quick_settings, menu);
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.menu_order:
	        startActivity(new Intent(this, LayoutSettingsActivity.class));
	        // closed, so that the list is built again from the saved order when it next opens
	        finish();
	        return true;
	    }
	    return super.onOptionsItemSelected(item);
	}

	public SettingsManager getSettingsManager() {
		// Every mode, including the 1 set in onCreate, returns the same settingsManager.
		switch (ListMode.mode) {
		case 1:
		default:
		    return settingsManager;
		}
	}

	/**
	 * Tries each intent in turn and returns true at the first that starts. Failures before the
	 * last are silent; if every one fails, only the last is logged and false is returned, as it
	 * also is when no intents are given.
	 */
	public boolean startFirstAvailable(Intent... intents) {
	    int length = intents.length;
	    for (int i = 0; i < length; i++) {
	        try {
	            startActivity(intents[i]);
	            return true;
	        } catch (Exception e) {
	            if (i + 1 == length) {
	                Log.e("ShowSettingsActivity", "cannot launch activity", e);
	            }
	        }
	    }
	    return false;
	}
	
	public void initSettings() {
	    settingsManager = new SettingsManager(this);

	    // otherList is built once per activity instance; later calls only make a new
	    // SettingsManager.
	    if (otherList == null) {
	        otherList = new SettingsListBuilder(findViewById(R.id.ohter_list_setting), settingsManager);
	        // Activation runs before populate, so a setting that failed has already been removed
	        // from the list when populate runs.
	        activateSettings();
	        otherList.populate(this);

	        if (finishForQuickSettings) {
	            finish();
	            sendBroadcast(new Intent("net.peldelia.superboxssfee.START_QS"));
	        }
	    }
	}
	
	public void onDestroyMainSettingsActivity() {
		// The toggles' receivers were registered with this activity and go with it.
		if (settingsManager != null) {
			for (Object item : settingsManager.getItems()) {
				final SettingActivator activator = ((Setting) item).getActivator();
				if (activator != null) {
					activator.deactivate();
				}
			}
		}
		super.onDestroy();
	}

	public void onResumeMainSettingsActivity() {
		super.onResume();
	}
	
	private void activateSettings() {
	    // The list must hold at least one item, or the next() below throws NoSuchElementException.
	    Iterator<Setting> iterator = settingsManager.getItems().iterator();
	    // the first entry is skipped
	    iterator.next();

	    while (iterator.hasNext()) {
	        Setting setting = iterator.next();
	        int id = setting.id;
	        SettingActivator activator = null;

	        if (activator == null) {
	            switch (id) {
	            // Reaching id 101 ends the loop, so settings ordered after it are never activated;
	            // the order set in LayoutSettingsActivity decides which ones those are.
	            case 101:
	                return;
	            }
	            // A null result means the setting has nothing to activate and is passed over.
	            activator = SettingActivator.forSetting(setting);
	        }

	        if (activator != null) {
	            try {
	                activator.activate(this);
	            } catch (Throwable th) {
	                Log.e("ShowSettingsActivity", "cannot activate: " + id, th);
	                Toast.makeText(this, getString(R.string.msg_cannot_init_setting, new Object[] { getString(setting.titleResId) }), Toast.LENGTH_LONG)
	                        .show();
	                // Removing through the iterator is the only way to drop an item during this
	                // loop without a ConcurrentModificationException.
	                iterator.remove();
	            }
	        }
	    }
	}
	
    @Override
    public Dialog onCreateDialog(int id) {
       Dialog result = Kiwi.onCreateDialog(this, id);
       if (result != null) {
          return result;
       } else {
          return super.onCreateDialog(id);
       }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
       if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
          super.onActivityResult(requestCode, resultCode, data);
       }
    }
}
