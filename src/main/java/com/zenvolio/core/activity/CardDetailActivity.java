/*
 * Fills the shared detail_text layout from the CommonCard passed as a Serializable extra, and
 * Glide loads its image centre-cropped over a placeholder colour.
 */
package com.zenvolio.core.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvolio.core.R;
import com.zenvolio.core.bean.CommonCard;

/** The detail of a card ("card", a CommonCard): its image, title and description. */
public class CardDetailActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("详情");
        // This is AppBarActivity's setContentView, which inflates into the container below the app
        // bar, so it must come after super.onCreate.
        setContentView(R.layout.activity_detail_text);
        // The extra must be present: a missing "card" gives null, and the next line throws.
        CommonCard card = (CommonCard) getIntent().getSerializableExtra("card");
        ((TextView) findViewById(R.id.detailTitle)).setText(card.getCardTitle());
        ((TextView) findViewById(R.id.detailText)).setText(card.getCardDescr());
        Glide.with(this).load(card.getCardImage()).placeholder(R.color.default_img).centerCrop()
                .into((ImageView) findViewById(R.id.detailImage));
    }
}
