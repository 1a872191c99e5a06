package com.zenvolio.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvolio.core.R;

/** The row under a paged list: idle (hidden), loading the next page, or the end of the list. */
public class LoadingFooter {

    public enum State {
        Idle, Loading, TheEnd
    }

    private final View view;
    private final View progress;
    private final TextView text;
    private State state = State.Idle;

    public LoadingFooter(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_loading_footer, null);
        progress = view.findViewById(R.id.loadingProgress);
        text = view.findViewById(R.id.loadingText);
        setState(State.Idle);
    }

    public View getView() {
        return view;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
        progress.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
        text.setVisibility(state == State.Idle ? View.GONE : View.VISIBLE);
        text.setText(state == State.Loading ? "加载中…" : "没有更多了");
    }

    /** Changes the state after the delay; the state reads as the new one at once. */
    public void setState(final State state, long delayMs) {
        this.state = state;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(state);
            }
        }, delayMs);
    }
}
