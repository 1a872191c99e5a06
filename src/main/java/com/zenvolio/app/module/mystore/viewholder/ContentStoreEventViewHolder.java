/*
 * Holds the views of one activity card and fills them from an ActivityInfo: title, commission,
 * province with trip length, price range, share text and poster, plus up to four coloured tags.
 * The optional content line and tag views are checked for null, because findViewById returns null
 * when a layout lacks the id.
 */
package com.zenvolio.app.module.mystore.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.module.outdoors.bean.ActivityInfo;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.TagsUtils;
import com.zenvolio.core.view.tag.TagListView;

public class ContentStoreEventViewHolder extends RecyclerView.ViewHolder {

	public final View root;
	public final TextView eventTheme;
	public final TextView eventPrice;
    public final TextView eventStartTime;
    public final ImageView bgLayout;
    public final TextView commissionTv;
    public final TextView eventContent;
	public final LinearLayout llTag;
	public final TagListView tagListView;        // 标签

	public ContentStoreEventViewHolder(View root) {
        super(root);
        this.root = root;
		eventTheme = root.findViewById(R.id.event_theme);
        eventPrice = root.findViewById(R.id.event_price);
        eventStartTime = root.findViewById(R.id.event_starttime);
        bgLayout = root.findViewById(R.id.bg_layout);
        commissionTv = root.findViewById(R.id.commissionTv);
        eventContent = root.findViewById(R.id.event_content);
		llTag = root.findViewById(R.id.ll_tag);
		tagListView = root.findViewById(R.id.tagview);
    }

    /**
     * 绑定数据
     */
    public void bindHolder(ActivityInfo info, SuperActivity activity, RoundedCornersTransformation transformation) {
		eventTheme.setText(info.getTitle());
		commissionTv.setText("佣金：￥"+ info.getCommission());

		if (eventContent != null){
			// A province of "Yunnan" with tripDur 5 gives "Yunnan/5天行程".
			eventContent.setText(info.getProvince() + "/" +info.getTripDur() + "天行程");
		}
		eventPrice.setText(info.getPriceRange());
		// The start-time view shows the share description, not a time.
		eventStartTime.setText(info.getShareDesc());

		// The poster is requested at screen width by two thirds of it, so a 1080 px wide screen
		// asks for 1080 × 720.36.
		Glide.with(activity).load(BaseUtils.transformImageUrl(info.getPoster(), BaseUtils.getScreenInfo(activity).widthPixels, BaseUtils.getScreenInfo(activity).widthPixels * 0.667f))
				.placeholder(R.color.default_img).bitmapTransform(transformation).into(bgLayout);
		if (tagListView != null){
			// Holders are recycled, so old tags are cleared before new ones are added.
			tagListView.clearTag();
			tagListView.setDeleteMode(true);

			if (!TextUtils.isEmpty(info.getTags())){
				String[] tags = info.getTags().split(",");
				// A string made only of commas, such as ",,", splits to an empty array and hides
				// the tag row.
				if (tags.length > 0){
					llTag.setVisibility(View.VISIBLE);
					int[] color  = TagsUtils.getRandomColor(tags.length);
					// Colours are drawn for all tags, but only the first four slots are used.
					// Blank slots are skipped yet still count, so "a, ,b,c,d" shows a, b and c.
					// Text after # is dropped, so "hike#2" shows "hike".
					for (int i = 0;i < Math.min(4,tags.length);i++){
						if (!TextUtils.isEmpty(tags[i]) && !TextUtils.isEmpty(tags[i].trim())){
							tagListView.addTag(TagsUtils.createTag(tags[i].split("#")[0],color[i],activity));
						}
					}
				}else {
					llTag.setVisibility(View.GONE);
				}
			}else {
				llTag.setVisibility(View.GONE);
			}
		}
    }
}
