/*
 * Shows one book: the bookid intent extra picks its directory, info.json supplies the title and
 * book.txt supplies the body text.
 */
package com.renmelin.kxx.single.view.activity.read;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.renmelin.kxx.single.R;
import com.renmelin.kxx.single.control.tool.book.BookTool;

public class ReadPageNew extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.read_page);
        // Both lookups below use this id as the directory name under the book path.
        String bookid = getIntent().getStringExtra("bookid");
        ((TextView) findViewById(R.id.book_name)).setText(BookTool.readinBookInfo(bookid).name);
        ((TextView) findViewById(R.id.book_text)).setText(BookTool.readinBookFile(bookid, "book.txt"));
    }
}
