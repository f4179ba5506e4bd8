/*
 * Runs the app under Robolectric from one of two entry intents, presses the requested views, then
 * prints the visible texts and saves a PNG of the last screen. Each test starts SdkStubServer
 * before the first activity and stops it in a finally block, so the server stops even when a step
 * throws. open and settle share the screens stack and the current field: open pushes each activity
 * it starts, and settle pops finished ones and calls open for any activity the current screen has
 * started. The two methods therefore recurse until no new activity is started.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import stubserver.SdkStubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The two starts of the README. Robolectric is the Android host: it creates the manifest's
 * application, and this class plays the launcher's part (starts the activity an intent resolves
 * to and follows each activity the screen starts). The stand-in SDK server runs on the port of
 * assets/hnsb_config.json. -Dpress=id1,id2 presses those views in turn, as a player would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Activities opened so far, newest on top; the bottom one is never popped, so peek after a pop
     * never returns null.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    private Activity current;

    @Test
    public void demo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No class is named, so resolveActivity in open picks this package's activity that the
        // manifest marks MAIN and LAUNCHER.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        run(launcher, "demo");
    }

    @Test
    public void unity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Named by class, so open resolves this activity directly instead of the launcher entry.
        run(new Intent().setClassName(app, "com.dalnezo.g02.activity.UnityMainActivity"), "unity");
    }

    private void run(Intent first, String name) throws Exception {
        SdkStubServer server = new SdkStubServer();
        // Started before open, so requests made while the first activity is being set up already
        // get answers.
        server.start(18765);
        try {
            open(first);
            // An unset property splits into one empty id, and "a,,b" gives an empty middle entry;
            // both are skipped below.
            for (String id : System.getProperty("press", "").split(",")) {
                if (id.isEmpty()) continue;
                System.out.println("== press " + id);
                View v = find(id);
                // A missing id is reported and skipped rather than failing the test, so the later
                // presses still run.
                if (v == null) { System.out.println("   (no view " + id + " on screen)"); continue; }
                v.performClick();
                // Runs the click's queued work and opens any activity it started before the next
                // id is looked up on the screen now on top.
                settle();
            }
            show(name);
        } finally {
            server.stop();
        }
    }

    /** Starts the activity an intent resolves to, then each activity it starts in turn. */
    private void open(Intent intent) throws Exception {
        while (intent != null) {
            // A null result means no manifest entry matches; the chain ends there with the last
            // opened screen as current.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) { System.out.println("   nothing resolves " + intent); return; }
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            System.out.println("== start " + cls.getName());
            // setup() drives create, start, post-create, resume and visible, so the activity has a
            // window with views before settle runs.
            current = Robolectric.buildActivity(cls, intent).setup().get();
            screens.push(current);
            settle();
            // getNextStartedActivity removes the intent it returns, so each started activity is
            // opened once; null ends the loop.
            intent = shadowOf(current).getNextStartedActivity();
        }
    }

    /** Lets queued work and the stand-in server's answers reach the main thread. */
    private void settle() throws Exception {
        // Twenty rounds: 20 × 100 ms gives 2 s of looper time and 20 × 50 ms gives 1 s of wall
        // time, which lets work on other threads post results that the next idle then runs.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Runs whatever the last round posted without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
        // A finished screen gives way to the one below it, as the back stack does.
        while (current.isFinishing() && screens.size() > 1) {
            screens.pop();
            current = screens.peek();
        }
        // Asked of the screen now on top, so an activity started by a screen uncovered by a pop is
        // followed as well.
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next != null) open(next);
    }

    private View find(String id) {
        // getIdentifier gives 0 for a name the package does not define, which is reported as no
        // view.
        int res = current.getResources().getIdentifier(id, "id", current.getPackageName());
        if (res == 0) return null;
        Dialog d = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first because it covers the activity; if it lacks the id,
        // the activity's own window is searched.
        View v = d != null && d.isShowing() ? d.getWindow().getDecorView().findViewById(res) : null;
        return v != null ? v : current.getWindow().getDecorView().findViewById(res);
    }

    private void show(String name) throws Exception {
        View root = current.getWindow().getDecorView();
        System.out.println("== screen " + current.getClass().getName());
        texts(root);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("== dialog on top: " + d.getClass().getName());
            texts(d.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
        // A view that was never laid out reports 0 for its size, and createBitmap rejects a zero
        // size, so each side is at least 1 pixel.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // This path is relative to the working directory, and the target folder must already exist
        // or the stream throws.
        File png = new File("target/" + name + "-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }

    private static void texts(View v) {
        // A hidden or gone view is skipped along with its whole subtree, so only what a player
        // could see is printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   [" + v.getClass().getSimpleName() + "] " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }
}
