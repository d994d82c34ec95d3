/*
 * Lets the user reorder the settings list with two taps: the first picks a row up and the second
 * moves it to the tapped row's position. After each move a new adapter is built over the changed
 * list, and picked holds the picked position between taps. The order is saved through
 * SettingsManager.saveItemOrder in onStop, so leaving the screen in any way stores it. Each
 * lifecycle method also forwards the event to Kiwi.
 */
package net.peldelia.superboxssfee;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.amazon.android.Kiwi;

import java.util.ArrayList;

public class LayoutSettingsActivity extends ListActivity {

	private SettingsManager settingsManager;
	private SettingsAdapter settingsAdapter;
	/** Position of the row picked up to be moved, or -1. */
	private int picked = -1;
	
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
        // ListActivity needs this layout to hold a ListView with the id android.R.id.list before
        // setListAdapter runs in showItems.
        setContentView(R.layout.settings_layout);
        settingsManager = new SettingsManager(this);
        showItems();
    }

    private void showItems() {
        settingsAdapter = new SettingsAdapter(this, settingsManager.getItems()) {
            @Override
            public boolean isEnabled(int position) {
                // A picked-up row may also be dropped on "Other settings", to move it below.
                return super.isEnabled(position) || (picked != -1 && getItemId(position) == 101);
            }
        };
        setListAdapter(settingsAdapter);
    }

    /** A first tap picks a setting up; the next one drops it in the tapped row's place. */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        if (picked == -1) {
            picked = position;
            return;
        }
        ArrayList items = settingsManager.getItems();
        // remove shifts later rows up before add inserts. For A,B,C,D, picking 0 and tapping 2
        // gives B,C,A,D, so a row moved down lands after the tapped row; picking 3 and tapping 1
        // gives A,D,B,C, before it. Tapping the picked row again leaves the order as it was.
        items.add(position, items.remove(picked));
        picked = -1;
        // a new adapter numbers each row's order by its new position
        showItems();
    }

    protected void onPauseLayoutSettingsActivity() {
        super.onPause();
        
        // The list is hidden while paused and shown again on resume, after the adapter is told to
        // redraw its rows.
        setVisible(false);
    }

    protected void onResumeLayoutSettingsActivity() {
        super.onResume();
        
        settingsAdapter.notifyDataSetChanged();
        setVisible(true);
    }

    protected void onStopLayoutSettingsActivity() {
        super.onStop();
        
        // Saving on stop rather than after each move gives one write per visit, covering every
        // move made.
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
