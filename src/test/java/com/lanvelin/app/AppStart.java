package com.lanvelin.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import forumserver.TestSupport;

/**
 * The start command (README): runs the app with Robolectric as its host against the replacement
 * server. It launches the launcher activity, runs the main looper, starts each activity the app asks
 * for, and when the app settles prints the screen reached with its visible texts and writes a PNG of
 * it to target/start-screen.png. Run only by the Maven profile "start".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
    /** The server must answer the requests the application makes while it is created. */
    @BeforeClass
    public static void server()
    {
        TestSupport.startServer();
    }

    @Test
    public void start() throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        stack.add(launch(launch));

        // Run until nothing new has been started for 3 s (or 60 s in all)
        int quiet = 0;
        for (int round = 0; round < 600 && quiet < 30; round++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null)
            {
                quiet = 0;
                ActivityController<? extends Activity> top = top(stack);
                if (top != null)
                {
                    top.pause();
                }
                stack.add(launch(next));
                if (top != null && !top.get().isFinishing())
                {
                    top.stop();
                }
            }
            else
            {
                quiet++;
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack))
            {
                if (c.get().isFinishing())
                {
                    // only the top one is resumed; the others are already stopped
                    boolean wasTop = c == top(stack);
                    if (wasTop)
                    {
                        c.pause().stop();
                    }
                    stack.remove(c);
                    c.destroy();
                    if (wasTop && !stack.isEmpty())
                    {
                        top(stack).restart().resume();
                    }
                }
            }
        }

        ActivityController<? extends Activity> top = top(stack);
        assertNotNull("the app closed every screen", top);
        Activity screen = top.get();
        View decor = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        System.out.println("Screen reached: " + screen.getClass().getName());
        System.out.println("Visible texts: " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing())
        {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("Dialog shown: " + dialogTexts);
        }

        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png))
        {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    private static ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException
    {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static ActivityController<? extends Activity> top(List<ActivityController<? extends Activity>> stack)
    {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private static void collectTexts(View view, List<String> texts)
    {
        if (!view.isShown())
        {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
