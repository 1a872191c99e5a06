/*
 * Shows one user's joined events as a paged, pull-to-refresh list built on
 * SuperActivitiesFragment. It uses the inherited listView, footerView, adapter, activity and the
 * iid, rid, uid and sex fields. newInstance packs those values into the arguments. onViewCreated
 * picks the empty-list text and starts the first load half a second later. loadData fetches pages
 * of ten: a reload replaces the adapter contents, while any other load appends rows not already
 * shown, and a short page sets the footer to TheEnd. Clicks open a detail screen chosen by
 * activity type, and an OK result from the outdoors detail screen removes the clicked event.
 */
package com.zenvolio.app.module.outdoors.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.outdoors.activity.EventInfoActivity;
import com.zenvolio.app.module.outdoors.activity.OutdoorsDetailActivity;
import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.app.network.restful.api.request.outdoors.ActivityGetMyActV2Param;
import com.zenvolio.app.network.restful.api.request.outdoors.ActivityGetMyActV2Response;
import com.zenvolio.app3057.R;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.util.EmptyListLayoutUtils;
import com.zenvolio.core.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

public class JoinedActivitiesFragment extends SuperActivitiesFragment {

    /**
     * Next page to request when appending. It is set to 2 after a reload, because the reload
     * fetched page 1.
     */
    private int pageNumber = 1;
    /**
     * Remembered on click, so onActivityResult knows which row to remove.
     */
    private ActivityInfo activityInfo;//点击的活动
    private View emptyLayout;

    /**
     * Sex is stored under the key user_sex; the other three values are stored under their own
     * names.
     */
    public static JoinedActivitiesFragment newInstance(long iid, long rid, long uid, int sex) {
        JoinedActivitiesFragment fragment = new JoinedActivitiesFragment();
        Bundle args = new Bundle();
        args.putLong("iid", iid);
        args.putLong("rid", rid);
        args.putLong("uid", uid);
        args.putInt("user_sex",sex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty message uses 你 when rid equals the current user's role id for the bound
        // interest. Otherwise it uses 他 for sex 1 and 她 for any other value.
        UserRole role = AppApplication.getCurrentUserRole(activity.getBindIid());
        String sexStr = sex==1?"他":"她";
        if(rid == role.getId()){
            emptyLayout = EmptyListLayoutUtils.getEmptyView(getActivity().getLayoutInflater(), R.drawable.empty_ic_find, "你还没参加过" + getString(R.string.company_event_name));
        }else{
            emptyLayout = EmptyListLayoutUtils.getEmptyView(getActivity().getLayoutInflater(), R.drawable.empty_ic_find, sexStr+"还没参加过" + getString(R.string.company_event_name));
        }

        // Posted on the list view, so startLoad(true) runs on the main thread 500 ms after the
        // view is created.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.startLoad(true);
            }
        }, 500);
    }

    /**
     * A reload always asks for page 1; other loads ask for pageNumber. The page size of 10 is also
     * the threshold used below to detect the last page.
     */
    @Override
    protected void loadData(boolean showLoading, final boolean reload) {
        ActivityGetMyActV2Param param = new ActivityGetMyActV2Param(AppApplication.getAccessToken());
        param.setApiIid(iid);
        param.setApiRid(rid);
        if (reload) {
            param.setApiPageNum(1);
        } else {
            param.setApiPageNum(pageNumber);
        }
        param.setApiPageSize(10);
        param.setApiUid(uid);
        executeRequest(new ApiRequest<ActivityGetMyActV2Response>(param, new MyResponseListener<ActivityGetMyActV2Response>(getActivity()) {
            @Override
            public void onResponse(ActivityGetMyActV2Response response) {
                super.onResponse(response);
                // The empty view is attached only once a response arrives, so it is not shown
                // while the first request is pending.
                listView.setEmptyView(emptyLayout);
                listView.onRefreshComplete();
                if (response.isSuccess() && response.getActivityList() != null) {
                    List<ActivityInfo> activityInfoList = response.getActivityList();
                    int size;
                    if (reload) {
                        pageNumber = 2;
                        adapter.set(activityInfoList);
                        size = activityInfoList.size();
                    }else{
                        pageNumber++;
                        size = activityInfoList.size();
                        // Incoming rows whose id matches a row already in the adapter are
                        // collected first and removed afterwards, because activityInfoList is
                        // being iterated at that point.
                        List<ActivityInfo> remove = new ArrayList<>();
                        for (ActivityInfo info:activityInfoList) {
                            for (ActivityInfo old:adapter.getActivityInfos()) {
                                if(info.getId() == old.getId()){
                                    remove.add(info);
                                    break;
                                }
                            }
                        }
                        activityInfoList.removeAll(remove);
                        adapter.add(activityInfoList);
                    }
                    // size is the page length before duplicates were removed, so a full page of
                    // duplicates still leaves the footer Idle. Example: 7 rows gives TheEnd, and
                    // 10 rows gives Idle.
                    if (size < 10) {
                        footerView.setState(LoadingFooter.State.TheEnd, 500);
                    } else {
                        footerView.setState(LoadingFooter.State.Idle);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    footerView.setState(LoadingFooter.State.Idle);
                }
            }
        }, new MyResponseErrorListener(getActivity()){
            // An error leaves pageNumber unchanged, so the next load asks for the same page again.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                super.onErrorResponse(volleyError);
                footerView.setState(LoadingFooter.State.Idle, 500);
                listView.onRefreshComplete();
            }
        }), showLoading);
    }

    /**
     * The adapter index is the list position minus one. Types 2 and 4 open EventInfoActivity, and
     * type 4 adds type 1. Type 3 opens OutdoorsDetailActivity with request code 101. Other types
     * open nothing but are still remembered.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityInfo clickedInfo = adapter.getItem(position - 1);
        if (clickedInfo != null) {
            if (clickedInfo.getActivityType() == 2) {
                Intent intent = new Intent(getActivity(), EventInfoActivity.class);
                intent.putExtra("id", clickedInfo.getId());
                intent.putExtra("extra_title", clickedInfo.getTitle());
                startActivity(intent);
            } else if (clickedInfo.getActivityType() == 3) {
                OutdoorsDetailActivity.start(getActivity(), 2, String.valueOf(clickedInfo.getId()), clickedInfo.getTitle(), 101);
            } else if (clickedInfo.getActivityType() == 4) {
                Intent intent = new Intent(getActivity(), EventInfoActivity.class);
                intent.putExtra("id", clickedInfo.getId());
                intent.putExtra("extra_title", clickedInfo.getTitle());
                intent.putExtra("type", 1);
                startActivity(intent);
            }
            activityInfo = clickedInfo;
        }
    }

    /**
     * Only request code 101 with RESULT_OK, the reply to the type 3 detail screen, removes the
     * remembered event and refreshes the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 101 && resultCode == Activity.RESULT_OK){
            adapter.remove(activityInfo);
            adapter.notifyDataSetChanged();
        }
    }

}
