/*
 * Shows a grid of pixel-effect thumbnails from PixelModel entries and outlines one of them as
 * selected. The row at selectedposition gets border_1 and every other row gets border_2.
 * selectedposition starts at 0, so the first item is outlined until selectedPosition is called.
 * That method only stores the index, so the borders change only when getView runs again, for
 * example after notifyDataSetChanged.
 */
package com.evtaza.pixeleffectart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtaza.pixeleffectart.R;
import com.evtaza.pixeleffectart.model.PixelModel;

import java.util.ArrayList;

public class PixelAdapter extends BaseAdapter
{
    private Context context;
    ArrayList<PixelModel> pixelList=new ArrayList<PixelModel>();
    private int width;
    int selectedposition;
    /**
     * The list is kept by reference and replaces the empty list from the field initializer.
     */
    public PixelAdapter(Context applicationContext, ArrayList<PixelModel> pixelList) {
        this.context = applicationContext;
        this.pixelList = pixelList;

    }

    @Override
    public int getCount() {
        return pixelList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself, not the PixelModel at that index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        width = this.context.getResources().getDisplayMetrics().widthPixels;
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_pixel, viewGroup, false);
            holder = new ViewHolder();
            holder.iv_pixel = view.findViewById(R.id.iv_pixel);
            holder.ll_effect1 = view.findViewById(R.id.ll_effect1);

            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        if (selectedposition == i) {
            holder.ll_effect1.setBackgroundResource(R.drawable.border_1);
        } else {
            holder.ll_effect1.setBackgroundResource(R.drawable.border_2);
        }

        // getPixelThumb must return a drawable resource id.
        holder.iv_pixel.setImageResource(pixelList.get(i).getPixelThumb());

        System.gc();
        return view;
    }

    /**
     * Stores the position and returns it unchanged, without refreshing any view.
     */
    public int selectedPosition(int position) {
        this.selectedposition = position;

        return position;
    }


    private class ViewHolder {
        public ImageView iv_pixel;
        public FrameLayout ll_effect1;

    }


}
