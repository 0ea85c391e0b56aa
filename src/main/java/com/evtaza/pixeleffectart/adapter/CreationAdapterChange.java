/*
 * Shows saved image paths as full-width cards for MyCreationActivity, in one of two modes. In view
 * mode a tap opens DetailsActivity and a long press enters selection mode; in selection mode taps
 * mark and unmark items. The marks live in the isClicked map, which the caller passes in by
 * reference and so shares with the adapter. Entering selection mode also shows the activity's
 * close icon and delete button. Every change calls notifyDataSetChanged so that all the selection
 * frames are redrawn.
 */
package com.evtaza.pixeleffectart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.evtaza.pixeleffectart.R;
import com.evtaza.pixeleffectart.activity.DetailsActivity;
import com.evtaza.pixeleffectart.activity.MyCreationActivity;
import com.evtaza.pixeleffectart.ws.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class CreationAdapterChange extends RecyclerView.Adapter<CreationAdapterChange.ViewHolder> {
    private Activity activity;
    private int w, h;
    RelativeLayout.LayoutParams lp2;
    RelativeLayout.LayoutParams lp;
    /**
     * True means taps open the image; false means selection mode, where taps toggle marks. The
     * field is public, so it can be changed from outside; the adapter itself only ever sets it to
     * false.
     */
    public boolean VIEW_MODE;
    ArrayList<String> imageGallery;
    /**
     * Keyed by adapter position. Every position needs an entry, because get is unboxed to boolean
     * and a missing key throws NullPointerException.
     */
    HashMap<Integer, Boolean> isClicked;

    public CreationAdapterChange(Activity activity, ArrayList<String> imageGallery, boolean VIEW_MODE, HashMap<Integer, Boolean> isClicked) {
        this.activity = activity;
        this.imageGallery = imageGallery;
        w = Utility.getScreenWidth(activity);
        h = Utility.getScreenHeight(activity);
        this.VIEW_MODE = VIEW_MODE;
        this.isClicked = isClicked;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(activity).inflate(R.layout.list_item_my_new_creation, parent, false);


        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {


        // Each card is screen width by one fifth of screen height with 5px margins, and the frame
        // is 10px taller. For a 1080x1920 screen the card is 1080x384 and the frame 1080x394. lp
        // and lp2 are rebuilt on every bind.
        lp = new RelativeLayout.LayoutParams(w, h / 5);

        lp.setMargins(5, 5, 5, 5);
        holder.card_view.setLayoutParams(lp);

        lp2 = new RelativeLayout.LayoutParams(w, h / 5 + 10);
        holder.frame_Selection.setLayoutParams(lp2);

        Glide.with(activity).load(imageGallery.get(position)).into(holder.imgIcon);


        // A marked position hides the frame and an unmarked one shows it, so the frame's
        // visibility is the inverse of the map value.
        if (isClicked.get(position)) {
            holder.frame_Selection.setVisibility(View.GONE);
        } else {
            holder.frame_Selection.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return imageGallery.size();
    }

    /**
     * This cast throws ClassCastException unless the adapter was built with a MyCreationActivity.
     */
    public MyCreationActivity getMaincontext() {
        return (MyCreationActivity) activity;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imgIcon;
        private final FrameLayout frame_Selection;
        private final CardView card_view;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            frame_Selection = itemView.findViewById(R.id.frame_Selection);
            card_view = itemView.findViewById(R.id.card_view);


            // Hidden at creation, but onBindViewHolder sets the visibility again on every bind.
            frame_Selection.setVisibility(View.GONE);

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {


                    // A long press acts only in view mode. It flips this item's mark, switches to
                    // selection mode and shows the close icon and delete button. Returning true
                    // consumes the press, so the click listener does not also fire.
                    if (VIEW_MODE) {
                        if (isClicked.get(getAdapterPosition())) {
                            isClicked.put(getAdapterPosition(), false);
                        } else {
                            isClicked.put(getAdapterPosition(), true);
                        }
                        VIEW_MODE = false;
                        getMaincontext().ic_Close.setVisibility(View.VISIBLE);
                        getMaincontext().fabDelete.show();
                        notifyDataSetChanged();
                    }
                    return true;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In view mode a tap opens DetailsActivity with the image path under key
                    // imagedata; in selection mode it flips this item's mark.
                    if (VIEW_MODE) {

                        Intent intent = new Intent(activity, DetailsActivity.class);
                        intent.putExtra("imagedata", imageGallery.get(getAdapterPosition()));
                        activity.startActivity(intent);
                    } else {
                        if (isClicked.get(getAdapterPosition())) {
                            isClicked.put(getAdapterPosition(), false);
                        } else {
                            isClicked.put(getAdapterPosition(), true);
                        }

                    }
                    // Runs in both modes and rebinds every row, so all frames match the map again.
                    notifyDataSetChanged();
                }
            });

        }
    }

}
