package com.talvitia.sududa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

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
}
