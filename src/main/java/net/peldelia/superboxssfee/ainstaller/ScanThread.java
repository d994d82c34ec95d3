/*
 * Runs the storage scan off the UI thread, then posts message 2 so the handler closes the progress
 * dialog.
 */
package net.peldelia.superboxssfee.ainstaller;

import android.os.Message;

class ScanThread extends Thread {
    final ListAllFile owner;

    ScanThread(ListAllFile listAllFile) {
	owner = listAllFile;
    }

    public void run() {
	owner.scanExternalStorage();
	// 2 = scan finished
	Message msg = owner.handler.obtainMessage(2);
	owner.handler.sendMessage(msg);
    }
}
