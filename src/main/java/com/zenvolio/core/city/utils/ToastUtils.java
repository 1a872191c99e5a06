package com.zenvolio.core.city.utils;

import android.content.Context;

import com.zenvolio.core.util.BaseUtils;

/** The city module's name for BaseUtils.showToast. */
public class ToastUtils {

    public static void showToast(Context context, String text) {
        BaseUtils.showToast(context, text);
    }
}
