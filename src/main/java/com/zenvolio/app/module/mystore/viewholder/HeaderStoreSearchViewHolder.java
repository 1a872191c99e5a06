/*
 * Looks up the search text view of the store header row and attaches a new click listener to it on
 * each bind.
 */
package com.zenvolio.app.module.mystore.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvolio.app3057.R;

public class HeaderStoreSearchViewHolder extends RecyclerView.ViewHolder {
    private TextView searchTv;

    public HeaderStoreSearchViewHolder(View itemView) {
        super(itemView);
        searchTv = itemView.findViewById(R.id.searchTv);
    }

    public void bindHolder() {
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
