/*
 * Starts one activity under Robolectric, follows the activities it hands off to inside the app,
 * and saves a PNG of the one left showing. Each start runs the full setup lifecycle and then idles
 * the main looper. Native graphics mode makes the Canvas hold real pixels for the saved image.
 */
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import com.peltero.ios_control_center.DeviceEncoders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The app's start under Robolectric (not a test by name): see the README's Start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // a phone's encoders, which the recording settings look for
        DeviceEncoders.add("16x16-1920x1088", "1-60", "1-20000000");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Read from the JVM running the tests, so it must be passed to that JVM, as a fully
        // qualified class name inside the app's package.
        String name = System.getProperty("activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            assertTrue("the manifest has no MAIN/LAUNCHER activity: name one with -Dactivity=", !launchers.isEmpty());
            // With several launcher activities, the first one resolved is used.
            intent.setClassName(pkg, launchers.get(0).activityInfo.name);
        } else {
            intent = new Intent().setClassName(pkg, name);
        }
        Activity activity = start(intent);
        // At most ten hand-offs are followed, so activities that keep starting each other still
        // end in a drawing.
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Stops at the first activity that started nothing, at an implicit intent, or at
            // another app's component; the current activity is then the one drawn.
            if (next == null || next.getComponent() == null || !next.getComponent().getPackageName().equals(pkg)) {
                break;
            }
            activity = start(next);
        }
        String shown = activity.getClass().getSimpleName();
        System.out.println("showing: " + activity.getClass().getName());

        View root = activity.getWindow().getDecorView();
        // The decor view has its laid-out size after setup; Bitmap.createBitmap rejects a zero
        // width or height.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // Relative to the working directory and named by the activity's simple name, so a rerun on
        // the same activity overwrites the file.
        File out = new File("target/screens/" + shown + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("drawn: " + out.getAbsolutePath());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named component is not an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // timers and ad callbacks settle
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }
}
