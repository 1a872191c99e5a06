/*
 * Binds the header row that holds the activity tab, the goods tab and the calendar icon. These are
 * registered with a shared BindTabViewClickStatus as tags 1, 2 and 3, in that order.
 */
package com.zenvolio.app.module.mystore.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.SuperActivity;

public class HeaderStoreTabViewHolder extends RecyclerView.ViewHolder {
    private SuperActivity activity;
    private TextView eventTv;
    private TextView goodsTv;
    private ImageView calendarIv;
    private BindTabViewClickStatus bindTabViewClickStatus;

    public HeaderStoreTabViewHolder(View itemView, BindTabViewClickStatus bindTabViewClickStatus) {
        super(itemView);
        eventTv = itemView.findViewById(R.id.eventTv);
        // The activity tab starts selected, so tapping it first does not reload; only the goods
        // tab triggers a load.
        eventTv.setSelected(true);
        goodsTv = itemView.findViewById(R.id.goodsTv);
        calendarIv = itemView.findViewById(R.id.calendarIv);

        this.bindTabViewClickStatus = bindTabViewClickStatus;

        bindTabViewClickStatus.addView(
        eventTv,goodsTv,calendarIv);
    }

    public void bindHolder(SuperActivity activity,boolean isGoodsList){
        this.activity = activity;
        // true hides the calendar icon for the goods list.
        bindTabViewClickStatus.setIsGoodsList(isGoodsList);
    }

}
