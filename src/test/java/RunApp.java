/*
 * Drives the launch screen through its permission request and follows the activity it starts,
 * printing each screen. The static next helper is shared with AppTest to wait for a started
 * activity while Robolectric's main looper stays paused.
 */
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.renmelin.kxx.single.LaunchActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

/** The app's start: opens it as a user does, allowing storage, and prints what each screen shows. */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        show(launch);
        // Reads back the request the launch screen actually made, so the simulated answer uses its
        // own code and permissions.
        ShadowActivity.PermissionsRequest asked = shadowOf(launch).getLastRequestedPermission();
        // Drops activities started during setup so that next reports only what the grant leads to.
        shadowOf(launch).clearNextStartedActivities();
        launch.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED});
        Intent next = next(launch);
        // With no next activity the launch screen is printed again to capture any toast or dialog;
        // otherwise the started class is built from the intent's component name.
        show(next == null ? launch : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
    }

    static Intent next(Activity activity) throws InterruptedException {
        Intent next = null;
        // Polls up to 3000 times and stops as soon as an activity starts or the given one
        // finishes; each round advances the main looper clock by 10 ms, so up to 30 s of posted
        // work can run.
        for (int i = 0; i < 3000 && next == null && !activity.isFinishing(); i++) {
            // The short real sleep gives work on other threads time to progress between rounds.
            Thread.sleep(1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Null means the activity finished, or nothing started within the limit.
        return next;
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getLocalClassName() + "\n" + ShadowView.innerText(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed, so a dismissed progress dialog is left
        // out.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + ShadowView.innerText(dialog.getWindow().getDecorView()));
        }
        // Prints null when no toast has been shown.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
}
