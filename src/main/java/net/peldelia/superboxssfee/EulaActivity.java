/*
 * Shows the licence text from the raw eula resource in a dialog with accept and decline buttons.
 * The dialog is built fresh on every resume and dismissed on every pause, so only a visible
 * activity holds one. Its button and cancel listeners are given this activity. onEulaAnswered
 * stores an acceptance under eulaAccepted, opens MainSettingsActivity and always finishes. Each
 * lifecycle method also forwards the event to Kiwi.
 */
package net.peldelia.superboxssfee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amazon.android.Kiwi;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EulaActivity extends Activity {
    
    private AlertDialog eulaDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Kiwi.onCreate(this, true);
    }

    @Override
    public void onPause() {
        // super.onPause runs inside onPauseEulaActivity, as the platform requires of every
        // override.
        onPauseEulaActivity();
        Kiwi.onPause(this);
    }
    
    protected void onPauseEulaActivity() {
        super.onPause();
       
        // eulaDialog is set in onResume, which always comes before onPause, so it is not null
        // here.
        eulaDialog.dismiss();
    }

    @Override
    public void onResume() {
    	onResumeEulaActivity();
    	Kiwi.onResume(this);
    }
    
    protected void onResumeEulaActivity() {
        super.onResume();
       
        // The file is read again on each resume; a read failure throws out of onResume.
        String eulaText = readEulaText();
        
        LayoutInflater inflater = getLayoutInflater();
        // With a null root the inflated view takes no layout parameters from a parent; setView on
        // the dialog places it.
        View dialogView = inflater.inflate(R.layout.eula, null);
        TextView dialogTextView = (TextView) dialogView.findViewById(R.id.text1);
        dialogTextView.setText(eulaText);
        
        // setCancelable(true) lets Back close the dialog, which goes to EulaCancelListener rather
        // than to either button listener.
        eulaDialog = new AlertDialog.Builder(EulaActivity.this).setTitle(R.string.txt_eula)
        .setIcon(android.R.drawable.ic_dialog_info)
        .setCancelable(true)
        .setPositiveButton(R.string.btn_accept, new EulaAcceptListener(EulaActivity.this))
        .setNegativeButton(R.string.btn_decline, new EulaDeclineListener(EulaActivity.this))
        .setOnCancelListener(new EulaCancelListener(EulaActivity.this)).setView(dialogView)
        .create();
        eulaDialog.show();
    }
    
    /**
     * Reads the whole resource as UTF-8 in 4096-char chunks until read returns -1, so an empty
     * file gives "". An IOException is rethrown unchecked, and the stream is closed in every case,
     * with a failed close ignored.
     */
    private String readEulaText() {
        String eulaText = null;
        
        StringBuilder sb = new StringBuilder();
        
        InputStream eulaTextInputStream = getResources().openRawResource(R.raw.eula);
        try {
            InputStreamReader eulaTextInputStreamReader = new InputStreamReader(eulaTextInputStream, "UTF-8");
            char[] buffer = new char[4096]; 
            
            int length = eulaTextInputStreamReader.read(buffer);
            while (length != -1) {
                sb.append(buffer, 0, length);
                length = eulaTextInputStreamReader.read(buffer);
            }
            
            eulaText = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            try {
                eulaTextInputStream.close();
            } catch (IOException ignored) {

            }
        }
        return eulaText;
    }
    
    final void onEulaAnswered(boolean acceptedEula) {
        if (acceptedEula) {
            SettingsManager smRoot = new SettingsManager(this);
            SharedPreferences mainPrefs = smRoot.getPreferences();
            // commit() writes synchronously, so the flag is stored before MainSettingsActivity is
            // started.
            mainPrefs.edit().putBoolean("eulaAccepted", true).commit();
            startActivity(new Intent(EulaActivity.this, MainSettingsActivity.class));
        }
        // Runs for both answers, so a decline closes the screen without opening anything.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
