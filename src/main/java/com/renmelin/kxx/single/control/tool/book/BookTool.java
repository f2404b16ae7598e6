/*
 * Reads an extracted book's files from its directory under the external book path. readinBookFile
 * returns one file's text, and readinBookInfo parses that book's info.json into a BookInfo_tit.
 */
package com.renmelin.kxx.single.control.tool.book;

import com.kxx.common.util.SdCardUtils;
import com.kxx.common.util.net.KxxApiUtil;
import com.renmelin.kxx.single.model.entity.bookdetail.BookInfo_tit;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class BookTool {

    public static BookInfo_tit readinBookInfo(String bookid) {
        try {
            // A missing file gives null here, which makes parsing throw, so missing, malformed or
            // incomplete info all end in the catch and return null.
            JSONObject json = new JSONObject(readinBookFile(bookid, "info.json"));
            BookInfo_tit info = new BookInfo_tit();
            // Every field is required: getInt and getString throw when a key is absent.
            info.id = json.getInt("id");
            info.name = json.getString("name");
            info.subjectId = json.getInt("subjectId");
            info.subjectName = json.getString("subjectName");
            info.zipVersion = json.getInt("zipVersion");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public static String readinBookFile(String bookid, String fileName) {
        try {
            // The path is storage root + /kxx/book/ + bookid + / + fileName, e.g.
            // .../kxx/book/7294/info.json; bytes decode as UTF-8, and any IO error returns null.
            return new String(Files.readAllBytes(Paths.get(SdCardUtils.getStorage() + KxxApiUtil.BOOK_PATH + bookid + "/" + fileName)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
