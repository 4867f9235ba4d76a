/*
 * A Robolectric run that checks nothing. It sets up a device with one back camera and every
 * permission the app requests, resolves the launcher activity through the package manager and
 * builds it. follow then starts each activity that the top screen or the application starts,
 * keeping a stack of live screens and dropping finished ones, until no start has come for a quiet
 * period. print dumps the visible views of the top screen and of any showing dialog. Clicks from
 * the s2i.clicks property run in order on the current screen, each followed by another follow and
 * print.
 */
package com.selvara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app under Robolectric as Android does (the manifest's application class, then the
 * launcher activity) on a device with a back camera, whose user allows the permission prompts;
 * follows the screens it opens and prints the one it reaches. Not a test: run
 * it with the README's start command. -Ds2i.clicks=id1,id2 clicks those views (by id name) on the
 * screen reached, one after another, printing each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class S2iAppRun {
    /**
     * Static, so screens kept by one follow call carry over to the next; its top is the current
     * screen.
     */
    private static final Deque<Activity> STACK = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device: a back camera, and a user who allows the app's permission prompts.
        shadowOf(app.getSystemService(CameraManager.class)).addCamera("0", com.selvara.activity.ScanTestFrames.backCamera());
        // The list comes from the app's own package info, so exactly the permissions the manifest
        // requests are granted.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        // Only the first launcher match is used; its class name goes on the intent so start can
        // load it by name. The first follow waits for 3000 ms of quiet, longer than the splash's 2
        // s, so it does not return on the splash.
        launch.setClassName(app, launchers.get(0).activityInfo.name);
        // The splash moves on after 2 s.
        Activity screen = follow(app, start(launch), 3000);
        print(screen);
        String clicks = System.getProperty("s2i.clicks", "");
        // With no property the split yields one empty string, which the check below skips, so no
        // clicks run.
        for (String id : clicks.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            // Ids are given by resource entry name and resolved in the app's package when the run
            // starts.
            View view = screen.findViewById(app.getResources().getIdentifier(id.trim(), "id", app.getPackageName()));
            System.out.println("\n>>> click " + id.trim());
            view.performClick();
            // A shorter quiet period than at launch, as no splash delay follows a click.
            screen = follow(app, screen, 500);
            print(screen);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the activity class named in the intent's component; setup then creates, starts and
        // resumes it with that intent.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Follows the screens that the current one (or the application) starts until none has started
     * for the given time; a screen that finishes gives way to the one under it.
     */
    private static Activity follow(Application app, Activity screen, long quietMillis) throws Exception {
        // Removing first keeps the screen in the stack only once when follow is called again with
        // the current top.
        STACK.remove(screen);
        STACK.push(screen);
        // The quiet timer restarts at every new start, so a chain of screens is followed to its
        // end.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            // Runs the main-looper work that is due before looking for new starts.
            ShadowLooper.idleMainLooper();
            // Starts from the top screen are taken first; starts made through the application
            // context are the fallback.
            Intent next = shadowOf(STACK.peek()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            // Intents without a component, such as implicit ones, are consumed but never started.
            if (next != null && next.getComponent() != null) {
                STACK.push(start(next));
                quietSince = System.currentTimeMillis();
            }
            // Finished screens leave the stack, so the one beneath becomes the top again.
            STACK.removeIf(Activity::isFinishing);
            // A real sleep: the quiet period is measured in wall-clock time.
            Thread.sleep(50);
        }
        return STACK.peek();
    }

    private static void print(Activity screen) {
        System.out.println("=== screen: " + screen.getClass().getName());
        printViews(screen.getWindow().getDecorView());
        // Only the most recently created dialog is printed, and only while it shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog:");
            printViews(dialog.getWindow().getDecorView());
        }
    }

    private static void printViews(View view) {
        // A hidden view hides its whole subtree, so its children are skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws for ids missing from the resources, which leaves the id
            // empty.
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                // an id made in code, such as the banner's pages
            }
        }
        // EditText and Button come before TextView because both extend it; this order gives each
        // view its most specific label.
        if (view instanceof EditText) {
            System.out.println("  [field " + id + "] " + ((EditText) view).getText() + " (" + ((EditText) view).getHint() + ")");
        } else if (view instanceof Button) {
            System.out.println("  [button " + id + "] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + (id.isEmpty() ? "" : "(" + id + ") ") + ((TextView) view).getText());
        } else if (view instanceof ImageButton || (view.isClickable() && view.getContentDescription() != null)) {
            System.out.println("  [button " + id + "] " + view.getContentDescription());
        }
        // Depth first: a parent is printed before its children, in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
