package com.zenvolio.core.util.protocol;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.CardDetailActivity;
import com.zenvolio.core.bean.CommonCard;

public class ProtocolHandleManager {

    /** Opens the detail of a card. */
    public static void goToDetail(Context context, CommonCard card) {
        context.startActivity(new Intent(context, CardDetailActivity.class).putExtra("card", card));
    }
}
