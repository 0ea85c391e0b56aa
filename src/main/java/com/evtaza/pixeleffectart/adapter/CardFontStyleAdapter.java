/*
 * Fills a grid with one TextView per font path and shows each in the typeface loaded from that
 * asset path. getCount reads the list's size each time it is asked, so the grid follows the list
 * that was passed in.
 */
package com.evtaza.pixeleffectart.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtaza.pixeleffectart.R;

import java.util.ArrayList;

/**
 * Grid adapter that previews fonts. Each entry of fontPaths is a path inside the app's assets.
 */
public class CardFontStyleAdapter extends BaseAdapter {

    private Context context;
    private final ArrayList<String> fontPaths;

    public CardFontStyleAdapter(Context context, ArrayList<String> fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        RecordHolder holder = null;
        if (convertView == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.listitem_fontstyle, parent, false);
            holder = new RecordHolder();
            holder.txt_font = convertView
                    .findViewById(R.id.img_grid_item);
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        // The typeface is loaded from assets on every bind, recycled rows included, so scrolling
        // reloads fonts. The holder keeps only the last typeface loaded.
        holder.type = Typeface.createFromAsset(context.getAssets(), fontPaths.get(position));
        holder.txt_font.setTypeface(holder.type);
        return convertView;
    }

    static class RecordHolder {
        TextView txt_font;
        Typeface type;
    }

    @Override
    public int getCount() {
        return fontPaths.size();
    }

    /**
     * Items have no object or id here, so callers must index fontPaths by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids do not tell rows apart.
        return 0;
    }

}
