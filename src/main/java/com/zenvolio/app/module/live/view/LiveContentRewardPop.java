/*
 * Builds a reward pop-up on LivePop with several rows: a header naming the sender that only closes
 * the pop-up, one row per entry of AMOUNTS, a row for another amount, and the cancel row that show
 * adds.
 */
package com.zenvolio.app.module.live.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.zenvolio.app.module.live.bean.LiveItem;

/** Rewards the sender of an item: a set amount (yuan) or another one the user types. */
public class LiveContentRewardPop {

    public static final double[] AMOUNTS = {1, 5, 10, 20};

    public interface SelectListener {
        void rewardNum(double fee);

        void rewardOtherNum();
    }

    public static PopupWindow initPopupWindow(LiveItem item, LayoutInflater inflater, View parent, final SelectListener listener) {
        LivePop pop = new LivePop(inflater).row("打赏 " + item.getSenderName(), null);
        for (final double amount : AMOUNTS) {
            // The int cast drops the fraction only in the label; 5.0 shows as 5 while rewardNum
            // still receives the double 5.0.
            pop.row((int) amount + "元", new Runnable() {
                public void run() {
                    listener.rewardNum(amount);
                }
            });
        }
        return pop.row("其他金额", new Runnable() {
            public void run() {
                listener.rewardOtherNum();
            }
        }).show(parent);
    }
}
