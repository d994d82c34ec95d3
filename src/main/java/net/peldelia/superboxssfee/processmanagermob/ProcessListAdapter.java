package net.peldelia.superboxssfee.processmanagermob;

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

/**
 * 显示所有进程的适配器， 继承BaseAdapter 
 */
public class ProcessListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List labels;
	private List rightIcons; 
	private List leftIcons; 

	/**
	 * [函数摘要] 构造方法 
	 * @param context Context 上下文
	 * @param names List 进程名称列表
	 * @param left List 左侧的进程图标列表
	 * @param right List 右侧的进程图标列表
	 * */
	public ProcessListAdapter(Context context, List names, List left, List right) {
		// Stores the caller's lists as given, so changes appear after notifyDataSetChanged.
		inflater = LayoutInflater.from(context);
		this.labels = names;
		this.rightIcons = right;
		this.leftIcons = left;
	}

	/**
	 * [函数摘要] 获得列表总个数 
	 * @return 返回列表总个数
	 * */
	public int getCount() {
		// The count comes from labels, so both icon lists must hold at least as many entries.
		return labels.size();
	}

	/**
	 * [函数摘要] 根据位置获得目标元素
	 * @param position 列表位置
	 * @return 返回目标元素 
	 * */
	public Object getItem(int position) {
		return labels.get(position);
	}

	/**
	 * [函数摘要] 根据位置获得列表的Id
	 * @param position 列表位置
	 * @return 返回列表项的Id 
	 * */
	public long getItemId(int position) {
		// Ids are positions, so they change when rows above are removed.
		return position;
	}

	/**
	 * [函数摘要] 通过这个方法获得每个条目 
	 * @param position 列表位置
	 * @param convertView 获得的每个条目
	 * */
	public View getView(int position, View convertView, ViewGroup parent) {
		ProcessViewHolder viewHolder;

		// Rows are inflated once and reused through the holder kept in the view tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_layout_killer, null);
			viewHolder = new ProcessViewHolder(this);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.myText1);
			viewHolder.killIcon = (ImageView) convertView
					.findViewById(R.id.mainimg2);
			viewHolder.appIcon = (ImageView) convertView
					.findViewById(R.id.mainimg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ProcessViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(((String) labels.get(position)).toString());
		// The list passed as "right" fills mainimg2; the one passed as "left" fills mainimg.
		viewHolder.killIcon.setBackgroundDrawable((Drawable) rightIcons
				.get(position));
		viewHolder.appIcon.setBackgroundDrawable((Drawable) leftIcons
				.get(position));
		return convertView;
	}
}
