package com.zenvolio.app.util.common;

/** The app's name for the shared utilities of com.zenvolio.core.util.BaseUtils. */
public class BaseUtils extends com.zenvolio.core.util.BaseUtils {
}
