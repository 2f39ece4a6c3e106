/*
 * With an empty shadow body, Robolectric intercepts no method of the type it implements, so the
 * real framework code of TabHost, TabSpec, TabActivity and ActivityGroup runs. Only
 * TabActivityStarter and ImplicitServiceIntents change behaviour through their overriding methods.
 * The host's LocalActivityManager calls go through TabActivityStarter, which builds each tab's
 * activity once and hands back its Window.
 */
package com.talvitia.sududa;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.app.TabActivity;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabActivity, ActivityGroup, TabHost and TabSpec run their real code under Robolectric (whose
 * own shadows keep tabs out of the TabWidget and start no tab activity), so MainActivity builds its
 * tabs and their screens as on a device. The tab screens are started by Robolectric itself, as
 * the host's ActivityThread can't start embedded activities.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /**
     * No methods are overridden, so every TabSpec call reaches the framework.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class TabActivityStarter {
        /**
         * Maps each tab id to the activity built for it, so returning to a tab reuses that
         * activity and its state.
         */
        private final Map<String, Activity> started = new HashMap<>();
        private Activity current;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            Activity activity = started.get(id);
            if (activity == null) {
                try {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(type, intent).create().start().postCreate(null)
                            .resume().get();
                } catch (ClassNotFoundException e) {
                    // startActivity cannot throw checked exceptions, so a missing class becomes an
                    // unchecked failure.
                    throw new IllegalStateException(e);
                }
                started.put(id, activity);
            }
            // Updated on every call, including reuse, so getCurrentActivity always follows the
            // last tab shown.
            current = activity;
            return activity.getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            // Returns null for a tab id that was never started.
            return started.get(id);
        }

        @Implementation
        protected Activity getCurrentActivity() {
            return current;
        }
    }

    /** Accepts implicit service intents, as Android does for the app's targetSdkVersion 17. */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ImplicitServiceIntents extends ShadowContextImpl {
        @Override
        protected void validateServiceIntent(Intent service) {
        }
    }
}
