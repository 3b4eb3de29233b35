package com.lanvelin.app;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabActivity, ActivityGroup, TabHost and TabSpec replace the tab host with a
 * stand-in that starts no tab content. These empty shadows (named in robolectric.properties) put the framework's own code
 * back, so MainTabActivity hosts its tab activities as on a device.
 */
public final class RealTabShadows
{
    /**
     * LocalActivityManager launches tab activities through ActivityThread, which on SDK 35 first asks the
     * package manager (not served by Robolectric) whether the intent is an SDK sandbox one: it is not.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox
    {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent)
        {
            // Always false, so LocalActivityManager launches tab content as an ordinary activity.
            return false;
        }
    }

    /**
     * Extending ShadowActivity keeps Robolectric's Activity handling; only TabActivity's own
     * methods are left unshadowed.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity
    {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity
    {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup
    {
    }

    /**
     * TabSpec is no view, so its shadow extends nothing.
     */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec
    {
    }
}
