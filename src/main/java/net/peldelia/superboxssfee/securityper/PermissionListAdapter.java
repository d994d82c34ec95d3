/*
 * Turns a list of strings and a parallel list of drawables into rows of row_layout_safeguard. Each
 * row shows text i, with drawable i as its icon's background. Rows are recycled through a
 * PermissionRowHolder stored as the view's tag.
 */
package net.peldelia.superboxssfee.securityper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.peldelia.superboxssfee.R;

public class PermissionListAdapter extends BaseAdapter
{
	/**
	 * Read at the same index as items, so it needs at least as many entries or getView throws.
	 */
	@SuppressWarnings("rawtypes")
	private List icons;
	
	@SuppressWarnings("rawtypes")
	private List items;
	
    private LayoutInflater inflater;

    @SuppressWarnings("rawtypes")
    public PermissionListAdapter(Context context, List data, List icons)
    {
        this.inflater = LayoutInflater.from(context);
        // Both lists are kept by reference; the caller's changes show once notifyDataSetChanged is
        // called.
        this.items = data;
        this.icons = icons;
    } 

    @Override
    public int getCount() 
    {
        return items.size();
    }

    @Override
    public Object getItem(int i)
    {
        return items.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    @SuppressWarnings("deprecation")
    public View getView(int i, View convert, ViewGroup viewgroup) {
        View view = convert;
        PermissionRowHolder permissionRowHolder;
        // A new row is inflated only when none is offered for reuse; its holder saves the
        // findViewById lookups on later reuse.
        if(view == null)
        {
            view = inflater.inflate(R.layout.row_layout_safeguard, null);
            permissionRowHolder = new PermissionRowHolder(this);
            permissionRowHolder.titleView = (TextView)view.findViewById(R.id.myText1);
            permissionRowHolder.iconView = (ImageView)view.findViewById(R.id.mainimg);
            view.setTag(permissionRowHolder);
        } 
        else
        {
            permissionRowHolder = (PermissionRowHolder)view.getTag();
        }
        // Each item must be a String, or the cast throws ClassCastException.
        permissionRowHolder.titleView.setText(((String)items.get(i)).toString());
        permissionRowHolder.iconView.setBackgroundDrawable((Drawable)icons.get(i));
        return view;
    }

}
