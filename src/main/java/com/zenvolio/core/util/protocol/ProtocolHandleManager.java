/*
 * Turns actions into screens. handleEvent builds a CommonCard from the action's parameter map when
 * aid is 1 and opens it through goToDetail; any other action only shows a toast.
 */
package com.zenvolio.core.util.protocol;

import android.content.Context;
import android.content.Intent;

import com.zenvolio.core.activity.CardDetailActivity;
import com.zenvolio.core.bean.CommonCard;
import com.zenvolio.core.bean.OperateMapAction;
import com.zenvolio.core.util.BaseUtils;

import java.util.Map;

public class ProtocolHandleManager {

    /** Opens the detail of a card. */
    public static void goToDetail(Context context, CommonCard card) {
        // The card travels to the detail screen as the intent extra "card".
        context.startActivity(new Intent(context, CardDetailActivity.class).putExtra("card", card));
    }

    /** Does what the action says: aid 1 shows the card of its "title", "descr" and "image". */
    public static void handleEvent(Context context, OperateMapAction action) {
        Map<String, Object> p = action.getP();
        // A null map falls to the toast just like an unknown aid.
        if (action.getAid() == 1 && p != null) {
            CommonCard card = new CommonCard();
            // String.valueOf turns a missing key into the text "null", not a null value, so the
            // card never holds null fields.
            card.setCardTitle(String.valueOf(p.get("title")));
            card.setCardDescr(String.valueOf(p.get("descr")));
            card.setCardImage(String.valueOf(p.get("image")));
            goToDetail(context, card);
        } else {
            BaseUtils.showToast(context, "暂未支持其他类型跳转");
        }
    }
}
