/*
 * Shows a list of radio stations in a RecyclerView, with a native ad row after every seven
 * stations, and lets the user play a station, toggle it as a favorite, or long-press it.
 * getItemCount, getItemViewType and onBindViewHolder share the same spacing arithmetic, so each
 * data row maps to a station by subtracting the ad rows before it. arrayList is what is displayed
 * and is replaced by filterList and the name filter. filteredArrayList keeps the constructor's
 * list as the filter's source. Tapping a row copies the displayed list into Constant.item_radio,
 * starts playback through the hosting MainActivity and records the station in recents.
 */
package com.abc.radio.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.abc.radio.R;
import com.abc.radio.activities.MainActivity;
import com.abc.radio.models.ItemRadio;
import com.abc.radio.utils.Constant;
import com.abc.radio.utils.DatabaseHandler;
import com.abc.radio.utils.GDPR;
import com.abc.radio.utils.RecentsDatabaseHandler;
import com.abc.radio.utils.Tools;
import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import id.solodroid.nativetemplateslibrary.NativeTemplateStyle;
import id.solodroid.nativetemplateslibrary.TemplateView;

import java.util.ArrayList;

/**
 * Row taps cast context to MainActivity and ad loading casts it to Activity, so the adapter must
 * be created with a MainActivity context for both to work without a ClassCastException.
 */
public class AdapterRadio extends RecyclerView.Adapter<AdapterRadio.MyViewHolder> {

    /**
     * Number of stations between two ad rows. The row cycle is spaceBetweenAds + 1 long, so
     * changing this value moves the ads in getItemCount, getItemViewType and onBindViewHolder
     * together.
     */
    int spaceBetweenAds = 7;
    /**
     * Optional listener; while it is null, long presses on a row are not consumed.
     */
    private OnItemClickListener mOnItemOverflowClickListener;
    /**
     * Rows currently displayed; filterList and publishResults replace it, and addItem extends it.
     */
    private ArrayList<ItemRadio> arrayList;
    /**
     * Source list for the name filter. It starts as the same object as arrayList, so stations
     * appended by addItem before any filtering appear in both.
     */
    private ArrayList<ItemRadio> filteredArrayList;
    private ArrayList<String> names;
    private Context context;
    private static final int DATA_VIEW_TYPE = 0;
    private static final int NATIVE_EXPRESS_AD_VIEW_TYPE = 1;
    MainActivity mainActivity;
    DatabaseHandler databaseHandler;
    RecentsDatabaseHandler recentsDatabaseHandler;
    private Tools tools;
    private NameFilter filter;

    public void setOnItemOverflowClickListener(final OnItemClickListener onItemOverflowClickListener) {
        this.mOnItemOverflowClickListener = onItemOverflowClickListener;
    }

    /**
     * Both lists start as the caller's list object itself, so later changes to that list show in
     * the adapter once it is notified. Each adapter opens its own favorites and recents handlers.
     */
    public AdapterRadio(Context context, ArrayList<ItemRadio> arrayList) {
        this.arrayList = arrayList;
        mainActivity = new MainActivity();
        names = new ArrayList<>();
        this.context = context;
        this.filteredArrayList = arrayList;
        databaseHandler = new DatabaseHandler(context);
        recentsDatabaseHandler = new RecentsDatabaseHandler(context);
    }



    /**
     * Appends the new stations to the displayed list and redraws every row; an empty list leaves
     * the adapter untouched.
     */
    public void addItem(ArrayList<ItemRadio> newArraylistItem, int index) {
        if (newArraylistItem.size() != 0){
            arrayList.addAll(newArraylistItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public @NonNull MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than DATA_VIEW_TYPE falls through to the ad layout.
        switch (viewType) {
            case DATA_VIEW_TYPE:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.lsv_item_radio, parent, false);
                return new MyViewHolder(view);

            case NATIVE_EXPRESS_AD_VIEW_TYPE:
            default:
                View nativeExpressLayoutView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_native_ad, parent, false);
                return new MyViewHolder(nativeExpressLayoutView);
        }
    }

    /**
     * One holder class serves both layouts. A lookup for an id that is absent from the inflated
     * layout leaves that field null, so each bind branch touches only the views of its own type.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        public MaterialRippleLayout rl_home;
        public TextView textView_radio, textView_freq;
        public ImageView imageView, img_favorite;
        public TemplateView template;

        private MyViewHolder(View itemView) {
            super(itemView);
            rl_home = itemView.findViewById(R.id.ripple);
            textView_radio = itemView.findViewById(R.id.row_label);
            textView_freq = itemView.findViewById(R.id.row_category);
            imageView = itemView.findViewById(R.id.row_logo);
            img_favorite = itemView.findViewById(R.id.star);
            template = itemView.findViewById(R.id.my_template);
        }

    }

    /**
     * Replaces only the displayed list. filteredArrayList is left as it was, so an empty
     * name-filter query returns to the constructor's list.
     */
    public void filterList(ArrayList<ItemRadio> filteredList) {
        this.arrayList = filteredList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case DATA_VIEW_TYPE:
                // The ad rows above this one take no station, so the station's index is the
                // position less their count.
                final int index = position - position / (spaceBetweenAds + 1);
                // Example: position 16 gives 16 - 16 / 8 = 14, the fifteenth station, because ads
                // sit at rows 7 and 15.
                final ItemRadio itemRadio = arrayList.get(index);
                holder.textView_radio.setText(itemRadio.getRadio_name());
                holder.textView_freq.setText(itemRadio.getCategory_name());

                // Gives the logo 8dp rounded corners rather than a circle.
                Transformation transformation = new RoundedTransformationBuilder()
                        .cornerRadiusDp(8)
                        .oval(false)
                        .build();

                // An empty image string skips loading and shows the placeholder, also in a row
                // recycled from another station.
                if (!itemRadio.getRadio_image().equals("")) {
                    Picasso.with(context)
                            .load(itemRadio.getRadio_image())
                            .placeholder(R.drawable.ic_artwork)
                            .resizeDimen(R.dimen.img_row_radio, R.dimen.img_row_radio)
                            .centerCrop()
                            .transform(transformation)
                            .into(holder.imageView);
                } else {
                    Picasso.with(context).cancelRequest(holder.imageView);
                    holder.imageView.setImageResource(R.drawable.ic_artwork);
                }

                // The star reflects the favorites table at bind time.
                if (databaseHandler.checkFav(itemRadio.getRadio_id())) {
                    holder.img_favorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_filled_two));
                } else {
                    holder.img_favorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_two));
                }

                holder.img_favorite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // With no favorites row for this id, a copy of the station's fields is
                        // added; otherwise the row is removed by id. The icon is swapped in place
                        // without rebinding the row.
                        if (databaseHandler.getFavRow(itemRadio.getRadio_id()).size() == 0) {
                            databaseHandler.AddtoFavorite(new ItemRadio(itemRadio.getRadio_id(), itemRadio.getRadio_name(), itemRadio.getRadio_image(), itemRadio.getRadio_url(), itemRadio.getCategory_name()));
                            Toast.makeText(context, R.string.favorite_added, Toast.LENGTH_SHORT).show();
                            holder.img_favorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_filled_two));
                        } else {
                            databaseHandler.RemoveFav(new ItemRadio(itemRadio.getRadio_id()));
                            Toast.makeText(context, R.string.favorite_removed, Toast.LENGTH_SHORT).show();
                            holder.img_favorite.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_star_two));
                        }
                    }
                });

                // Opens the player and plays this station.
                holder.rl_home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.d("Context", String.valueOf(context));
                        ((MainActivity) context).displayradioplayer();
                        // The player list is replaced by exactly what this adapter currently
                        // shows, so index indexes the same list clickPlay uses. Recents are
                        // read from Constant.position after clickPlay, and a station is added only
                        // when no row with its id exists yet.
                        Constant.item_radio.clear();
                        Constant.item_radio.addAll(arrayList);
                        ((MainActivity) context).clickPlay(index, true);
                        if (recentsDatabaseHandler.getRecentsRow(Constant.item_radio.get(Constant.position).getRadio_id()).size() == 0) {
                            recentsDatabaseHandler.AddtoRecents(new ItemRadio(Constant.item_radio.get(Constant.position).getRadio_id(), Constant.item_radio.get(Constant.position).getRadio_name(), Constant.item_radio.get(Constant.position).getRadio_image(), Constant.item_radio.get(Constant.position).getRadio_url(), Constant.item_radio.get(Constant.position).getCategory_name()));
                        }

                    }
                });

                // position is the adapter position, which counts ad rows, not the station index.
                // Returning true consumes the press, so no click follows the long press.
                holder.rl_home.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemOverflowClickListener == null) {
                            return false;
                        }
                        mOnItemOverflowClickListener.onItemClick(view, itemRadio, position);
                        return true;
                    }
                });

                break;

            case NATIVE_EXPRESS_AD_VIEW_TYPE:
                // Each bind of an ad row starts a fresh native ad load, using the request from
                // GDPR.getAdRequest. On success the template is styled with the app background and
                // shown; on failure it is hidden, so the ad row collapses.
                new AdLoader.Builder(context, context.getResources().getString(R.string.admob_native_ad_unit_id))
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                ColorDrawable backgroundColor = new ColorDrawable(ContextCompat.getColor(context, R.color.background_color));
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(backgroundColor).build();
                                holder.template.setStyles(styles);
                                holder.template.setNativeAd(unifiedNativeAd);
                                holder.template.setVisibility(View.VISIBLE);
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                holder.template.setVisibility(View.GONE);
                            }
                        })
                        .build().loadAd(GDPR.getAdRequest((Activity) context));
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Every spaceBetweenAds stations are followed by an ad row.
        return arrayList.size() + arrayList.size() / spaceBetweenAds;
    }

    @Override
    public int getItemViewType(int position) {
        // With spaceBetweenAds at 7, every position where position % 8 == 7 (7, 15, 23, ...) is an
        // ad row. getItemCount counts the ad rows on top of the stations, so none is left out.
        if (position % (spaceBetweenAds + 1) == spaceBetweenAds) {
            return NATIVE_EXPRESS_AD_VIEW_TYPE;
        }
        return DATA_VIEW_TYPE;
    }

    /**
     * Ids are just positions, so an id changes whenever the rows shift.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Receives the long-pressed row view, its station and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, ItemRadio obj, int position);
    }

    /**
     * Matches station names in filteredArrayList as case-insensitive substrings. Android's Filter
     * runs performFiltering off the UI thread, then publishResults swaps arrayList on the UI
     * thread.
     */
    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            // An empty query returns the full source list object itself rather than a new list.
            if (filterString.length() > 0) {

                final ArrayList<ItemRadio> list = new ArrayList<ItemRadio>();

                final int count = filteredArrayList.size();
                for (int i = 0; i < count; i++) {
                    final String radioName = filteredArrayList.get(i).getRadio_name();
                    if (radioName.toLowerCase().contains(filterString)) {
                        list.add(filteredArrayList.get(i));
                    }
                }
                results.count = list.size();
                results.values = list;
            } else {
                synchronized (this) {
                    results.values = filteredArrayList;
                    results.count = filteredArrayList.size();
                }
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Both branches of performFiltering store an ArrayList<ItemRadio> in values, so this
            // cast holds.
            arrayList = (ArrayList<ItemRadio>) results.values;
            notifyDataSetChanged();
        }

    }

}
