/*
 * Reuses the detail_text layout without its image, showing the address as the title and the
 * coordinates as the text. A missing lat or lng shows as 0.0, and a missing address leaves the
 * title empty.
 */
package com.zenvolio.core.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvolio.core.R;

/** Shows a place: "type" 1, its "address" and its coordinates "lat" and "lng" (double). */
public class MapShowActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("位置");
        setContentView(R.layout.activity_detail_text);
        findViewById(R.id.detailImage).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.detailTitle)).setText(getIntent().getStringExtra("address"));
        ((TextView) findViewById(R.id.detailText)).setText("纬度 " + getIntent().getDoubleExtra("lat", 0)
                + "，经度 " + getIntent().getDoubleExtra("lng", 0));
    }
}
