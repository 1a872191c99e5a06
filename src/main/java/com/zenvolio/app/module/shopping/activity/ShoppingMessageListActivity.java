/*
 * Base screen for one type of shopping system message, read page by page from the local database.
 * A subclass supplies the type through getType. onCreate resolves the current role id, starts the
 * first load, clears the unread count for that type and registers for incoming system messages.
 * loadData queries ten messages at a time in a background task, and setLoadMoreStatus uses the
 * page size to decide whether reaching the list's end may load the next page, keyed on the time of
 * the last loaded message. Tapping a message marks it read and saves it, finish clears the unread
 * count again and returns the type, and onDestroy unregisters the listener.
 */
package com.zenvolio.app.module.shopping.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.zenvolio.app.activity.ListViewActivity;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.database.handler.ShoppingMsgConversationHandler;
import com.zenvolio.app.database.handler.ShoppingMsgHandler;
import com.zenvolio.app.module.shopping.adapter.BusinessMessageBaseAdapter;
import com.zenvolio.app3057.R;
import com.zenvolio.core.chat.service.ChatService;
import com.zenvolio.core.database.bean.BusinessMessage;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.EmptyListLayoutUtils;
import com.zenvolio.core.util.handler.ShoppingSysMsgCallback;
import com.zenvolio.core.view.LoadingFooter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ShoppingMessageListActivity extends ListViewActivity implements AdapterView.OnItemClickListener, ShoppingSysMsgCallback {

    private View emptyView;

    /**
     * Maps the message type codes to a word that is inserted into the empty-list text built in
     * onCreate.
     */
    static final Map<Integer, String> EMPTY_DESC = new HashMap<>();

    static {
        EMPTY_DESC.put(40010, "物流");
        EMPTY_DESC.put(40012, "账户");
        EMPTY_DESC.put(40013, "降价");
        EMPTY_DESC.put(40011, "交易");
    }

    protected BusinessMessageBaseAdapter businessMessageBaseAdapter;
    protected Handler mainHandler;
    /**
     * Time of the last message loaded so far, passed to the next page query as its time bound.
     */
    private long lastMessageTime;
    private Long userRid;

    private LoadingFooter loadingFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ptrListView.getRefreshableView().setBackgroundColor(getResources().getColor(
                R.color.gray1));
        ptrListView.setBackgroundColor(getResources().getColor(R.color.gray1));
        ptrListView.setMode(PullToRefreshBase.Mode.DISABLED);
        loadingFooter = new LoadingFooter(this);
        // Starting in TheEnd means that reaching the list's end requests nothing until the first
        // page's result sets the footer to Idle.
        loadingFooter.setState(LoadingFooter.State.TheEnd);
        ptrListView.getRefreshableView().addFooterView(loadingFooter.getView());
        ptrListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Checking for Idle and switching to Loading before the load means repeated
                // end-of-list callbacks start no second query while a page is still in flight.
                if (loadingFooter.getState() == LoadingFooter.State.Idle) {
                    loadingFooter.setState(LoadingFooter.State.Loading);
                    loadData(false, lastMessageTime);
                }
            }
        });
        mainHandler = new Handler();
        businessMessageBaseAdapter = new BusinessMessageBaseAdapter(this, null);
        ptrListView.setAdapter(businessMessageBaseAdapter);
        ptrListView.setOnItemClickListener(this);
        // userRid must be set before loadData is called, because the background query reads it.
        userRid = AppApplication.getCurrentUserRole(bindIid).getId();
        loadData(true, 0);

        // emptyView is created after loadData has started but is ready in time, because
        // onPostExecute runs on the UI thread only after onCreate has returned.
        emptyView = EmptyListLayoutUtils.getEmptyView(getLayoutInflater(), R.drawable.empty_ic_shopping_msg,
                "暂无" + EMPTY_DESC.get(getType()) + "滴消息(〃v〃)");

        ShoppingMsgConversationHandler.clearBusinessMessageConversationUnReadMessage(getType(),userRid);
        ShoppingMsgConversationHandler.sendClearBusinessMessageConversationUnReadMessage(getType(), userRid, this);
        ChatService.setBusinessSystemMsgListener(this);
    }

    /**
     * On the first load this shows a progress indicator and replaces the entries, or falls back to
     * the empty view when no messages come back; later pages are appended instead. In both cases a
     * non-empty page moves lastMessageTime to the time of its last message.
     */
    protected void loadData(final boolean isFirst, final long time) {
        BaseUtils.executeAsyncTask(new AsyncTask<Void, Void, List<BusinessMessage>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (isFirst) {
                    showProgress();
                }
            }

            @Override
            protected List<BusinessMessage> doInBackground(Void... params) {
                // The 10 here is the page size that setLoadMoreStatus compares against.
                return ShoppingMsgHandler.getBusinessMessageByRidAndTypeOrderDescLimit(userRid, getType(), 10, time);
            }

            @Override
            protected void onPostExecute(List<BusinessMessage> businessMessages) {
                super.onPostExecute(businessMessages);
                if (isFirst) {
                    dismissProgress();
                    if (businessMessages != null && businessMessages.size() > 0) {
                        lastMessageTime = businessMessages.get(businessMessages.size() - 1).getTime();
                        businessMessageBaseAdapter.setEntities(businessMessages);
                        businessMessageBaseAdapter.notifyDataSetChanged();
                    } else {
                        ptrListView.setEmptyView(emptyView);
                    }
                } else {
                    if (businessMessages != null && businessMessages.size() > 0) {
                        businessMessageBaseAdapter.addEntities(businessMessages);
                        businessMessageBaseAdapter.notifyDataSetChanged();
                        lastMessageTime = businessMessages.get(businessMessages.size() - 1).getTime();
                    }
                }
                setLoadMoreStatus(businessMessages);
            }
        });
    }

    /**
     * A full page of 10 leaves the footer Idle so another page may load, while a shorter or null
     * page ends paging. With 25 stored messages the pages hold 10, 10 and 5, and paging ends after
     * the third. With exactly 20, a third query returns no messages and ends it.
     */
    private void setLoadMoreStatus(List<BusinessMessage> businessMessages) {
        if (businessMessages != null) {
            if (businessMessages.size() < 10) {
                loadingFooter.setState(LoadingFooter.State.TheEnd, 300);
            } else {
                loadingFooter.setState(LoadingFooter.State.Idle);
            }
        } else {
            loadingFooter.setState(LoadingFooter.State.TheEnd);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Items are fetched through the list's own adapter, which accounts for header and footer
        // rows; the footer row yields null, hence the check.
        final BusinessMessage businessMessage = (BusinessMessage) parent.getAdapter().getItem(position);
        if (businessMessage != null){
            // The read flag is set on the object already on screen and redrawn at once, while the
            // database write runs in the background.
            businessMessage.setIsRead(1);
            businessMessageBaseAdapter.notifyDataSetChanged();
            BaseUtils.executeAsyncTask(new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    ShoppingMsgHandler.save(businessMessage);
                    return null;
                }
            });
        }
    }

    @Override
    public void finish() {
        // Clears the unread count again on leaving, then returns the type under the "type" extra
        // with RESULT_OK.
        ShoppingMsgConversationHandler.clearBusinessMessageConversationUnReadMessage(getType(), userRid);
        ShoppingMsgConversationHandler.sendClearBusinessMessageConversationUnReadMessage(getType(), userRid, this);
        Intent intent = new Intent();
        intent.putExtra("type", getType());
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener that onCreate set.
        ChatService.removeBusinessSystemMsgListener(this);
        super.onDestroy();
    }

    /**
     * The message type that drives the query, the empty-list text, the unread clearing and the
     * result extra.
     */
    public abstract int getType();
}
