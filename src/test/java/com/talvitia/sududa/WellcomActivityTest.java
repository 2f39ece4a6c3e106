package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WellcomActivityTest extends SududaTestBase {

    @Test
    public void splashShowsItsLayoutThenOpensLogin() {
        WellcomActivity splash = Robolectric.buildActivity(WellcomActivity.class).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rememberedAccountGoesStraightToTheMainScreen() {
        nextStarted(rememberAndLogin("demo@sududa.test", "demo1234"));

        WellcomActivity splash = Robolectric.buildActivity(WellcomActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(server.requests().containsAll(Arrays.asList("/es/config", "/api/product", "/api/product_area")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("demo@sududa.test", ((TextView) main.getCurrentActivity().findViewById(R.id.user_account)).getText().toString());
    }
}
