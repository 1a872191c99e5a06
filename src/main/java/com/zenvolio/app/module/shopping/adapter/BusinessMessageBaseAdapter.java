/*
 * Fills each row from one BusinessMessage: its title, its content, its time formatted as
 * year-month-day hour:minute, and an unread dot. The list can hand back a row view, which is then
 * reused instead of inflating a new one.
 */
package com.zenvolio.app.module.shopping.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.app3057.R;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.database.bean.BusinessMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Rows of shopping system messages; an unread message shows a dot. */
public class BusinessMessageBaseAdapter extends SuperAdapter<BusinessMessage> {

    /**
     * One formatter serves all rows. The time is read as epoch milliseconds and printed in the
     * device's time zone, for example 2017-08-09 14:05.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public BusinessMessageBaseAdapter(Context context, List<BusinessMessage> entities) {
        super(context, entities);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.list_item_business_message, parent, false);
        }
        BusinessMessage message = getItem(position);
        ((TextView) view.findViewById(R.id.tv_msg_title)).setText(message.getTitle());
        ((TextView) view.findViewById(R.id.tv_msg_content)).setText(message.getContent());
        ((TextView) view.findViewById(R.id.tv_msg_time)).setText(format.format(new Date(message.getTime())));
        // Any isRead other than 1 shows the dot. INVISIBLE rather than GONE keeps the dot's space,
        // so the row layout stays the same.
        view.findViewById(R.id.iv_unread).setVisibility(message.getIsRead() == 1 ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
