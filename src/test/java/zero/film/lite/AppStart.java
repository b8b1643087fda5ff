package zero.film.lite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
            final Dialog seen = handled;
            Intent[] next = new Intent[1];
            Host.waitFor(() -> (next[0] = Host.nextStarted(current)) != null || showing(seen) != null, 20000);
            Dialog dialog = showing(seen);
            if (next[0] == null && dialog != null) {
                handled = dialog;
                print(dialog);
                Button positive = positive(dialog);
                if (positive == null) {
                    break;
                }
                System.out.println("  [presses \"" + positive.getText() + "\"]");
                positive.performClick();
                continue;
            }
            if (next[0] == null) {
                System.out.println("(nothing more happens)");
                break;
            }
            if (next[0].getComponent() == null) {
                System.out.println("-> outside the app: " + next[0]);
                break;
            }
            activity = Host.launch(next[0]).get();
            if (activity instanceof HomeActivity) {
                Host.waitFor(() -> false, 4000);
                print(activity);
                Dialog onHome = showing(handled);
                if (onHome != null) {
                    print(onHome);
                }
                break;
            }
            print(activity);
        }
        Host.server().stop();
    }

    private static Dialog showing(Dialog handled) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog != handled && dialog.isShowing() ? dialog : null;
    }

    private static Button positive(Dialog dialog) {
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            return ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
        }
        if (dialog instanceof android.app.AlertDialog) {
            return ((android.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);
        }
        return null;
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getSimpleName());
        System.out.println("   " + String.join(" | ", texts(activity.getWindow().getDecorView())));
    }

    private static void print(Dialog dialog) {
        System.out.println("== Dialog: " + String.join(" | ", texts(dialog.getWindow().getDecorView())));
    }

    /** The texts a person sees on the screen, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
