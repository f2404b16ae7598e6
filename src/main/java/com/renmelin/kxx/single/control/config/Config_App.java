/*
 * Exposes the build's book id as the app-wide book identifier.
 */
package com.renmelin.kxx.single.control.config;

import com.renmelin.kxx.single.BuildConfig;

public class Config_App {

    public static final String bookid = BuildConfig.BOOK_ID;
}
