package com.zenvolio.core.config;

import android.os.Environment;

import java.io.File;

/** Folders on the device's storage where the app saves files; each ends with a separator. */
public class FileSaveDir {

    public static final String SAVE_IMAGE = Environment.getExternalStorageDirectory().getPath()
            + File.separator + "zenvolio" + File.separator + "image" + File.separator;
}
