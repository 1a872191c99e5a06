/*
 * Shows a RecyclerView with three fixed header rows (tab, search and sort), followed by either
 * activity entries or goods entries but never both. setDatas and setGoodsDatas each load one list,
 * clear the other and record which kind is showing; changeStyle switches content rows between a
 * card layout and a compact layout. getItemViewType turns each position into a number from 1 to 7,
 * onCreateViewHolder builds a holder for that number, and onBindViewHolder picks the bind call by
 * holder class, shifting content positions back by the three headers.
 */
package com.zenvolio.app.module.mystore.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenvolio.app.module.mystore.viewholder.BindSortTabViewClickStatus;
import com.zenvolio.app.module.mystore.viewholder.BindTabViewClickStatus;
import com.zenvolio.app.module.mystore.viewholder.ContentStoreEventViewHolder;
import com.zenvolio.app.module.mystore.viewholder.ContentStoreGoodsViewHolder;
import com.zenvolio.app.module.mystore.viewholder.HeaderStoreSearchViewHolder;
import com.zenvolio.app.module.mystore.viewholder.HeaderStoreSortViewHolder;
import com.zenvolio.app.module.mystore.viewholder.HeaderStoreTabViewHolder;
import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.app.module.shopping.bean.Goods;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.util.DeviceUtils;

import java.util.List;

public class DistributionMarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChangeListStyle {
    private SuperActivity activity;
    private LayoutInflater layoutInflater;
    private RoundedCornersTransformation transformation;
    /**
     * When true, content rows use the compact list_item_event_simple layout (types 5 and 7)
     * instead of the card layout (types 4 and 6).
     */
    private boolean simpleStyle= false;

    private BindTabViewClickStatus bindTabViewClickStatus;

    private BindSortTabViewClickStatus bindSortTabViewClickStatus;

    private List<ActivityInfo> datas;

    private List<Goods> goodsDatas;

    /**
     * Passed to the tab and sort header holders on every bind, so they can show whether goods or
     * activities are loaded.
     */
    private boolean isGoodsList;

    public DistributionMarketAdapter(@NonNull SuperActivity activity,
                          BindTabViewClickStatus bindTabViewClickStatus,
                          BindSortTabViewClickStatus bindSortTabViewClickStatus) {
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
        // Built once and shared by every content holder; the corner radius is 6 dp converted to
        // pixels for the current device.
        transformation = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(6.0F));
        this.bindTabViewClickStatus = bindTabViewClickStatus;
        this.bindSortTabViewClickStatus = bindSortTabViewClickStatus;
    }

    @Override
    public void changeStyle() {
        // Toggling changes the view type of every content position, so the full refresh makes
        // RecyclerView create holders with the other layout.
        this.simpleStyle = !this.simpleStyle;
        this.notifyDataSetChanged();
    }

    public void setGoodsDatas(List<Goods> goodsDatas) {
        this.goodsDatas = goodsDatas;
        this.isGoodsList = true;
        // getItemCount checks datas before goodsDatas, so the activity list must be cleared here
        // or its size would still decide the row count.
        this.datas = null;
        this.notifyDataSetChanged();
    }

    public void setDatas(List<ActivityInfo> datas) {
        this.datas = datas;
        this.isGoodsList = false;
        // Clearing goodsDatas also makes getItemViewType return the activity types 4 and 5 for
        // content rows.
        this.goodsDatas = null;
        this.notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null if viewType falls outside 1 to 7; getItemViewType only returns values in that
        // range.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View viewTab = layoutInflater.inflate(R.layout.item_store_tab, parent, false);
                viewHolder = new HeaderStoreTabViewHolder(viewTab, bindTabViewClickStatus);
                break;
            case 2:
                View viewSearch = layoutInflater.inflate(R.layout.item_store_search, parent, false);
                viewHolder = new HeaderStoreSearchViewHolder(viewSearch);
                break;
            case 3:
                View viewSort = layoutInflater.inflate(R.layout.item_store_sort, parent, false);
                viewHolder = new HeaderStoreSortViewHolder(this, viewSort, bindSortTabViewClickStatus);
                break;
            case 4:
                View contentGrView = layoutInflater.inflate(R.layout.list_item_fresh_event, parent, false);
                // The card layout is shared with other lists, and here its bottom section is
                // hidden for activity cards.
                contentGrView.findViewById(R.id.bottom_event_layout).setVisibility(View.GONE);
                viewHolder = new ContentStoreEventViewHolder(contentGrView);
                break;
            case 5:
                View contentLinearView = layoutInflater.inflate(R.layout.list_item_event_simple, parent, false);
                viewHolder = new ContentStoreEventViewHolder(contentLinearView);
                break;
            case 6:
                View contentGrGoodsView = layoutInflater.inflate(R.layout.list_item_fresh_event, parent, false);
                // Goods cards hide the same bottom section as the activity cards in case 4.
                contentGrGoodsView.findViewById(R.id.bottom_event_layout).setVisibility(View.GONE);
                viewHolder = new ContentStoreGoodsViewHolder(contentGrGoodsView);
                break;
            case 7:
                View contentLinearGoodsView = layoutInflater.inflate(R.layout.list_item_event_simple, parent, false);
                viewHolder = new ContentStoreGoodsViewHolder(contentLinearGoodsView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, so types 4 and 5 both reach the event branch and types 6
        // and 7 the goods branch; content rows subtract the three headers, so position 3 binds
        // list index 0 and position 5 binds index 2.
        if(holder instanceof HeaderStoreTabViewHolder) {
            ((HeaderStoreTabViewHolder) holder).bindHolder(activity, isGoodsList);
        } else if(holder instanceof HeaderStoreSearchViewHolder) {
            ((HeaderStoreSearchViewHolder) holder).bindHolder();
        } else if(holder instanceof HeaderStoreSortViewHolder) {
            ((HeaderStoreSortViewHolder) holder).bindHolder(activity, isGoodsList);
        } else if(holder instanceof ContentStoreEventViewHolder) {
            ((ContentStoreEventViewHolder) holder).bindHolder(this.datas.get(position-3), activity, transformation);
        } else if(holder instanceof ContentStoreGoodsViewHolder) {
            ((ContentStoreGoodsViewHolder) holder).bindHolder(this.goodsDatas.get(position-3), activity, transformation);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first three positions are the tab, search and sort headers
        if(position >= 3) {
            if(simpleStyle) {
                // A non-empty goods list selects the goods holder; otherwise the row is treated as
                // an activity row.
                if(goodsDatas != null && goodsDatas.size() > 0) {
                    return 7;
                }
                return 5;
            } else {
                if(goodsDatas != null && goodsDatas.size() > 0) {
                    return 6;
                }
                return 4;
            }
        }
        // Header positions 0, 1 and 2 become types 1, 2 and 3, matching the tab, search and sort
        // cases.
        return position+1;
    }

    @Override
    public int getItemCount() {
        // Adds the three headers to whichever list is loaded; with neither list loaded, or with an
        // empty list, only the headers show.
        return datas != null ? datas.size()+3 : goodsDatas != null ? goodsDatas.size()+3 : 3;
    }
}
