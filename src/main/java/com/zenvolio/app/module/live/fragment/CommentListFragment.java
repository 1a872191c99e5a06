/*
 * Shows up to 50 comments of one live in a list panel and posts new ones. The comment key is
 * "live_" followed by the live_id argument, and loading and adding both use it, so they always
 * refer to the same thread. The host must be a LiveContentListActivity: the close button and a
 * successful post both cast the activity to it. After a successful post the list reloads from the
 * server, and if setLiveInfo was called, the live's comment count is raised by one and shown
 * again.
 */
package com.zenvolio.app.module.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.config.Url;
import com.zenvolio.app.module.live.activity.LiveContentListActivity;
import com.zenvolio.app.module.live.bean.LiveInfo;
import com.zenvolio.app.util.common.BaseUtils;
import com.zenvolio.app3057.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.fragment.SuperFragment;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.ApiResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.network.restful.api.request.feed.Comment;
import com.zenvolio.core.network.restful.api.request.livevideo.ComponentCommentGetParam;
import com.zenvolio.core.network.restful.api.request.livevideo.ComponentCommentGetResponse;
import com.zenvolio.emojilibrary.emoji.Emojicon;
import com.zenvolio.emojilibrary.fragment.EmojiconsFragment;
import com.zenvolio.emojilibrary.view.EmojiconEditText;

/**
 * The comment panel of a live (argument "live_id"): the latest comments on "live_ID", newest first,
 * and a field with the emoji keyboard to add one. The hosting LiveContentListActivity passes emoji on.
 */
public class CommentListFragment extends SuperFragment {

    /**
     * Read from the arguments in onCreateView; it is 0 if live_id is absent.
     */
    private long liveId;
    /**
     * Null until setLiveInfo is called; while it is null, a post does not change any comment
     * count.
     */
    private LiveInfo liveInfo;
    private LivePanelAdapter<Comment> adapter;
    private EmojiconEditText input;
    private CheckBox emojiBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_panel, container, false);
        // The fragment must be created with arguments; without them, getArguments returns null and
        // this line throws.
        liveId = getArguments().getLong("live_id");
        ((TextView) rootView.findViewById(R.id.panelTitle)).setText("评论");
        ((TextView) rootView.findViewById(R.id.panelEmpty)).setText("还没有评论");
        rootView.findViewById(R.id.panelInput).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.panelClose).setOnClickListener(this);
        rootView.findViewById(R.id.commentSend).setOnClickListener(this);
        input = rootView.findViewById(R.id.commentInput);
        emojiBox = rootView.findViewById(R.id.commentEmoji);
        emojiBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The emoji fragment is added only on the first check; later toggles only show or
                // hide its container.
                if (checked && getChildFragmentManager().findFragmentById(R.id.commentEmojiPanel) == null) {
                    getChildFragmentManager().beginTransaction().add(R.id.commentEmojiPanel, new EmojiconsFragment()).commit();
                }
                rootView.findViewById(R.id.commentEmojiPanel).setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        });
        // bind fills one row with a comment's nickname and text and returns the commenter's image
        // path to the adapter.
        adapter = new LivePanelAdapter<Comment>(activity) {
            @Override
            String bind(Comment comment, TextView title, TextView text) {
                title.setText(comment.getNickname());
                text.setText(comment.getComment());
                // A subKeyPoint of "1" marks a question and puts the ask icon on the left. Any
                // other value clears that drawable, which matters because rows are recycled.
                text.setCompoundDrawablesWithIntrinsicBounds("1".equals(comment.getSubKeyPoint())
                        ? R.drawable.live_chat_icon_barrage_ask : 0, 0, 0, 0);
                return comment.getImgPath();
            }
        };
        ListView list = rootView.findViewById(R.id.panelList);
        list.setEmptyView(rootView.findViewById(R.id.panelEmpty));
        list.setAdapter(adapter);
        loadComments();
        return rootView;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    /** Closes the emoji keyboard and unchecks its box. */
    public void hideCheckBox() {
        // Does nothing before onCreateView. Unchecking fires the listener above, which hides the
        // emoji panel.
        if (emojiBox != null) {
            emojiBox.setChecked(false);
        }
    }

    /**
     * input is set in onCreateView, so this needs the view to exist.
     */
    public void onEmojiconClicked(Emojicon emojicon) {
        input.input(emojicon);
    }

    public void onEmojiconBackspaceClicked(View view) {
        input.backspace();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.panelClose) {
            ((LiveContentListActivity) activity).closeCommentLayout();
        } else if (v.getId() == R.id.commentSend && input.length() > 0) {
            // A plain comment: it has no reply target and a null subKeyPoint.
            addComment(input.getText().toString(), "", 0, 0, null);
            // The field is cleared right after the request is sent, not after the server answers.
            input.getText().clear();
        }
    }

    private void loadComments() {
        ComponentCommentGetParam param = new ComponentCommentGetParam(BaseApplication.getAccessToken());
        param.setApiIid(activity.getBindIid());
        // Fetches at most 50 comments under the key live_<id>. On success they replace the
        // adapter's whole list; on failure the list keeps what it had.
        param.setApiCtime(0L);
        param.setApiKeyPoint("live_" + liveId);
        param.setLt(true);
        param.setPageSize(50);
        executeRequest(new ApiRequest<>(param, new MyResponseListener<ComponentCommentGetResponse>(activity, false) {
            @Override
            public void onResponse(ComponentCommentGetResponse response) {
                super.onResponse(response);
                if (response.isSuccess()) {
                    adapter.setEntities(response.getComments());
                    adapter.notifyDataSetChanged();
                }
            }
        }, new MyResponseErrorListener(activity, false)), false);
    }

    /**
     * Posts a comment on the live as the current role; replyName, replyRid and replyId name the
     * comment answered (empty and 0 for none); subKeyPoint "1" marks a question.
     */
    public void addComment(String content, String replyName, long replyRid, long replyId, String subKeyPoint) {
        // The commenter's id, nickname and avatar are taken from the current role of the bound iid
        // and sent with the comment.
        UserRole role = BaseApplication.getCurrentUserRole(activity.getBindIid());
        ApiParam param = new ApiParam();
        param.setUrl(Url.COMPONENT_COMMENT_ADD);
        param.putParam("iid", activity.getBindIid());
        param.putParam("rid", role.getId());
        param.putParam("nickname", role.getNickname());
        param.putParam("imgPath", role.getImgPath());
        param.putParam("keyPoint", "live_" + liveId);
        param.putParam("comment", content);
        param.putParam("subKeyPoint", subKeyPoint);
        param.putParam("replyName", replyName);
        param.putParam("replyRid", replyRid);
        param.putParam("replyId", replyId);
        executeRequest(new ApiRequest<>(param, new MyResponseListener<ApiResponse>(activity) {
            @Override
            public void onResponse(ApiResponse response) {
                super.onResponse(response);
                // On failure the server's message is shown, and nothing is reloaded or counted.
                if (!response.isSuccess()) {
                    BaseUtils.showToast(activity, response.getMsg());
                    return;
                }
                // Success reloads the panel from the server rather than inserting the new comment
                // locally.
                loadComments();
                LiveContentListActivity live = (LiveContentListActivity) activity;
                // The count is raised only when setLiveInfo supplied a LiveInfo; e.g. 7 comments
                // becomes 8, which showCommentNumber then displays.
                if (liveInfo != null) {
                    liveInfo.setComments(liveInfo.getComments() + 1);
                    live.showCommentNumber();
                }
                // This runs after every successful post, whether or not liveInfo was set.
                live.getComments();
            }
        }, new MyResponseErrorListener(activity)), true);
    }
}
