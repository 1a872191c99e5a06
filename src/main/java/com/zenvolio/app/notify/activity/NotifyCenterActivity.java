/*
 * Lists the notices that NotifyCenterHandler stores for the current role in the bound world, then
 * marks all of them read. The list is fetched once, in onCreate, and is not reloaded while the
 * screen is open. Each row shows the title above the content and a time formatted by
 * CommonDateUtils.
 */
package com.zenvolio.app.notify.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvolio.app.activity.ListViewActivity;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.database.bean.DbNotifyBean;
import com.zenvolio.core.database.handler.NotifyCenterHandler;
import com.zenvolio.core.util.CommonDateUtils;

/** The current role's notices, newest first; opening it reads them all. */
public class NotifyCenterActivity extends ListViewActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, NotifyCenterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("通知");
        // The role id is looked up once and used both to fetch the notices and to mark them read.
        long roleId = BaseApplication.getCurrentUserRole(bindIid).getId();
        ptrListView.setAdapter(new ArrayAdapter<DbNotifyBean>(this, android.R.layout.simple_list_item_2, android.R.id.text1,
                NotifyCenterHandler.getInstance().getNotifies(roleId)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView reuses or inflates the two-line row and puts toString into text1.
                // The lines below then overwrite both text views.
                View row = super.getView(position, convertView, parent);
                DbNotifyBean notice = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(notice.getTitle());
                ((TextView) row.findViewById(android.R.id.text2)).setText(notice.getContent() + "  "
                        + CommonDateUtils.getFeedTimeByMilliseconds(notice.getTime()));
                return row;
            }
        });
        // Runs after the notices have been fetched, so this screen keeps the list as it was
        // loaded.
        NotifyCenterHandler.getInstance().setAllRead(roleId);
    }
}
