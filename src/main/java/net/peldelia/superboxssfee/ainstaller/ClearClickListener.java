/*
 * Empties the search bar on click, so the search watcher runs with an empty query.
 */
package net.peldelia.superboxssfee.ainstaller;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    final ListAllFile owner;

    ClearClickListener(ListAllFile listAllFile) {
	owner = listAllFile;
    }

    public void onClick(View view) {
	owner.searchBar.setText("");
    }
}
