/*
 * Robolectric tests that drive the launch screen through storage permission, book extraction,
 * bookcase recording and hand-off to the reader, plus direct checks of BookTool and
 * ReadBookDBTools. Before each test, xUtils is pointed at that test's application; LaunchActivity
 * is then built with or without the permission pre-granted, and RunApp.next waits for whatever it
 * starts. The book under test has id 7294 and sits under the external book path, so tests read and
 * edit its files directly.
 */
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.TextView;

import com.kxx.common.util.SdCardUtils;
import com.kxx.common.util.net.KxxApiUtil;
import com.renmelin.kxx.single.LaunchActivity;
import com.renmelin.kxx.single.R;
import com.renmelin.kxx.single.control.db.ReadBookDBTools;
import com.renmelin.kxx.single.control.tool.book.BookTool;
import com.renmelin.kxx.single.view.activity.read.ReadPageNew;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The single storage permission that the launch screen asks for, passed back in simulated
     * permission results.
     */
    private static final String[] SD = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    @Before
    public void useThisTestsApplication() throws Exception {
        // Each Robolectric test gets a fresh application, so the static app field is reset by
        // reflection for x.app() to return the current one.
        Field app = x.Ext.class.getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
    }

    /**
     * Maps a name under the book directory to a File, e.g. book("7294/book.txt").
     */
    private File book(String name) {
        return new File(SdCardUtils.getStorage() + KxxApiUtil.BOOK_PATH + name);
    }

    private LaunchActivity launch(boolean granted) {
        if (granted) {
            // Granting before setup means the launch screen finds the permission already held
            // instead of requesting it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SD);
        }
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Clears activities started during setup so that RunApp.next sees only those started
        // afterwards.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void firstLaunchPutsBookInPlaceAndOpensReader() throws Exception {
        LaunchActivity activity = launch(false);
        // Measured from just before the grant, so the check below confirms that at least two
        // seconds pass before the reader starts.
        long start = SystemClock.uptimeMillis();
        activity.onRequestPermissionsResult(1, SD, new int[]{PERMISSION_GRANTED});
        Intent reader = RunApp.next(activity);
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        assertEquals(ReadPageNew.class.getName(), reader.getComponent().getClassName());
        assertEquals("7294", reader.getStringExtra("bookid"));
        // After hand-off the launch screen finishes, the book is extracted and its zip is gone.
        assertTrue(activity.isFinishing() && book("7294/book.txt").exists() && !book("7294.zip").exists());
        // The bookcase row found for an empty user id must carry zip version 1.
        assertEquals("1", new ReadBookDBTools(activity).selectAllBookCaseBook("").get(0).zipVersion);
    }

    @Test
    public void laterLaunchOpensRecordedBookAndOtherZipVersionIsPutInPlaceAgain() throws Exception {
        RunApp.next(launch(true));
        File text = book("7294/book.txt");
        // Overwrites the extracted text with four bytes as a marker of whether a later launch
        // extracts again.
        Files.writeString(text.toPath(), "mark");
        assertNotNull(RunApp.next(launch(true)));
        // Still four bytes: with an unchanged zip version, the second launch leaves the extracted
        // book alone.
        assertEquals(4, text.length());
        // Changes the version at the end of info.json from 1 to 2, which no longer matches the
        // recorded version, so the next launch must extract afresh and replace the marker.
        Files.writeString(book("7294/info.json").toPath(), BookTool.readinBookFile("7294", "info.json").replace(": 1}", ": 2}"));
        RunApp.next(launch(true));
        assertNotEquals(4, text.length());
    }

    @Test
    public void refusalOrEmptyResultShowsHint() {
        // Runs once with an explicit denial and once with an empty result array, as Android
        // delivers when the request is interrupted.
        for (int[] result : new int[][]{{PERMISSION_DENIED}, {}}) {
            LaunchActivity activity = launch(false);
            activity.onRequestPermissionsResult(1, SD, result);
            // The default of true makes the check fail unless false was actually stored.
            assertFalse(activity.getSharedPreferences("permission", 0).getBoolean("permission_sd", true));
            assertEquals("获取sd权限被拒绝，需要您在设置中设置权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
    }

    @Test
    public void unzipFailureEndsWithToast() throws Exception {
        book("").mkdirs();
        // A plain file named 7294 occupies the book directory's path, so extraction fails.
        book("7294").createNewFile();
        LaunchActivity activity = launch(true);
        // No activity starts; instead the launch screen shows the failure toast, finishes and
        // leaves the zip in place.
        assertNull(RunApp.next(activity));
        assertEquals("书本解压失败", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing() && book("7294.zip").exists());
    }

    @Test
    public void readerShowsBook() throws Exception {
        // Gives the reader the exact intent the launch screen produced, so the bookid extra
        // matches a real launch.
        Activity reader = Robolectric.buildActivity(ReadPageNew.class, RunApp.next(launch(true))).setup().get();
        assertEquals("书本 7294", ((TextView) reader.findViewById(R.id.book_name)).getText().toString());
        assertEquals(BookTool.readinBookFile("7294", "book.txt"), ((TextView) reader.findViewById(R.id.book_text)).getText().toString());
    }

    @Test
    public void bookInfoAndBookcaseRules() {
        // No book was extracted in this test, so the info lookup returns null.
        assertNull(BookTool.readinBookInfo("7294"));
        ReadBookDBTools db = new ReadBookDBTools(RuntimeEnvironment.getApplication());
        // Thirteen values fill every column: user a, book 1, the rest empty.
        db.addBookCaseBook("a", "1", "", "", "", "", "", "", "", "", "", "", "");
        // A different user matches nothing, while null returns all rows.
        assertEquals(0, db.selectAllBookCaseBook("b").size());
        assertEquals(1, db.selectAllBookCaseBook(null).size());
    }
}
