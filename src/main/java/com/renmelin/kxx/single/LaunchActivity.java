/*
 * Prepares the bundled book and then opens the reader. start() looks on the database shelf for an
 * entry that matches the configured book id and the zipVersion in the unpacked book info. If one
 * is found it goes straight to reading. Otherwise one worker thread copies the zip from assets to
 * storage, a second thread unzips it, and the main-thread handler adds the book to the shelf. The
 * worker threads only post message codes to the handler, which runs the steps in the order 1, 2,
 * 3, 4, or stops the activity on -100.
 */
package com.renmelin.kxx.single;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.kxx.common.ui.dialog.HintDialog;
import com.kxx.common.ui.dialog.MyDialog;
import com.kxx.common.util.Helper_Permission;
import com.kxx.common.util.LocalDataManager;
import com.kxx.common.util.SdCardUtils;
import com.kxx.common.util.net.KxxApiUtil;
import com.kxx.common.util.sharepre.SharPre_Permission;
import com.kxx.common.util.zip.ZipUtils;
import com.renmelin.kxx.single.control.config.Config_App;
import com.renmelin.kxx.single.control.db.ReadBookDBTools;
import com.renmelin.kxx.single.control.tool.book.BookTool;
import com.renmelin.kxx.single.model.entity.bookdetail.BookInfo_tit;
import com.renmelin.kxx.single.model.entity.read.BookCaseItemModle;
import com.renmelin.kxx.single.view.activity.read.ReadPageNew;

import java.io.File;
import java.util.ArrayList;

import org.xutils.x;

public class LaunchActivity extends Activity {

    /**
     * Created in onCreate, so its messages run on the main thread, where every dialog, toast and
     * activity change happens.
     */
    private Handler handler;

    /**
     * Set in initData before start() runs, so the handler cases and loadFileFromLocal can rely on
     * it.
     */
    private ReadBookDBTools dbTools;
    /**
     * Progress dialog that stays up through copying and unzipping, and is dismissed on error,
     * after shelving, or when reading is about to start.
     */
    private MyDialog myDialog;
    private String tag = "LaunchActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_activity_main);

        initHandler();
        initData();
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Any failing step ends here: msg.obj holds the text built by errorMessage,
                    // and the activity finishes after the toast.
                    case -100:
                        Toast.makeText(x.app(), "" + msg.obj, Toast.LENGTH_SHORT).show();
                        dissMissDialog();
                        finish();
                        break;


                    case 1://解压开始

                        unZipBook();
                        break;

                    case 2://解压完毕，把书本添加到书架
                        dissMissDialog();
                        // The book info is read again from the freshly unpacked files; a null
                        // result means the unzip did not produce usable book data.
                        BookInfo_tit bookInfo = BookTool.readinBookInfo(Config_App.bookid);
                        if (bookInfo != null) {

                            // Stores the shelf record under the current user id, with zipVersion,
                            // so that loadFileFromLocal finds it on the next launch and skips the
                            // copy.
                            dbTools.addBookCaseBook(LocalDataManager.instance.LoadLocalEnUserInfo().id, "" + bookInfo.id, "" + bookInfo.name, "", "0", "", "", "" + bookInfo.subjectId, "" + bookInfo.zipVersion, "", "" + bookInfo.subjectName, "" + bookInfo.zipVersion, "");
                            handler.sendEmptyMessage(3);
                        } else {
                            errorMessage("书本保存信息到数据库出错！");
                        }
                        break;

                    case 3://准备进入阅读
                        dissMissDialog();
                        // Shows the 2000 ms pause after the dialog closes, before message 4 opens
                        // the reader.
                        handler.sendEmptyMessageDelayed(4, 2000);
                        break;

                    case 4://跳转書本
                        toReadPage();
                        break;


                    default:
                        break;
                }
            }
        };
    }

    private void initData() {
        dbTools = new ReadBookDBTools(x.app());
        myDialog = new MyDialog(this);
        myDialog.show();
        // On Android 6 and later, start() runs here only if getPermissionSdload returns true;
        // otherwise onRequestPermissionsResult is the only other path that calls start().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Helper_Permission.getPermissionSdload(this)) {
                Log.v(tag, "有权限");
                SdCardUtils.initCreateFile();
                start();
            }
        } else {
            SdCardUtils.initCreateFile();
            start();
        }
    }

    /***** 请求权限后执行 ***/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; on denial start() is never reached and the hint
        // dialog tells the user to grant access in settings.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            SdCardUtils.initCreateFile();
            SharPre_Permission.setPermission_sd(this, true);
            Log.v(tag, "获取权限通过");
            start();
        } else {
            SharPre_Permission.setPermission_sd(this, false);
            Log.v(tag, "获取权限没有通过");
            new HintDialog(this, "获取sd权限被拒绝，需要您在设置中设置权限").show();
            Log.v(tag, "权限被拒绝提示");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private void start() {
        //先查询本地有木有曾经同绑定的一样的书，本地如果存在跟绑定的一样的书，直接到进入阅读；否则从assets拷贝书本并解压，完了进入阅读页
        if (loadFileFromLocal()) {
            handler.sendEmptyMessage(3);
        } else {
            moveBook();
        }
    }

    /**
     * 拷贝书本数据
     */
    private void moveBook() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Copies <bookid>.zip from assets into the storage book folder; success posts
                // message 1 so the unzip starts from the main thread.
                if (SdCardUtils.moveFileFromAssets(x.app(), Config_App.bookid + ".zip", SdCardUtils.getStorage() + KxxApiUtil.BOOK_PATH + Config_App.bookid + ".zip")) {
                    handler.sendEmptyMessage(1);
                } else {
                    errorMessage("移动书本到sd卡失败");
                }
            }
        }).start();
    }

    /***** 解压书本 ****/
    private void unZipBook() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File bookzip = new File(SdCardUtils.getStorage() + KxxApiUtil.BOOK_PATH + Config_App.bookid + ".zip");
                // Extracts into the same book folder and then deletes the zip, so only the
                // unpacked files remain; message 2 continues on the main thread.
                if (ZipUtils.unZip(bookzip.getPath(), SdCardUtils.getStorage() + KxxApiUtil.BOOK_PATH)) {
                    bookzip.delete();
                    handler.sendEmptyMessage(2);
                } else {
                    errorMessage("书本解压失败");
                }
            }
        }).start();
    }

    /**
     * 本地是否保存了曾经同一绑定的书本
     *
     * @return 是否已存在
     */
    private boolean loadFileFromLocal() {
        // Any exception, for example a failed info read, leaves false, which makes start() copy
        // and unzip the book again.
        boolean isExist = false;
        try {
            BookInfo_tit bookInfo = BookTool.readinBookInfo(Config_App.bookid);
            if (bookInfo != null) {
                ArrayList<BookCaseItemModle> items = dbTools.selectAllBookCaseBook(null);
                for (BookCaseItemModle itemModle : items) {
                    // Both id and version must match: a shelf entry with zipVersion "1" against
                    // unpacked info with zipVersion 2 gives false, so the book is copied again.
                    if (itemModle.book_id.equals(Config_App.bookid) && itemModle.zipVersion.equals("" + bookInfo.zipVersion)) {
                        isExist = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExist;
    }

    /**
     * 进入阅读
     */
    private void toReadPage() {
        Intent intent = new Intent(this, ReadPageNew.class);
        intent.putExtra("bookid", Config_App.bookid);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the reader does
        // not return to it.
        finish();
    }

    /**
     * dismiss弹窗
     */
    private void dissMissDialog() {
        if (myDialog != null && myDialog.isShowing()) {
            myDialog.dismiss();
        }
    }

    /**
     * 出错信息提示
     *
     * @param info
     */
    private void errorMessage(String info) {
        // Can be called from worker threads, since it only posts a -100 message and leaves the
        // toast, the dismissal and finish to the main thread.
        Message message = handler.obtainMessage();
        message.obj = "" + info;
        message.what = -100;
        handler.sendMessage(message);
    }

}
