/*
 * Walks the launch path once and prints the result. Looper time advances past the welcome screen
 * until it starts the login screen, and that screen gets time to fetch the server time. Its
 * visible view tree is then printed depth first, indented two spaces per level; hidden subtrees
 * are skipped, and an empty TextView shows its hint in parentheses.
 */
package com.talvitia.sududa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): runs the launcher activity against the stand-in backend, follows it
 * to the screen it opens and prints what that screen shows. Left out of the normal test run.
 */
public class StartApp extends SududaTestBase {

    @Test
    public void start() {
        System.out.println("stand-in backend at " + server.url());
        WellcomActivity splash = Robolectric.buildActivity(WellcomActivity.class).setup().get();
        // Advances the paused main looper's clock by 900 ms, running whatever the welcome screen
        // posted within that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                nextStarted(splash)).setup().get();
        waitFor("server time", () -> server.requests().contains("/api/sys_now"));
        shadowOf(Looper.getMainLooper()).idle();
        print(login);
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView with no hint prints as "(null)".
            String shown = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
