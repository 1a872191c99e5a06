/*
 * Holds the views of one goods card and fills them from a Goods item: name, commission, price,
 * sales count and poster, plus up to four coloured tags. It uses the same view ids as the activity
 * card and hides the content line. The null checks cover layouts that lack that line or the tag
 * views.
 */
package com.zenvolio.app.module.mystore.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.app.module.shopping.bean.Goods;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.image.glide.transformation.RoundedCornersTransformation;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.TagsUtils;
import com.zenvolio.core.view.tag.TagListView;

public class ContentStoreGoodsViewHolder extends RecyclerView.ViewHolder {

	public final View root;
    public final TextView eventTheme;
    public final TextView eventPrice;
    public final TextView eventStartTime;
    public final ImageView bgLayout;
    public final TextView commissionTv;
    public final TextView eventContent;
	public final LinearLayout llTag;
	public final TagListView tagListView;        // 标签

    public ContentStoreGoodsViewHolder(View root) {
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
    public void bindHolder(Goods goods, SuperActivity activity, RoundedCornersTransformation transformation) {
		eventTheme.setText(goods.getName());
		commissionTv.setText("佣金：￥"+ goods.getCommission());

		if (eventContent != null){
			eventContent.setVisibility(View.GONE);
		}
		// Price and sales count get fixed prefixes and suffixes, so a sale_count of 12 reads
		// "累计售出：12件" in the start-time view.
		eventPrice.setText("￥" + goods.getPrice());
		eventStartTime.setText("累计售出：" + goods.getSale_count() + "件");

		// The size request matches the activity card: screen width by 0.667 of it.
		Glide.with(activity).load(BaseUtils.transformImageUrl(goods.getPoster_img(), BaseUtils.getScreenInfo(activity).widthPixels, BaseUtils.getScreenInfo(activity).widthPixels * 0.667f))
				.placeholder(R.color.default_img).bitmapTransform(transformation).into(bgLayout);
		if (tagListView != null){
			// Cleared first, because the recycled holder may still show the previous item's tags.
			tagListView.clearTag();
			tagListView.setDeleteMode(true);

			if (!TextUtils.isEmpty(goods.getTags())){
				String[] tags = goods.getTags().split(",");
				// Only a string that splits to nothing, such as ",", hides the row. " ," keeps the
				// row visible but adds no tag.
				if (tags.length > 0){
					llTag.setVisibility(View.VISIBLE);
					int[] color  = TagsUtils.getRandomColor(tags.length);
					// At most the first four entries are used, blanks included in that count, and
					// each shows only the part before its first #.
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
