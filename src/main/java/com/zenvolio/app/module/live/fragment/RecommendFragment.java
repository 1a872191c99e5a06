/*
 * Shows a live's recommended business items as a list in the shared panel layout, with a title, an
 * empty-state text that the ListView shows when there are no rows, and a close control that asks
 * the hosting LiveContentListActivity to close the panel. Items can arrive before or after the
 * view exists. setRecommedList always stores them in the field, and onCreateView replays the
 * stored list into the new adapter, so either call order ends with the list shown.
 */
package com.zenvolio.app.module.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app3057.R;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.video.bean.BusinessItem;

import java.util.List;

/** The recommendation panel of a live: the things the live recommends. */
public class RecommendFragment extends SuperFragment {

    private LiveInfo liveInfo;
    private List<BusinessItem> items;
    private LivePanelAdapter<BusinessItem> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_panel, container, false);
        ((TextView) rootView.findViewById(R.id.panelTitle)).setText("推荐");
        ((TextView) rootView.findViewById(R.id.panelEmpty)).setText("当前没有相关推荐");
        rootView.findViewById(R.id.panelClose).setOnClickListener(this);
        // Each row shows the item's key as its title, the item's title as its text, and the item's
        // img as the image URL.
        adapter = new LivePanelAdapter<BusinessItem>(activity) {
            @Override
            String bind(BusinessItem item, TextView title, TextView text) {
                title.setText(item.getKey());
                text.setText(item.getTitle());
                return item.getImg();
            }
        };
        ListView list = rootView.findViewById(R.id.panelList);
        list.setEmptyView(rootView.findViewById(R.id.panelEmpty));
        list.setAdapter(adapter);
        // Replays any items set before the view existed; the adapter was null then, so only the
        // field held them.
        setRecommedList(items);
        return rootView;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    /** Shows the items (null: none). */
    public void setRecommedList(List<BusinessItem> items) {
        this.items = items;
        if (adapter != null) {
            adapter.setEntities(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.panelClose) {
            ((LiveContentListActivity) activity).closeRecommendLayout();
        }
    }
}
