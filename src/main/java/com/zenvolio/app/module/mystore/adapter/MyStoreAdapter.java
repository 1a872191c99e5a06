/*
 * Shows a RecyclerView with four fixed header rows (shop image, tab, search and sort), followed by
 * either activity entries or goods entries. setDatas and setGoodsDatas each load one list and
 * clear the other, setShopDetails supplies the data for the image header, and changeStyle switches
 * content rows between card and compact layouts. Each of these setters triggers a full refresh.
 * getItemViewType maps positions to numbers from 0 to 7, onCreateViewHolder builds a holder for
 * each number, and onBindViewHolder chooses the bind call by holder class, shifting content
 * positions back by four.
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
import com.zenvolio.app.module.mystore.viewholder.HeaderStoreIvViewHolder;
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

public class MyStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ChangeListStyle {
    private SuperActivity activity;
    private LayoutInflater layoutInflater;
    private RoundedCornersTransformation transformation;
    /**
     * When true, content rows get the compact layout (types 5 and 7) instead of the card layout
     * (types 4 and 6).
     */
    private boolean simpleStyle= false;
    /**
     * Read only when the image header at position 0 binds; it stays null until setShopDetails is
     * called and is handed to that holder as it is.
     */
    private RidShop shopDetails;

    private BindTabViewClickStatus bindTabViewClickStatus;

    private BindSortTabViewClickStatus bindSortTabViewClickStatus;

    private List<ActivityInfo> datas;

    private List<Goods> goodsDatas;

    /**
     * Given to the tab and sort header holders on bind, so they can show which kind of list is
     * loaded.
     */
    private boolean isGoodsList;

    public MyStoreAdapter(@NonNull SuperActivity activity,
                          BindTabViewClickStatus bindTabViewClickStatus,
                          BindSortTabViewClickStatus bindSortTabViewClickStatus) {
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
        // One transformation with a 6 dp corner radius, in device pixels, is shared by all content
        // holders.
        transformation = new RoundedCornersTransformation(Glide.get(activity).getBitmapPool(), DeviceUtils.dip2px(6.0F));
        this.bindTabViewClickStatus = bindTabViewClickStatus;
        this.bindSortTabViewClickStatus = bindSortTabViewClickStatus;
    }

    @Override
    public void changeStyle() {
        // Flipping the flag changes the view type of every content position, so the whole list is
        // refreshed to rebuild those rows.
        this.simpleStyle = !this.simpleStyle;
        this.notifyDataSetChanged();
    }

    public void setGoodsDatas(List<Goods> goodsDatas) {
        this.goodsDatas = goodsDatas;
        this.isGoodsList = true;
        // getItemCount tests datas first, so clearing it here keeps the row count tied to the
        // goods list.
        this.datas = null;
        this.notifyDataSetChanged();
    }

    public void setDatas(List<ActivityInfo> datas) {
        this.datas = datas;
        this.isGoodsList = false;
        // With goodsDatas null, content positions map to the activity types 4 and 5.
        this.goodsDatas = null;
        this.notifyDataSetChanged();
    }

    public void setShopDetails(RidShop shopDetails) {
        // Only the image header reads shopDetails, but the whole list is refreshed to rebind it.
        this.shopDetails = shopDetails;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null for a viewType outside 0 to 7; getItemViewType only returns values in that
        // range.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View view = layoutInflater.inflate(R.layout.item_store_img, parent, false);
                viewHolder = new HeaderStoreIvViewHolder(view);
                break;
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
                // Unlike the goods card at case 6, this activity card leaves its
                // bottom_event_layout visible.
                viewHolder = new ContentStoreEventViewHolder(contentGrView);
                break;
            case 5:
                View contentLinearView = layoutInflater.inflate(R.layout.list_item_event_simple, parent, false);
                viewHolder = new ContentStoreEventViewHolder(contentLinearView);
                break;
            case 6:
                View contentGrGoodsView = layoutInflater.inflate(R.layout.list_item_fresh_event, parent, false);
                // The bottom section of the shared card layout is hidden for goods rows.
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
        // Dispatch is by holder class, so both activity layouts share one branch and both goods
        // layouts another; content rows subtract the four headers, so position 4 binds list index
        // 0 and position 6 binds index 2.
        if(holder instanceof HeaderStoreIvViewHolder) {
            ((HeaderStoreIvViewHolder) holder).bindHolder(shopDetails, activity);
        } else if(holder instanceof HeaderStoreTabViewHolder) {
            ((HeaderStoreTabViewHolder) holder).bindHolder(activity, isGoodsList);
        } else if(holder instanceof HeaderStoreSearchViewHolder) {
            ((HeaderStoreSearchViewHolder) holder).bindHolder();
        } else if(holder instanceof HeaderStoreSortViewHolder) {
            ((HeaderStoreSortViewHolder) holder).bindHolder(activity, isGoodsList);
        } else if(holder instanceof ContentStoreEventViewHolder) {
            ((ContentStoreEventViewHolder) holder).bindHolder(this.datas.get(position-4), activity, transformation);
        } else if(holder instanceof ContentStoreGoodsViewHolder) {
            ((ContentStoreGoodsViewHolder) holder).bindHolder(this.goodsDatas.get(position-4), activity, transformation);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The first four positions are the image, tab, search and sort headers
        if(position >= 4) {
            if(simpleStyle) {
                // A non-empty goods list picks the goods holder; otherwise the row is bound as an
                // activity.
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
        // Positions 0 to 3 are returned unchanged and line up with cases 0 to 3 (image, tab,
        // search, sort).
        return position;
    }

    @Override
    public int getItemCount() {
        // Adds the four headers to the size of whichever list is loaded; with no list or an empty
        // one, only the headers appear.
        return datas != null ? datas.size()+4 : goodsDatas != null ? goodsDatas.size()+4 : 4;
    }
}
