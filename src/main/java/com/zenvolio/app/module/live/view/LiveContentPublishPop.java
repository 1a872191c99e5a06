/*
 * Builds the bottom pop-up of publish choices for a live on LivePop, with one row per content
 * type. Each row forwards its tap to the matching SelectListener method after the pop-up has
 * closed. Rows appear in the order they are added, with text first and video live fifth. The
 * recommend row is appended only when isOwner is true, and show then adds the final cancel row and
 * opens the pop-up at the bottom of the anchor's window.
 */
package com.zenvolio.app.module.live.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/** The choices of what to publish in a live; recommending is for the live's owner only. */
public class LiveContentPublishPop {

    public interface SelectListener {
        void addImageListener();

        void addAudioListener();

        void addVideoListener();

        void addTextListener();

        void addBusinessListener();

        void addLiveListener();
    }

    public static PopupWindow initPopupWindow(boolean isOwner, LayoutInflater inflater, View anchor, final SelectListener listener) {
        LivePop pop = new LivePop(inflater)
                .row("文字", new Runnable() {
                    public void run() {
                        listener.addTextListener();
                    }
                })
                .row("图片", new Runnable() {
                    public void run() {
                        listener.addImageListener();
                    }
                })
                .row("语音", new Runnable() {
                    public void run() {
                        listener.addAudioListener();
                    }
                })
                .row("视频", new Runnable() {
                    public void run() {
                        listener.addVideoListener();
                    }
                })
                .row("视频直播", new Runnable() {
                    public void run() {
                        listener.addLiveListener();
                    }
                });
        // Added after the fixed rows, so for an owner recommend sits last, just before cancel.
        if (isOwner) {
            pop.row("推荐", new Runnable() {
                public void run() {
                    listener.addBusinessListener();
                }
            });
        }
        return pop.show(anchor);
    }
}
