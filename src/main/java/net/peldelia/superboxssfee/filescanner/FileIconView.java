/*
 * Compound view that inflates file_icon_text to show an icon with a single file name in white
 * text, cut off with an ellipsis past a given width. The two constructors differ only in taking
 * the icon as a resource id or as a Drawable. Afterwards the setters swap the icon and name in
 * place, so one instance can be refilled for different rows. select and deselect only change how
 * an overlong name is truncated.
 */
package net.peldelia.superboxssfee.filescanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.peldelia.superboxssfee.R;

public class FileIconView extends LinearLayout {
    private LayoutInflater inflater;
    private ImageView iconView;
    private TextView nameView;

    public FileIconView(Context context, int iconResourceId, String name, int maxWidth) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so the layout params of its XML root are not
        // applied; the wrap-content params passed to addView size it instead.
        View inflate = this.inflater.inflate(R.layout.file_icon_text, null);
        this.iconView = (ImageView) inflate.findViewById(R.id.img_file_icon);
        this.nameView = (TextView) inflate.findViewById(R.id.text_file_name);
        this.iconView.setImageResource(iconResourceId);
        this.nameView.setEllipsize(TextUtils.TruncateAt.END);
        // maxWidth is in pixels; a longer name ends with an ellipsis.
        this.nameView.setMaxWidth(maxWidth);
        this.nameView.setText(name);
        nameView.setTextColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(inflate, lp);
    }

    public FileIconView(Context context, Drawable icon, String name, int width) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        View inflate = this.inflater.inflate(R.layout.file_icon_text, null);
        this.iconView = (ImageView) inflate.findViewById(R.id.img_file_icon);
        this.nameView = (TextView) inflate.findViewById(R.id.text_file_name);
        this.iconView.setImageDrawable(icon);
        this.nameView.setEllipsize(TextUtils.TruncateAt.END);
        this.nameView.setMaxWidth(width);
        this.nameView.setText(name);
        nameView.setTextColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(inflate, lp);
    }

    /**
     * Switches an overlong name to marquee truncation; deselect restores the end ellipsis.
     */
    public void select() {
        this.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public void setIconResource(int resId) {
        this.iconView.setImageResource(resId);
    }

    public void setIconDrawable(Drawable drawable) {
        this.iconView.setImageDrawable(drawable);
    }

    public void setFileName(String name) {
        this.nameView.setText(name);
    }

    public void deselect() {
        this.nameView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
