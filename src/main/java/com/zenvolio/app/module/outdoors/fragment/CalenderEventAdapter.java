/*
 * Feeds a RecyclerView with an optional banner row at the top, then one card per ActivityInfo,
 * then an optional loading footer. setData swaps both lists and refreshes. getItemCount,
 * getItemViewType and onBindViewHolder all follow one position rule: the banner row exists only
 * when bannerList is non-null and non-empty, and when it does, event indices sit one below their
 * adapter positions. Each event card is filled by ViewHolder.setView, which formats price,
 * schedule, sign-up count, poster, up to four tags and a cross-world source label. It also wires
 * clicks to open the event detail screen or to join the event's interest group.
 */
package com.zenvolio.app.module.outdoors.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.outdoors.activity.EventInfoActivity;
import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.app3057.R;
import com.zenvolio.core.BaseApplication;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.request.account.UserRole;
import com.zenvolio.core.network.restful.api.request.config.ArticleBanner;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonTimeUtils;
import com.zenvolio.core.util.JoinInInterestUtil;
import com.zenvolio.core.util.LocalBroadcastUtils;
import com.zenvolio.core.util.TagsUtils;
import com.zenvolio.core.view.AdvPager;
import com.zenvolio.core.view.tag.TagListView;

import java.util.List;

public class CalenderEventAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ActivityInfo> activityInfoList;
    private List<ArticleBanner> bannerList;
    private final LayoutInflater layoutInflater;
    /**
     * Passed to every ViewHolder.setView call, which uses it as the Glide and resources context,
     * to start the detail screen and to read getBindIid.
     */
    public AppBarActivity appBarActivity;
    /**
     * Defaults to false. While false, getItemCount adds no footer row and getItemViewType never
     * returns 3.
     */
    private boolean isFooter;

    public CalenderEventAdapter(AppBarActivity appBarActivity) {
        this.appBarActivity = appBarActivity;
        layoutInflater = LayoutInflater.from(appBarActivity);
    }

    /**
     * Stores the given list references as they are, so later changes the caller makes to those
     * lists show up on the next bind. notifyDataSetChanged redraws every row because both the row
     * count and the row types may change. Either list may be null; getItemCount treats null as
     * empty.
     */
    public void setData(List<ActivityInfo> activityInfoList, List<ArticleBanner> bannerList) {
        this.activityInfoList = activityInfoList;
        this.bannerList = bannerList;
        notifyDataSetChanged();
    }

    /**
     * Maps the view types from getItemViewType to layouts: 1 is the banner pager, 2 an event card
     * and 3 the loading footer. The cast on type 1 requires the inflated layout's root to be an
     * AdvPager. Any other type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            AdvPager advPager = (AdvPager) layoutInflater.inflate(R.layout.list_item_calender_event_page, parent, false);
            viewHolder = new ViewAdvHolder(advPager);
        } else if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.list_item_event_info, parent, false);
            viewHolder = new ViewHolder(view);
        } else if (viewType == 3) {
            View view = layoutInflater.inflate(R.layout.layout_loading_footer, parent, false);
            viewHolder = new FooterViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Footer holders need no binding. For event cards the position drops by one when the banner
     * row occupies position 0. Example: with banners and three events, positions 1 to 3 map to
     * indices 0 to 2; without banners, position 0 maps to index 0.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewAdvHolder) {
            ((ViewAdvHolder) holder).setView(bannerList);
        } else if (holder instanceof ViewHolder) {
            int currentIndex = position;
            if (bannerList != null && bannerList.size() > 0) {
                currentIndex -= 1;
            }
            ((ViewHolder) holder).setView(activityInfoList.get(currentIndex), appBarActivity);
        }
    }

    /**
     * Position 0 is the banner only when banners exist. The last position is the footer only while
     * isFooter is set. Every other position is an event card.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 2;
        if (position == 0) {
            if (bannerList != null && bannerList.size() > 0) {
                return 1;
            }
        } else if (getItemCount() - 1 == position && isFooter) {
            return 3;
        }
        return type;
    }

    /**
     * Looks up the card's child views once, so setView can refill them on each rebind.
     * root.setTag(this) lets code holding only the row view get back to this holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView eventTheme;
        public final TextView eventPrice;
        public final TextView eventNumber;
        public final TextView eventLikeNumber;
        public final TextView eventStartTime;
        public final ImageView bgLayout;
        public final TextView watchNum;
        public final TextView eventContent;
        public final LinearLayout llTag;
        public final TextView firstTagTv;
        public final TagListView tagListView;

        public final View root;

        /**
         * Reused across getPeriodString calls and cleared at the start of each call, so no text
         * carries over between binds.
         */
        private StringBuilder periodBuilder = new StringBuilder();

        public final TextView tvWorldTag;

        ViewHolder(View root) {
            super(root);
            this.eventTheme = root.findViewById(R.id.event_theme);
            this.eventPrice = root.findViewById(R.id.event_price);
            this.eventNumber = root.findViewById(R.id.event_number);
            this.eventLikeNumber = root.findViewById(R.id.event_like_num);
            this.eventStartTime = root.findViewById(R.id.event_starttime);
            this.bgLayout = root.findViewById(R.id.bg_layout);
            this.watchNum = root.findViewById(R.id.tv_watch_num);
            this.eventContent = root.findViewById(R.id.event_content);
            this.llTag = root.findViewById(R.id.ll_tag);
            this.firstTagTv = root.findViewById(R.id.tv_activity_first_tag);
            this.tagListView = root.findViewById(R.id.tagview);
            this.tvWorldTag = root.findViewById(R.id.tv_world_tag);
            root.setTag(this);
            this.root = root;
        }

        /**
         * Turns a weekday bit mask into a label. Bits 0 through 6 append 一 through 日, in that
         * order, after the 每周 prefix. When all seven low bits are set, the label is 每天 instead.
         * Higher bits are ignored. Example: period 0x05 (bits 0 and 2) gives 每周一三, period 0x7f
         * gives 每天, and period 0 gives just 每周.
         */
        private String getPeriodString(int period) {
            periodBuilder.setLength(0);
            periodBuilder.append("每周");
            if ((period & 127) == 0x7f) {
                return "每天";
            }

            if ((period & 0x01) == 0x01) {
                periodBuilder.append("一");
            }

            if ((period & 0x02) == 0x02) {
                periodBuilder.append("二");
            }

            if ((period & 0x04) == 0x04) {
                periodBuilder.append("三");
            }

            if ((period & 0x08) == 0x08) {
                periodBuilder.append("四");
            }

            if ((period & 0x10) == 0x10) {
                periodBuilder.append("五");
            }

            if ((period & 0x20) == 0x20) {
                periodBuilder.append("六");
            }

            if ((period & 0x40) == 0x40) {
                periodBuilder.append("日");
            }

            return periodBuilder.toString();
        }

        /**
         * Rewrites every child view's text, visibility and listeners on each bind. Holders are
         * recycled, so any view left untouched would keep the previous event's state.
         */
        public void setView(final ActivityInfo activityInfo, final AppBarActivity appBarActivity) {
            eventTheme.setText(activityInfo.getTitle());

            // Opens EventInfoActivity with the event's id and title. It starts it for a result
            // with request code 512, which lets the hosting activity recognise the reply in
            // onActivityResult.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activityInfo != null) {
                        Intent intent = new Intent(appBarActivity, EventInfoActivity.class);
                        intent.putExtra("id", activityInfo.getId());
                        intent.putExtra("extra_title", activityInfo.getTitle());
                        appBarActivity.startActivityForResult(intent, 512);
                    }
                }
            });
            // The route line shows only when both the start and end addresses are non-empty.
            // Otherwise it is cleared, so a recycled card does not keep the previous route.
            if (!TextUtils.isEmpty(activityInfo.getBegAddr()) && !TextUtils.isEmpty(activityInfo.getEndAddr())) {
                eventContent.setText(activityInfo.getBegAddr() + " - " + activityInfo.getEndAddr());
            } else {
                eventContent.setText("");
            }

            // Like count and like state both pass through opinionNullMold before use, as do the
            // other boxed getters below. The counter's selected state follows isPraise.
            eventLikeNumber.setText("" + BaseUtils.opinionNullMold(activityInfo.getPraiseNum()));
            watchNum.setVisibility(View.GONE);
            if (BaseUtils.opinionNullMold(activityInfo.isPraise())) {
                eventLikeNumber.setSelected(true);
            } else {
                eventLikeNumber.setSelected(false);
            }

            // Price priority: the preformatted getCostV2 text if non-empty; otherwise the cost
            // truncated to whole units after ¥ when it is above zero; otherwise 免费. Example: a
            // cost of 99.9 shows ¥99, and a cost of 0 shows 免费.
            eventPrice.getPaint().setFakeBoldText(true);
            if (!TextUtils.isEmpty(activityInfo.getCostV2())) {
                eventPrice.setText(activityInfo.getCostV2());
            } else {
                if (BaseUtils.opinionNullMold(activityInfo.getCost()) > 0) {
                    eventPrice.setText("¥" + (int) (activityInfo.getCost()));
                } else {
                    eventPrice.setText("免费");
                }
            }
            // The trip length shown is getTripDur when nonzero. Otherwise it is daysOfTwo of the
            // start and end times plus one.
            int days = BaseUtils.opinionNullMold(activityInfo.getTripDur());

            // Reset to visible first, because subtype 3 hides this view and a recycled card might
            // still be hidden.
            eventStartTime.setVisibility(View.VISIBLE);
            // Schedule line by subtype. Subtype 3 hides it. Subtypes 2 and 4 show the weekday
            // period built from getSubTag. Every other subtype shows the start month and day. All
            // visible forms end with the trip length in days.
            if (BaseUtils.opinionNullMold(activityInfo.getSubType()) != 2 &&
                    BaseUtils.opinionNullMold(activityInfo.getSubType()) != 4) {  // 固定时间
                if (BaseUtils.opinionNullMold(activityInfo.getSubType()) == 3) {
                    eventStartTime.setVisibility(View.GONE);
                } else {
                    String daysStr = days == 0 ? String.valueOf(CommonTimeUtils.daysOfTwo(BaseUtils.opinionNullMold(activityInfo.getStartTime()), BaseUtils.opinionNullMold(activityInfo.getEndTime())) + 1) : String.valueOf(BaseUtils.opinionNullMold(activityInfo.getTripDur()));
                    eventStartTime.setText(CommonTimeUtils.formatMonthDay(BaseUtils.opinionNullMold(activityInfo.getStartTime())) + " 出发 /" + daysStr + "天");
                }
            } else {
                String daysStr = days == 0 ? String.valueOf(CommonTimeUtils.daysOfTwo(BaseUtils.opinionNullMold(activityInfo.getStartTime()), BaseUtils.opinionNullMold(activityInfo.getEndTime())) + 1) : String.valueOf(BaseUtils.opinionNullMold(activityInfo.getTripDur()));
                eventStartTime.setText(getPeriodString(BaseUtils.opinionNullMold(activityInfo.getSubTag())) + "出发 / " + daysStr + "天");
            }

            // Status 1 shows the sign-up count when positive, or a no-sign-ups message otherwise.
            // Any other status shows 报名结束.
            if (BaseUtils.opinionNullMold(activityInfo.getActivityStatus()) == 1) {
                if (BaseUtils.opinionNullMold(activityInfo.getJoinNumber()) > 0) {
                    eventNumber.setText(String.format("已有%d人报名", activityInfo.getJoinNumber()));
                } else {
                    eventNumber.setText("暂时没有人报名");
                }
            } else {
                eventNumber.setText("报名结束");
            }

            // Requests the poster sized to the screen width by 0.6 of that width and centre-crops
            // it into the card. A default colour shows until it loads.
            Glide.with(appBarActivity).load(BaseUtils.transformImageUrl(activityInfo.getPoster(), BaseUtils.getScreenInfo(appBarActivity).widthPixels, BaseUtils.getScreenInfo(appBarActivity).widthPixels * 0.6f)).placeholder(R.color.default_img).centerCrop().into(bgLayout);

            // Clears the tag list first so a recycled card starts empty.
            tagListView.clearTag();
            tagListView.setDeleteMode(true);
            if (!TextUtils.isEmpty(activityInfo.getTags())) {
                // split drops trailing empty strings, so a value made only of commas yields length
                // 0 and takes the hidden branch below.
                String[] tags = activityInfo.getTags().split(",");
                if (tags.length > 0) {
                    firstTagTv.setVisibility(View.GONE);
                    llTag.setVisibility(View.VISIBLE);

                    // Colours are sized to the full tag count, so colors[i] exists for every index
                    // the loop reaches. The loop adds at most four tags, skips blank entries, and
                    // keeps only the text before the first '#'.
                    int[] colors = TagsUtils.getRandomColor(tags.length);
                    for (int i = 0; i < Math.min(4, tags.length); i++) {
                        if (!TextUtils.isEmpty(tags[i]) && !TextUtils.isEmpty(tags[i].trim())) {
                            tagListView.addTag(TagsUtils.createTag(tags[i].split("#")[0], colors[i], appBarActivity));
                        }
                    }
                } else {
                    firstTagTv.setVisibility(View.GONE);
                    llTag.setVisibility(View.GONE);
                }
            } else {
                firstTagTv.setVisibility(View.GONE);
                llTag.setVisibility(View.GONE);
            }

            // The world tag shows only when the bound interest id is 1000, the event's iid differs
            // from it, and CROSS_WORLD is on. In all other cases it is hidden.
            if (appBarActivity.getBindIid() == 1000L && appBarActivity.getBindIid() != activityInfo.getIid() && BaseApplication.CROSS_WORLD) {
                tvWorldTag.setVisibility(View.VISIBLE);
                Drawable icon = null;
                // A null role for the event's interest means the user has not joined it, so the
                // tag becomes a follow button. Its JoinInInterestRequest callback, on type 0,
                // refreshes the app bar dot and broadcasts the join to the sliding menu. Otherwise
                // the tag is a plain source label, and its click listener is cleared so a recycled
                // view does not keep the join action.
                if (AppApplication.getRoleByInterestId(activityInfo.getIid()) == null) {
                    tvWorldTag.setBackgroundResource(R.drawable.world_tag_add_bg_shape);
                    tvWorldTag.setTextColor(appBarActivity.getResources().getColor(R.color.world_tag));
                    tvWorldTag.setText("关注‘" + activityInfo.getIname() + "’");
                    icon = appBarActivity.getResources().getDrawable(R.drawable.btn_add);
                    // setCompoundDrawables uses the drawable's bounds as given, so the bounds must
                    // be set to the intrinsic size or the icon will not appear.
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    tvWorldTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            JoinInInterestUtil.JoinInInterestRequest(appBarActivity, activityInfo.getIid(), new JoinInInterestUtil.JoinInListener() {
                                @Override
                                public void back(int type, List<UserRole> userRoleList) {

                                    if (type == 0) {
                                        appBarActivity.updateAppBarLeftDotView();
                                        LocalBroadcastUtils.notifySlidingMenuLeftPageJoinIn();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    tvWorldTag.setBackgroundResource(R.drawable.world_tag_added_bg_shape);
                    tvWorldTag.setTextColor(appBarActivity.getResources().getColor(R.color.white));
                    tvWorldTag.setText("来自‘" + activityInfo.getIname() + "’");
                    icon = appBarActivity.getResources().getDrawable(R.drawable.btn_source);
                    icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    tvWorldTag.setOnClickListener(null);
                }
                tvWorldTag.setCompoundDrawables(icon, null, null, null);
            } else {
                tvWorldTag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Banners always count as a single row, however many there are. Example: 2 banners, 5 events
     * and no footer give 1 + 5 = 6.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (bannerList != null && bannerList.size() > 0) {
            count++;
        }

        if (activityInfoList != null && activityInfoList.size() > 0) {
            count = count + activityInfoList.size();
        }

        if (isFooter) {
            count++;
        }
        return count;
    }

    /**
     * On every bind, hands the whole banner list to the pager, makes the banners and their divider
     * visible, and starts rolling.
     */
    public static class ViewAdvHolder extends RecyclerView.ViewHolder {

        private AdvPager advPager;

        ViewAdvHolder(AdvPager advPager) {
            super(advPager);
            this.advPager = advPager;
        }

        public void setView(List<ArticleBanner> bannerList) {
            advPager.setBanners(bannerList);
            advPager.setBannerVisible(true);
            advPager.findViewById(R.id.dividerInterval).setVisibility(View.VISIBLE);
            advPager.startRoll();
        }
    }

    /**
     * Makes the footer's content view visible once, at creation; onBindViewHolder does nothing for
     * this holder.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            itemView.findViewById(R.id.content).setVisibility(View.VISIBLE);
        }
    }
}
