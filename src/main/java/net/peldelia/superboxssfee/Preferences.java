/*
 * Preference screen built from main_preferences, with a click handler on the Notification_main
 * checkbox. updateNotification reads that preference, defaulting to true, and either posts or
 * cancels one notification under id 1 that opens SuperBox. It relies on onCreatePreferences having
 * set notificationManager and preferences first. Each lifecycle method also forwards the event to
 * Kiwi.
 */
package net.peldelia.superboxssfee;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.amazon.android.Kiwi;

public class Preferences extends PreferenceActivity
{
    NotificationManager notificationManager;
    Notification notification;
    SharedPreferences preferences;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	onCreatePreferences(savedInstanceState);
        Kiwi.onCreate(this, true);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Kiwi.onDestroy(this);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        Kiwi.onPause(this);
    }
    
    @Override
    public void onResume()
    {
    	onResumePreferences();
    	Kiwi.onResume(this);
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        Kiwi.onStart(this);
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
        Kiwi.onStop(this);
    }
    
    /** Called when the activity is first created. */
    public void onCreatePreferences(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.main_preferences);
	
	    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	    preferences = PreferenceManager.getDefaultSharedPreferences(this);
	    
	    // The XML must define Notification_main as a checkbox, or the cast or the listener call
	    // fails when the screen opens.
	    CheckBoxPreference cbMain = (CheckBoxPreference) getPreferenceScreen().findPreference("Notification_main");
	    cbMain.setOnPreferenceClickListener(new PreferenceClickHandler(this));
	}
    
    public void onResumePreferences(){
    	super.onResume();
    }
    
    public void updateNotification(){
    	// A missing value counts as on, so the notification shows until the box is cleared.
    	if (preferences.getBoolean("Notification_main", true)){
        	notification = new Notification();
        	notification.icon = R.drawable.icon;

        	Intent i = new Intent(this, SuperBox.class);
        	// Request code 0 and no flags; tapping the notification opens SuperBox.
        	PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);
        	
    	    notification.setLatestEventInfo(this, getResources().getText(R.string.noti_title_main), getResources().getText(R.string.noti_content), contentIntent);
    	    // FLAG_NO_CLEAR keeps it through a clear-all, so only the cancel below removes it.
    	    notification.flags |= Notification.FLAG_NO_CLEAR;
    	    // Posting again under id 1 replaces the earlier notification instead of adding
    	    // another; cancel uses the same id.
    	    notificationManager.notify(1, notification);
    	}
    	else {
    		notificationManager.cancel(1);    		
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
