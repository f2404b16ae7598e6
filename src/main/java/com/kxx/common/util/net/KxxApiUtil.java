/*
 * Holds the book directory path, which is appended to the external storage root to place books.
 */
package com.kxx.common.util.net;

public class KxxApiUtil {

    public static final String BOOK_PATH = "/kxx/book/";
}
