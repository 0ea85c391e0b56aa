/*
 * Lists suggested apps from ExitScreenResponse.YoumaylikeBean entries, with Facebook native ads
 * placed between them. Positions divisible by adDisplayFrequency (0, 3, 6 and so on) are ad rows,
 * and every other position maps back to a list entry. getItemViewType, getItemCount and the fpos
 * formula must therefore agree. Ads come from the NativeAdsManager passed in and are cached in
 * mAdItems, so an ad row keeps its ad when it is bound again. Tapping an app row opens its Play
 * Store page.
 */
package com.evtaza.pixeleffectart.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.evtaza.pixeleffectart.R;
import com.evtaza.pixeleffectart.activity.SplashActivity;
import com.evtaza.pixeleffectart.model.ExitScreenResponse;
import com.evtaza.pixeleffectart.utils.TinyDB;

import java.util.ArrayList;
import java.util.List;

public class RV_Three_Adp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int h, w;
    private List<ExitScreenResponse.YoumaylikeBean> roResult_cs;
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static int AD_TYPE = 1;
    private static int POST_TYPE = 0;
    /**
     * A single field shared by all ad rows: each ad bind overwrites it, and addNativeAd sets it
     * too.
     */
    private NativeAd nativeAd;

    Activity activity;
    private TinyDB tinyDB;
    private NativeAdsManager manager;
    /**
     * Ads already fetched, indexed by ad row: the ad row at position 3k uses element k.
     */
    private List<NativeAd> mAdItems;

    // Every n-th row (starting at 0) is an ad row
    private int adDisplayFrequency = 3;

    public RV_Three_Adp(Activity activity, int h, int w, List<ExitScreenResponse.YoumaylikeBean> roResult_cs, NativeAdsManager manager) {
        this.activity = activity;
        this.h = h;
        this.w = w;
        this.roResult_cs = roResult_cs;
        this.manager = manager;
        mAdItems = new ArrayList<>();
        tinyDB = new TinyDB(activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == AD_TYPE) {
            View view = LayoutInflater.from(activity).inflate(R.layout.nativead, parent, false);
            return new NativeAdViewHolder(view);
        } else {
            View v = LayoutInflater.from(activity).inflate(R.layout.row_splash_hr, parent, false);
            return new ViewHolder(v);
        }

    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == AD_TYPE) {


            // Until the manager has loaded, an ad row is bound with nothing and keeps whatever its
            // view already shows.
            if (manager.isLoaded()) {
                // For example, position 6 gives index 2. If mAdItems holds at least three ads, the
                // cached ad is reused; otherwise the manager's next ad is fetched and appended.
                if (mAdItems.size() > position / adDisplayFrequency) {
                    nativeAd = mAdItems.get(position / adDisplayFrequency);
                } else {
                    nativeAd = manager.nextNativeAd();
                    mAdItems.add(nativeAd);
                }
                // INVISIBLE rather than GONE keeps the row's space when the manager returns no ad.
                holder.itemView.setVisibility(nativeAd != null ? View.VISIBLE : View.INVISIBLE);
                if (nativeAd != null) {

                    NativeAdViewHolder viewHolder = (NativeAdViewHolder) holder;
                    AdIconView adIconView = viewHolder.adIconView;
                    TextView tvAdTitle = viewHolder.tvAdTitle;
                    TextView tvAdBody = viewHolder.tvAdBody;
                    Button btnCTA = viewHolder.btnCTA;
                    LinearLayout adChoicesContainer = viewHolder.adChoicesContainer;
                    MediaView mediaView = viewHolder.mediaView;
                    TextView sponsorLabel = viewHolder.sponsorLabel;

                    // Setting the Text
                    tvAdTitle.setText(nativeAd.getAdvertiserName());
                    tvAdBody.setText(nativeAd.getAdBodyText());
                    btnCTA.setText(nativeAd.getAdCallToAction());
                    sponsorLabel.setText(nativeAd.getSponsoredTranslation());

                    // You can use the following to specify the clickable areas.
                    AdChoicesView adChoicesView = new AdChoicesView(activity, nativeAd, true);
                    // The old AdChoices view is removed first so that a recycled row does not
                    // stack them.
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adChoicesView);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(btnCTA);
                    clickableViews.add(mediaView);

                    // The whole row is passed as the container, but only the call-to-action button
                    // and the media view are registered as clickable.
                    nativeAd.registerViewForInteraction(viewHolder.container, mediaView, adIconView, clickableViews);


                }
            }


        } else {

            // Maps a list position to a data index by subtracting the ad rows at or before it.
            // Position 1 gives 0, 2 gives 1, 4 gives 4-1-1 = 2 and 5 gives 3.
            final int fpos = position - position / adDisplayFrequency - 1;


            ViewHolder vh = (ViewHolder) holder;
            // An empty icon string falls back to the launcher icon; any other value is loaded at h
            // by h pixels with high priority.
            if (!roResult_cs.get(fpos).getIcon().equals("")) {
                Glide.with(activity).load(roResult_cs.get(fpos).getIcon()).apply(new RequestOptions().override(h, h)).apply(new RequestOptions()
                        .priority(Priority.HIGH)).into(vh.iv_Icon);
            } else {
                vh.iv_Icon.setImageResource(R.mipmap.ic_launcher);
            }

            vh.txt_AppName.setText(roResult_cs.get(fpos).getApplication());
            vh.main_Relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Opens the app's store page by package name; if starting it fails, the
                        // stack trace is printed and the failure is otherwise ignored.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + roResult_cs.get(fpos).getPackage_name())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Every third row from 0 is an ad row whether or not an ad has loaded, so each run of up
        // to two data rows has one ad row before it.
        int dataPerAd = adDisplayFrequency - 1;
        // With 4 entries this gives 4 + (4+1)/2 = 6 rows: ads at 0 and 3, data at 1, 2, 4 and 5.
        // With 3 entries it gives 3 + 2 = 5 rows, and with none it gives 0.
        return roResult_cs.size() + (roResult_cs.size() + dataPerAd - 1) / dataPerAd;
    }

    class NativeAdViewHolder extends RecyclerView.ViewHolder {
        View container;
        AdIconView adIconView;
        TextView tvAdTitle;
        TextView tvAdBody;
        Button btnCTA;
        LinearLayout adChoicesContainer;
        MediaView mediaView;
        TextView sponsorLabel;

        NativeAdViewHolder(View view) {
            super(view);

            container = itemView;
            adIconView = itemView.findViewById(R.id.adIconView);
            tvAdTitle = itemView.findViewById(R.id.tvAdTitle);
            tvAdBody = itemView.findViewById(R.id.tvAdBody);
            btnCTA = itemView.findViewById(R.id.btnCTA);
            adChoicesContainer = itemView.findViewById(R.id.adChoicesContainer);
            mediaView = itemView.findViewById(R.id.mediaView);
            sponsorLabel = itemView.findViewById(R.id.sponsored_label);

        }
    }

    /**
     * Only sets the shared field, which onBindViewHolder replaces on the next ad bind.
     */
    public void addNativeAd(NativeAd ad) {
        nativeAd = ad;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always an ad row, so a non-empty list begins with one.
        return (position % adDisplayFrequency == 0) ? AD_TYPE : POST_TYPE;
    }

    public SplashActivity getMaincontext() {
        // This cast throws ClassCastException unless the adapter was built with a SplashActivity.
        return (SplashActivity) activity;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_Icon;
        private TextView txt_AppName;
        private RelativeLayout main_Relative;

        public ViewHolder(View itemView) {
            super(itemView);
            main_Relative = itemView.findViewById(R.id.main_Relative);

            iv_Icon = itemView.findViewById(R.id.iv_Icon);
            txt_AppName = itemView.findViewById(R.id.txt_AppName);


        }
    }

}
