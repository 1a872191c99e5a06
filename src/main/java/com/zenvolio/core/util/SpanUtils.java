package com.zenvolio.core.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.util.Linkify;

public class SpanUtils {

    /**
     * The text of a feed with its web links made clickable. The circle's id, role and logo go with
     * it for the circle's own marks, which this app has none of.
     */
    public static Spanned getFeedSpanned(String text, Context context, long circleId, int circleRole, String circleLogoPath) {
        SpannableString spanned = new SpannableString(text == null ? "" : text);
        Linkify.addLinks(spanned, Linkify.WEB_URLS);
        return spanned;
    }
}
