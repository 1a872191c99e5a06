package com.zenvolio.core.feed.view;

import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.feed.bean.MyFeed;
import com.zenvolio.core.feed.fragment.FeedListFragment;
import com.zenvolio.core.util.share.ShareDialogManager;

/** Forwards a feed: the share sheet with the feed as a card. */
public class FeedShareDialog {

    /**
     * The card: the sender's name, the feed's text (or its card's title) and its first picture (or
     * its video cover, card image, the sender's avatar); its click names the feed.
     */
    public void show(FeedListFragment fragment, SuperActivity activity, MyFeed feed, int sourceType, boolean isCircleCreator) {
        String text = null;
        String image = feed.getSenderImg();
        if (feed.getFeedContentText() != null) {
            text = feed.getFeedContentText().getText();
        } else if (feed.getFeedContentImage() != null) {
            text = feed.getFeedContentImage().getText();
            image = feed.getFeedContentImage().getImages()[0];
        } else if (feed.getFeedContentVideo() != null) {
            text = feed.getFeedContentVideo().getText();
            image = feed.getFeedContentVideo().getVideoImage();
        } else if (feed.getFeedContentCard() != null) {
            text = feed.getFeedContentCard().getTitle();
            image = feed.getFeedContentCard().getImage();
        }
        CommonCard card = new CommonCard();
        card.setCardTitle(feed.getSenderName() + "的动态");
        card.setCardDescr(text);
        card.setCardImage(image);
        card.setCardClick("{\"feed_id\":" + feed.getFeedId() + "}");
        ShareDialogManager.getShareDialog().show(activity, card);
    }
}
