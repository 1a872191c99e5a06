package com.zenvolio.app.module.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvolio.app.app.AppApplication;
import com.zenvolio.core.database.bean.BusinessMessage;

/** The shopping system messages of one type (40010 to 40013), given by newIntent. */
public class ShoppingSystemMessageActivity extends ShoppingMessageListActivity {

    public static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, ShoppingSystemMessageActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(EMPTY_DESC.get(getType()) + "消息");
    }

    @Override
    public int getType() {
        return getIntent().getIntExtra("type", 0);
    }

    /** A message of this list that arrives while it is open reloads the newest page. */
    @Override
    public void onBusinessSystemMsg(BusinessMessage message) {
        if (message.getType() == getType() && message.getRid() == AppApplication.getCurrentUserRole(bindIid).getId()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadData(true, 0);
                }
            });
        }
    }
}
