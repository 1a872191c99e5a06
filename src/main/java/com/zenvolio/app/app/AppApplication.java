/*
 * The app's Application class; it adds nothing to BaseApplication.
 */
package com.zenvolio.app.app;

import com.zenvolio.core.BaseApplication;

public class AppApplication extends BaseApplication {
}
