/*
 * Switches the owner's list between size and label order each time the button is clicked.
 */
package net.peldelia.superboxssfee.ainstaller;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ListAllFile owner;

    RefreshClickListener(ListAllFile listAllFile) {
	owner = listAllFile;
    }

    public void onClick(View view) {
	owner.toggleSort();
    }
}
