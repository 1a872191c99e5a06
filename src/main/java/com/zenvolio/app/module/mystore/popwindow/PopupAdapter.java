/*
 * Feeds a RecyclerView of text rows in a popup and keeps at most one row selected. setList
 * replaces the rows, the row background and the preselected index together. Each click toggles its
 * row, rebinds every row from selectIndex and then reports the click to the MyOnclickListener.
 */
package com.zenvolio.app.module.mystore.popwindow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.app3057.R;

import java.util.List;

public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.MyViewHolder> {
    private Context mContext;
    private List<String> list;
    private MyOnclickListener myItemClickListener;
    /**
     * Selected position, or -1 for none; every bind compares it with the row's position.
     */
    private int selectIndex;
    private int bgRes = R.drawable.popup_item_bg;

    public PopupAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(MyOnclickListener onItemClickListener) {
        this.myItemClickListener = onItemClickListener;
    }

    /**
     * Only a Number tag preselects a row (for example, 2 selects the third row); null or any other
     * object gives -1.
     */
    public void setList(List<String> list, int bgRes, Object tag) {
        if (tag instanceof Number)
            this.selectIndex = (int) tag;
        else
            this.selectIndex = -1;
        this.list = list;
        // bgRes is read in MyViewHolder's constructor, so only holders created after this call get
        // it.
        this.bgRes = bgRes;
        notifyDataSetChanged();
    }

    public String getItem(int index) {
        // An index at or past the end, or having no list, gives null.
        if (list != null && list.size() > index) {
            return list.get(index);
        }
        return null;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.popup_item, parent, false);
        MyViewHolder vh = new MyViewHolder(inflate);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.choice_text.setText(list.get(position));
        if (selectIndex == position) {
            holder.choice_text.setSelected(true);
        } else {
            holder.choice_text.setSelected(false);
        }
        holder.choice_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state before the toggle decides the result: an unselected row becomes the
                // only selection, and a selected row clears it.
                if (!v.isSelected()) {
                    selectIndex = position;
                } else {
                    selectIndex = -1;
                }
                // Toggled before the listener runs, so the listener reads the new state: not
                // selected means the user cleared the row. Rebinding resets the other rows.
                v.setSelected(!v.isSelected());
                notifyDataSetChanged();
                if (myItemClickListener != null) {
                    myItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until setList supplies a list.
        return list != null ? list.size() : 0;
    }

    public interface MyOnclickListener {
        public void onItemClick(View v, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView choice_text;

        public MyViewHolder(View itemView) {
            super(itemView);
            choice_text = itemView.findViewById(R.id.choice_text);
            choice_text.setBackgroundResource(bgRes);
        }
    }
}
