/*
 * Plain holder for the fields that readinBookInfo takes from a book's info.json.
 */
package com.renmelin.kxx.single.model.entity.bookdetail;

public class BookInfo_tit {

    public int id;
    public String name;
    public int subjectId;
    public String subjectName;
    public int zipVersion;
}
