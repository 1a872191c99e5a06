/*
 * Lists goods category beans by name in a RecyclerView with at most one row selected, in the same
 * way PopupAdapter does for strings. setList sets the rows and the preselected index and then
 * rebinds. A click toggles its row, rebinds all rows and then calls the MyOnclickListener, which
 * can read the clicked bean through getItem.
 */
package com.zenvolio.app.module.mystore.popwindow;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvolio.app3057.R;
import com.zenvolio.core.network.restful.api.request.tags.GoodsTypeResponse;

import java.util.List;

public class PopupCatalogueAdapter extends RecyclerView.Adapter<PopupCatalogueAdapter.MyViewHolder> {
    private Context mContext;
    private List<GoodsTypeResponse.GoodsTypeBean> list;
    private MyOnclickListener myItemClickListener;
    /**
     * Selected position, or -1 for none.
     */
    private int selectIndex;

    public PopupCatalogueAdapter(Context context) {
        this.mContext = context;
    }

    public void setOnItemClickListener(MyOnclickListener onItemClickListener) {
        this.myItemClickListener = onItemClickListener;
    }

    public void setList(List<GoodsTypeResponse.GoodsTypeBean> list, Object tag) {
        // A Number tag such as 0 preselects that row; anything else, including null, selects none.
        if (tag instanceof Number)
            this.selectIndex = (int) tag;
        else
            this.selectIndex = -1;
        this.list = list;
        notifyDataSetChanged();
    }

    public GoodsTypeResponse.GoodsTypeBean getItem(int index) {
        // Returns null for an index at or past the end, or when no list is set, so a listener has
        // to check before using the bean.
        if (list != null && list.size() > index) {
            return list.get(index);
        }
        return null;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.popup_catalogue_item, parent, false);
        MyViewHolder vh = new MyViewHolder(inflate);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Rows show only the bean's name; its type id stays in the list for getItem.
        holder.choice_text.setText(list.get(position).getName());
        if (selectIndex == position) {
            holder.choice_text.setSelected(true);
        } else {
            holder.choice_text.setSelected(false);
        }
        holder.choice_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the toggle: an unselected row becomes the single selection and a
                // selected row clears it. The listener then sees v already in its new state.
                if (!v.isSelected()) {
                    selectIndex = position;
                } else {
                    selectIndex = -1;
                }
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
        }
    }
}
