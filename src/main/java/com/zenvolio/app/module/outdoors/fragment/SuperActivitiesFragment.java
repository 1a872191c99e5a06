package com.zenvolio.app.module.outdoors.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lists of a role's activities: a pull-to-refresh list of ActivityInfo with a loading
 * footer. The arguments "iid", "rid", "uid" and "user_sex" name the world, the role, its user and
 * the user's sex (1 male). Subclasses load the pages and open the tapped activity.
 */
public abstract class SuperActivitiesFragment extends SuperFragment implements AdapterView.OnItemClickListener {

    protected long iid;
    protected long rid;
    protected long uid;
    protected int sex;
    protected ActivitiesListView listView;
    protected ActivityInfoAdapter adapter;
    protected LoadingFooter footerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iid = getArguments().getLong("iid");
        rid = getArguments().getLong("rid");
        uid = getArguments().getLong("uid");
        sex = getArguments().getInt("user_sex");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ActivitiesListView(activity);
        footerView = new LoadingFooter(activity);
        // The end until the first page tells otherwise, so an empty list loads no next page.
        footerView.setState(LoadingFooter.State.TheEnd);
        listView.getRefreshableView().addFooterView(footerView.getView(), null, false);
        adapter = new ActivityInfoAdapter(activity);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false, true);
            }
        });
        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Only an idle footer loads, so repeated calls start no second load.
                if (footerView.getState() == LoadingFooter.State.Idle) {
                    footerView.setState(LoadingFooter.State.Loading);
                    loadData(false, false);
                }
            }
        });
        rootView = listView;
        return rootView;
    }

    /** Loads the first page again (reload) or the next one. */
    protected abstract void loadData(boolean showLoading, boolean reload);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /** The list; its own header row comes first, so a tapped row's position is one ahead. */
    public class ActivitiesListView extends PullToRefreshListView {

        public ActivitiesListView(Context context) {
            super(context);
        }

        /** Loads the first page as a pull would, showing the refresh indicator if asked. */
        public void startLoad(boolean showRefreshing) {
            if (showRefreshing) {
                setRefreshing(true);
            }
            loadData(false, true);
        }
    }

    /** The rows: each activity's title above its route. */
    public static class ActivityInfoAdapter extends SuperAdapter<ActivityInfo> {

        public ActivityInfoAdapter(Context context) {
            super(context, new ArrayList<ActivityInfo>());
        }

        public void set(List<ActivityInfo> activityInfos) {
            setEntities(activityInfos);
        }

        public void add(List<ActivityInfo> activityInfos) {
            addEntities(activityInfos);
        }

        public void remove(ActivityInfo activityInfo) {
            entities.remove(activityInfo);
        }

        public List<ActivityInfo> getActivityInfos() {
            return entities;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            ActivityInfo info = getItem(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(info.getTitle());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(TextUtils.isEmpty(info.getBegAddr())
                    ? "" : info.getBegAddr() + " - " + info.getEndAddr());
            return convertView;
        }
    }
}
