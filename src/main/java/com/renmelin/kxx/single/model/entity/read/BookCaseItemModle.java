/*
 * Holds one bookcase row's book id and zip version, both kept as the stored text.
 */
package com.renmelin.kxx.single.model.entity.read;

public class BookCaseItemModle {

    public String book_id;
    public String zipVersion;
}
