package net.peldelia.superboxssfee.cacheclean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.peldelia.superboxssfee.R;

/**
 * Shows the list passed in, by reference. The owner changes that list and then calls
 * notifyDataSetChanged. Item ids are simply positions.
 */
public class AppListAdapter extends BaseAdapter {     
  	private LayoutInflater inflater;  	
  	private List items;

  	
  	public AppListAdapter(Context context,List appItems) {
  		inflater=LayoutInflater.from(context);
  		items=appItems;    		
  	}

	public int getCount() {
		return items.size();
	}

	
	public Object getItem(int index) {
		return items.get(index);
	}

	
	public long getItemId(int index) {
		return index;
	}

	
	public View getView(int index, View convertView, ViewGroup parent) {
		AppRowHolder rowholder; 
		// Inflates a row only when there is no recycled view to reuse, and keeps the holder in the
		// view's tag.
		if(convertView==null) {  
			convertView=inflater.inflate(R.layout.row_layout_cachecleaner,null);
			rowholder=new AppRowHolder(this);
			rowholder.nameText =(TextView)convertView.findViewById(R.id.myText1);
			rowholder.sizeText =(TextView)convertView.findViewById(R.id.myText2);
			rowholder.iconView =(ImageView)convertView.findViewById(R.id.mainimg);
			convertView.setTag(rowholder); 
		}
		else { 
			rowholder=(AppRowHolder)convertView.getTag();
		}		
		// Each item must carry "processlabe", "size" and "icon". "size" exists only for apps with
		// a cache, and only those reach this list.
		rowholder.nameText.setText((String)((HashMap)items.get(index)).get("processlabe"));               
		rowholder.sizeText.setText((String)((HashMap)items.get(index)).get("size"));               		
		rowholder.iconView.setBackgroundDrawable((Drawable)((HashMap)items.get(index)).get("icon"));		
		return convertView;
	}	
}
