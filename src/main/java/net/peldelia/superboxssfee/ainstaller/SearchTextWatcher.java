package net.peldelia.superboxssfee.ainstaller;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.HashMap;
import java.util.List;

class SearchTextWatcher implements TextWatcher {
    final ListAllFile owner;

    SearchTextWatcher(ListAllFile listAllFile) {
	owner = listAllFile;
    }

    /**
     * Rebuilds displayedItems from allItems on each edit. Labels are lowercased and trimmed, but
     * the query is only lowercased. An empty query matches every row. allItems is locked while it
     * is read, as the scan thread may be adding to it.
     */
    public void afterTextChanged(Editable s) {
	owner.displayedItems.clear();
	String searchText = owner.searchBar.getText().toString().toLowerCase();
	synchronized (owner.allItems) {
	    for (HashMap theObject : (List<HashMap>) owner.allItems) {
		String name = theObject.get("processlabe").toString();
		if (name.toLowerCase().trim().contains(searchText))
		    owner.displayedItems.add(theObject);
	    }
	}
	owner.adapter.notifyDataSetChanged();
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
