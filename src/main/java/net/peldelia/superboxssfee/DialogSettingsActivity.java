/*
 * Adds Kiwi forwarding on top of MainSettingsActivity, whose own lifecycle overrides already
 * forward each event to Kiwi, so every callback here reaches Kiwi twice: once through super and
 * once directly.
 */
package net.peldelia.superboxssfee;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.android.Kiwi;

public class DialogSettingsActivity extends MainSettingsActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Kiwi.onCreate(this, true);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        Kiwi.onDestroy(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Kiwi.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Kiwi.onResume(this);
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

    @Override
    public Dialog onCreateDialog(int id) {
       // Kiwi gets the first chance to build the dialog; null means the id is not one it handles,
       // and the parent's handling runs, which asks Kiwi again before the platform default.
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
