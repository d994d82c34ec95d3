package net.peldelia.superboxssfee;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.android.Kiwi;

public class LayoutSettingsActivity extends ListActivity {

	private SettingsManager settingsManager;
	private SettingsAdapter settingsAdapter;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        onCreateLayoutSettingsActivity(savedInstanceState);
        Kiwi.onCreate(this, true);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Kiwi.onDestroy(this);
    }

    @Override
    public void onPause() {
        onPauseLayoutSettingsActivity();
        Kiwi.onPause(this);
    }

    @Override
    public void onResume() {
        onResumeLayoutSettingsActivity();
        Kiwi.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Kiwi.onStart(this);
    }

    @Override
    public void onStop() {
        onStopLayoutSettingsActivity();
        Kiwi.onStop(this);
    }
    
    protected void onCreateLayoutSettingsActivity(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        settingsManager = new SettingsManager(this);
        settingsAdapter = new SettingsAdapter(this, settingsManager.getItems());
        setListAdapter(settingsAdapter);
    }

    protected void onPauseLayoutSettingsActivity() {
        super.onPause();
        
        setVisible(false);
    }

    protected void onResumeLayoutSettingsActivity() {
        super.onResume();
        
        settingsAdapter.notifyDataSetChanged();
        setVisible(true);
    }

    protected void onStopLayoutSettingsActivity() {
        super.onStop();
        
        settingsManager.saveItemOrder();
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
