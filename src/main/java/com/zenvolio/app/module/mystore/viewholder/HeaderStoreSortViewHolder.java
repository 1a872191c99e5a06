/*
 * Binds the sort header row. The four filter views go to a shared BindSortTabViewClickStatus once,
 * when the holder is created. Each bind then wires the style icon to the adapter and passes on
 * whether the list shows goods.
 */
package com.zenvolio.app.module.mystore.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenvolio.app.module.mystore.adapter.ChangeListStyle;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.SuperActivity;

public class HeaderStoreSortViewHolder extends RecyclerView.ViewHolder {

    private View playWhatLl;
    private View destinationLl;
    private View tripDayLl;
    private View sortLl;
    private View styleIv;

    private ChangeListStyle adapter;

    private BindSortTabViewClickStatus bindSortTabViewClickStatus;

    private SuperActivity activity;
    public HeaderStoreSortViewHolder(ChangeListStyle adapter , View itemView, BindSortTabViewClickStatus bindSortTabViewClickStatus) {
        super(itemView);
        this.adapter = adapter;
        this.bindSortTabViewClickStatus = bindSortTabViewClickStatus;
        playWhatLl = itemView.findViewById(R.id.playWhatLl);
        destinationLl = itemView.findViewById(R.id.destinationLl);
        tripDayLl = itemView.findViewById(R.id.tripDayLl);
        sortLl = itemView.findViewById(R.id.sortLl);
        styleIv = itemView.findViewById(R.id.styleIv);

        // Registering in the constructor, not in bindHolder, means rebinding a recycled holder
        // does not add its views again; each new holder adds one more set.
        bindSortTabViewClickStatus.addView(
                playWhatLl,destinationLl,tripDayLl,sortLl);
    }

    public void bindHolder(SuperActivity activity,boolean isGoodsList){
        this.activity = activity;
        styleIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null adapter the style icon does nothing.
                if (adapter != null){
                    adapter.changeStyle();
                }
            }
        });

        // Passed on at every bind, so the helper follows the current list type.
        bindSortTabViewClickStatus.setIsGoodsList(isGoodsList);
    }
}
