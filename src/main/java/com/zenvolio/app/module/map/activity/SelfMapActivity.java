package com.zenvolio.app.module.map.activity;

import android.os.Bundle;

import com.zenvolio.app.module.map.fragment.GlobalMapFragment;
import com.zenvolio.app3057.R;
import com.zenvolio.core.activity.AppBarActivity;

/** The map of one role ("role_id", default the user's) or of one type of item ("type"): the map in self mode. */
public class SelfMapActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("地图");
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean("isSelf", true);
            GlobalMapFragment map = new GlobalMapFragment();
            map.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.content, map).commit();
        }
    }
}
