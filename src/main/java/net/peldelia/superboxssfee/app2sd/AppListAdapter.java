/*
 * Feeds a list view from a list of HashMap rows, one per app, showing each row's "processlabe"
 * text, "size" text and "icon" drawable. A recycled row keeps an AppRowHolder as its view tag, so
 * the three child views are looked up by id only when the row is first inflated.
 */
package net.peldelia.superboxssfee.app2sd;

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

public class AppListAdapter extends BaseAdapter{
	   private LayoutInflater mInflater;
	   /**
	    * Each element must be a HashMap, and the list is held by reference, so whoever changes it
	    * must call notifyDataSetChanged for the view to follow.
	    */
	   private List items;
	   public AppListAdapter(Context context, List items)  
	   { 
	      mInflater = LayoutInflater.from(context); 
	      this.items=items;
	   } 
	    
	   @Override
	   public int getCount(){ 
	      return items.size(); 
	   } 
	    
	   @Override
	   public Object getItem(int position){ 
	      return items.get(position); 
	   }  
	    
	   @Override
	   public long getItemId(int position){ 
	      return position; 
	   } 
	    
	   @Override
	   public View getView(int position, View convertView, ViewGroup parent) { 
	      AppRowHolder holder; 
	       
	      // A null convertView means no recycled row is available, so a new one is inflated and
	      // its holder attached as the tag for later reuse.
	      if(convertView == null) 
	      { 
	         convertView = mInflater.inflate(R.layout.row_layout_app2sd, null); 
	         holder = new AppRowHolder(this); 
	         holder.nameView = (TextView) convertView.findViewById(R.id.myText1); 
	         holder.sizeView = (TextView) convertView.findViewById(R.id.myText2);
	         holder.iconView = (ImageView) convertView.findViewById(R.id.mainimg); 
	         convertView.setTag(holder); 
	      } 
	      else
	      { 
	         holder = (AppRowHolder)convertView.getTag(); 
	      } 
	       
	      // The casts require each row to store a String under "processlabe" and "size" and a
	      // Drawable under "icon".
	      holder.nameView.setText((String)((HashMap) items.get(position)).get("processlabe")); 
	      holder.sizeView.setText((String)((HashMap) items.get(position)).get("size"));
	      holder.iconView.setBackgroundDrawable((Drawable)((HashMap) items.get(position)).get("icon")); 
	      return convertView; 
	   } 

	}
