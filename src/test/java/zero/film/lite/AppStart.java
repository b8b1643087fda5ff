/*
 * Walks the app from SplashActivity toward HomeActivity, printing the visible texts of each screen
 * and dialog reached. Each loop step waits up to twenty seconds for either a new activity start
 * from the current screen or a dialog not yet handled. A dialog gets its positive button pressed
 * and the wait repeats on the same screen. A started activity is launched and becomes the current
 * one. The walk ends at Home, at an intent naming no component, when nothing happens, when a
 * dialog has no positive button, or after ten steps, and the server is stopped last.
 */
package zero.film.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zero.film.lite.ui.activities.HomeActivity;
import zero.film.lite.ui.activities.SplashActivity;

/**
 * The start (README): a launcher, not a test. Starts the stubs/ API server, runs SplashActivity
 * under Robolectric with its timers, follows each activity the app starts, presses the positive
 * button of a dialog that waits for the user, and prints each screen reached up to Home.
 * Run: mvn -B -q test-compile surefire:test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        System.out.println("API stand-in: " + Host.server().apiUrl());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        print(activity);
        Dialog handled = null;
        for (int step = 0; step < 10; step++) {
            final Activity current = activity;
            // Copied into finals because the lambda below can only capture effectively final
            // locals, while activity and handled change from step to step.
            final Dialog seen = handled;
            Intent[] next = new Intent[1];
            // The boolean result is ignored: on a timeout next[0] stays null, and the checks below
            // decide what that means.
            Host.waitFor(() -> (next[0] = Host.nextStarted(current)) != null || Host.showingDialog(seen) != null, 20000);
            Dialog dialog = Host.showingDialog(seen);
            // A start takes precedence: the dialog branch runs only when no intent was recorded
            // during the wait.
            if (next[0] == null && dialog != null) {
                handled = dialog;
                print(dialog);
                Button positive = Host.positive(dialog);
                if (positive == null) {
                    break;
                }
                System.out.println("  [presses \"" + positive.getText() + "\"]");
                positive.performClick();
                // Goes back to waiting on the same activity, since the button press may lead to a
                // start from it or to another dialog.
                continue;
            }
            if (next[0] == null) {
                System.out.println("(nothing more happens)");
                break;
            }
            // An intent with no component names no activity class of the app, so it is reported
            // rather than launched and the walk ends.
            if (next[0].getComponent() == null) {
                System.out.println("-> outside the app: " + next[0]);
                break;
            }
            activity = Host.launch(next[0]).get();
            if (activity instanceof HomeActivity) {
                // A condition that is never true makes waitFor run its full four seconds, a fixed
                // pause before Home's texts and any dialog on it are printed.
                Host.waitFor(() -> false, 4000);
                print(activity);
                Dialog onHome = Host.showingDialog(handled);
                if (onHome != null) {
                    print(onHome);
                }
                break;
            }
            print(activity);
        }
        Host.server().stop();
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        System.out.println("   " + String.join(" | ", Host.texts(activity.getWindow().getDecorView())));
    }

    private static void print(Dialog dialog) {
        System.out.println("== Dialog: " + String.join(" | ", Host.texts(dialog.getWindow().getDecorView())));
    }
}
