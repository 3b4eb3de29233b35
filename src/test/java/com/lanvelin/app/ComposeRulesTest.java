/*
 * Robolectric tests of the compose and image picker screens. They cover the saved photo's size cap
 * per network type, removing an attached camera shot, which folders the picker lists, and back key
 * handling while the emoticon panel is open. Tests build real activities, drive them through views
 * and shadows, and poll for background work with TestSupport.waitFor.
 */
package com.lanvelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static forumserver.TestSupport.back;
import static forumserver.TestSupport.freshStatics;
import static forumserver.TestSupport.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanrimex.app.R;

import java.io.File;
import java.time.Duration;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import forumserver.TestSupport;
import forumserver.TestSupport.Media;
import unnamed.CommonUtils;
import unnamed.ImageFolder;

/**
 * Rules: the upload size limit by network, removing an attached image, the picker's folder
 * list, the back key with the emoticon panel open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeRulesTest
{
    @After
    public void tearDown()
    {
        // Runs after every test, pass or fail. CommonUtils' selection, checked in the deletion
        // test, lives in a shared instance.
        freshStatics();
    }

    private static PubPostMultiPicActivity reply()
    {
        // Builds the multi-picture compose screen with extras edit 1 and pid 1. setup drives it
        // through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubPostMultiPicActivity.class).putExtra("edit", 1)
                .putExtra("pid", 1);
        return Robolectric.buildActivity(PubPostMultiPicActivity.class, intent).setup().get();
    }

    /** JPEG of 700 x 700 random pixels at full quality: over 1 MB. */
    private static Bitmap noise()
    {
        // The fixed seed 7 makes the pixels, and so the JPEG size, the same on every run.
        Random random = new Random(7);
        int[] pixels = new int[700 * 700];
        for (int i = 0; i < pixels.length; i++)
        {
            // Opaque alpha with random RGB. Noise compresses poorly, which keeps the full-quality
            // JPEG above 1 MB.
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        return Bitmap.createBitmap(pixels, 700, 700, Bitmap.Config.ARGB_8888);
    }

    /**
     * Sets a connected Wi-Fi or mobile network, runs the compose screen's pick-and-save path on
     * the noise bitmap and returns the saved file's size in whole KB. For example, 512000 bytes
     * gives 500.
     */
    private static long savedKb(boolean wifi)
    {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Both variants are connected, so only the network type differs between the two calls.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PubPostActivity.class).putExtra("edit", 1).putExtra("pid", 1);
        PubPostActivity compose = Robolectric.buildActivity(PubPostActivity.class, intent).setup().get();
        PubPostActivity.pickImage(compose);
        PubPostActivity.saveBitmap(compose, noise());
        return compose.photoFile.length() / 1024;
    }

    @Test
    public void uploadLimitIsTheWifiOneOnWifiAndTheMobileOneOtherwise()
    {
        // application.properties: uploadmaxsize=1024_300
        long onWifi = savedKb(true);
        // On Wi-Fi the file must fit in 1024 KB yet exceed 300 KB, which shows the larger cap was
        // applied rather than the mobile one.
        assertTrue(onWifi + " KB", onWifi <= 1024 && onWifi > 300);
        long onMobile = savedKb(false);
        // On mobile it must be at most 300 KB and not empty.
        assertTrue(onMobile + " KB", onMobile <= 300 && onMobile > 0);
    }

    @Test
    public void deletingAnAttachedImageDropsItFromTheUpload() throws Exception
    {
        PubPostMultiPicActivity compose = reply();
        // Attaches two camera shots. Shot i is written by photo with 100 * i, so the two files
        // differ.
        for (int i = 1; i <= 2; i++)
        {
            // shots are named by the second
            Thread.sleep(1000);
            // The tap starts the camera for a result, and its EXTRA_OUTPUT Uri names the file the
            // shot must be written to.
            compose.findViewById(R.id.takephoto).performClick();
            Intent toCamera = shadowOf(compose).getNextStartedActivityForResult().intent;
            File shot = new File(((Uri) toCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
            photo(shot, 100 * i);
            // RESULT_OK with no data makes the activity attach the file at that path. Attaching
            // finishes in the background, hence the wait until the list holds i entries.
            shadowOf(compose).receiveResult(toCamera, Activity.RESULT_OK, null);
            // An effectively final copy of i for the lambda.
            int count = i;
            TestSupport.waitFor(() -> compose.selectedImages.size() == count);
        }
        ViewGroup strip = (ViewGroup) compose.findViewById(R.id.attachImgSpan);
        assertEquals(2, strip.getChildCount());
        File first = (File) compose.selectedImages.get(0);
        File second = (File) compose.selectedImages.get(1);
        assertNotSame(first, second);

        // Deleting the first attachment must drop its strip view, its list entry, its entry in
        // CommonUtils' selection and the file itself, while the second shot stays intact.
        strip.getChildAt(0).findViewById(R.id.attachDelete).performClick();
        assertEquals(1, strip.getChildCount());
        assertEquals(1, compose.selectedImages.size());
        assertEquals(second, compose.selectedImages.get(0));
        assertEquals(1, CommonUtils.getInstance().selectedItems.size());
        assertFalse(first.exists());
        assertTrue(second.exists());
    }

    /** The picker's folder list once its scan of the device's images is done. */
    private static ListAdapter pickerFolders()
    {
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class).setup().get();
        // The scan runs off the main thread, so the adapter is read only after isScanning turns
        // false.
        TestSupport.waitFor(() -> !ImageSelectorActivity.isScanning(picker));
        return ((ListView) picker.findViewById(R.id.imagefolderlist)).getAdapter();
    }

    @Test
    public void pickerListsNoEmptyFolderAndKeepsFoldersWithTheSameNewestTime() throws Exception
    {
        // Registers the fake MediaStore provider that the picker queries. Clearing its rows makes
        // the first scan find no images.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Media.rows.clear();
        // With no images there are zero entries, so not even the 最近图片 entry is listed.
        assertEquals(0, pickerFolders().getCount());

        // two folders whose newest images share a second: both listed, after "最近图片"
        String[] dirs = { "DCIM/Camera", "Pictures/Screenshots" };
        for (int i = 0; i < dirs.length; i++)
        {
            File file = photo(new File(Environment.getExternalStorageDirectory(), dirs[i] + "/a.jpg"), 50);
            // Both rows carry the same value 1000, the shared newest time this case is about.
            Media.rows.add(new Object[] { "" + (i + 1), file.getAbsolutePath(), 1000, file.length() });
        }
        ListAdapter folders = pickerFolders();
        // Two real folders plus the leading 最近图片 entry make three. Dropping one folder for sharing
        // a time would give two.
        assertEquals(3, folders.getCount());
        assertEquals("最近图片", ((ImageFolder) folders.getItem(0)).name);
    }

    @Test
    public void backWithTheEmoticonPanelOpenOnlyClosesThePanel()
    {
        PubPostMultiPicActivity compose = reply();
        compose.contentEdit.setText("还没写完");
        compose.findViewById(R.id.addface).performClick();
        // Advances the main looper 300 ms, so delayed work started by the tap runs before the
        // panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(compose.facePanel.isPanelShowing());

        // The first back only closes the panel: the face button's tag returns to "face" and the
        // activity stays open.
        back(compose);
        assertFalse(compose.facePanel.isPanelShowing());
        assertEquals("face", compose.findViewById(R.id.addface).getTag());
        assertFalse(compose.isFinishing());

        // A second back, with unsent text in the box, still does not finish the screen and shows a
        // dialog instead.
        back(compose);
        assertFalse(compose.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
