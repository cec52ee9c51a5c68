/*
 * Starts the app the way its host does, outside the tests: the web API stand-in (stubs/webapi) on
 * this machine, then the launcher activity that the manifest names, under Robolectric, and prints
 * what its first screen shows. Run it with the README's start command.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webapi.WebApiServer;

@RunWith(RobolectricTestRunner.class)
public class Start {
    public static void main(String[] args) {
        // Running launch through JUnitCore lets RobolectricTestRunner set up the Android
        // environment. The exit code is 0 only when the run succeeds.
        System.exit(new JUnitCore().run(Start.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // The server port comes from the webapi.port system property, or 18080 if it is unset. The
        // server is stopped after printing.
        WebApiServer api = WebApiServer.start(Integer.getInteger("webapi.port", 18080));
        Context context = RuntimeEnvironment.getApplication();
        // The activity class is taken from the package's launch intent and loaded by name. setup()
        // then drives it through its lifecycle until it is resumed and visible.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Idling the main looper runs the work the activity posted, so the printed views reflect
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + launcher.getSimpleName() + " (" + activity.getTitle() + "):");
        print(activity.findViewById(android.R.id.content));
        api.stop();
    }

    /**
     * print walks the tree depth first. It writes each visible TextView with its class, text and
     * any hint, and marks compound buttons with [x] or [ ] from their checked state.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            String state = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [x]" : " [ ]") : "";
            String hint = text.getHint() == null ? "" : " hint: " + text.getHint();
            System.out.println("  " + view.getClass().getSimpleName() + state + ": " + text.getText() + hint);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
