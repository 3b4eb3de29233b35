package com.lanvelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static forumserver.TestSupport.back;
import static forumserver.TestSupport.confirm;
import static forumserver.TestSupport.fetch;
import static forumserver.TestSupport.menu;
import static forumserver.TestSupport.open;
import static forumserver.TestSupport.photo;
import static forumserver.TestSupport.row;
import static forumserver.TestSupport.rows;
import static forumserver.TestSupport.text;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrimex.app.R;

import java.io.File;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import forumserver.TestSupport;
import forumserver.TestSupport.Media;
import unnamed.ThreadItem;

/**
 * Jobs: new threads, replies and quote replies, private messages, attached images,
 * emoticons, leaving and refusing, and the IcSp composer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComposeJobsTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestRule perTest = TestSupport.perTest();

    @BeforeClass
    public static void server()
    {
        TestSupport.beforeClass();
    }

    @Before
    public void setUp()
    {
        Media.rows.clear();
    }

    @After
    public void tearDown()
    {
        PostDetailPageActivity.instance = null;
    }

    /** Taps the title bar's send button and waits until the composer closes with RESULT_OK. */
    static void send(Activity composer)
    {
        ((ViewGroup) composer.findViewById(R.id.titleRight)).getChildAt(0).performClick();
        TestSupport.waitFor(composer::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(composer).getResultCode());
    }

    /** The composer the thread screen's "回复" opens for thread 1. */
    static Intent replyIntent()
    {
        PostDetailPageActivity page = open(1, -1);
        menu(page, "回复");
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(PubPostMultiPicActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The last post of thread 1 as the thread screen shows it. */
    static View lastPost(int count)
    {
        PostDetailPageActivity page = open(1, -1);
        TestSupport.waitFor(() -> rows(page).getCount() == count);
        return row(page, count - 1);
    }

    /** Pictures in a post as the thread screen draws them: attachments are tappable, emoticons are drawn inline. */
    static int pictures(View post, Class<?> type)
    {
        Spanned text = (Spanned) ((TextView) post.findViewById(R.id.post)).getText();
        return text.getSpans(0, text.length(), type).length;
    }

    /** Opens forum 2 as its post button's user does first (the app keeps the forum's thread types). */
    GroupDetailActivity2 forum()
    {
        Intent intent = new Intent(this.app, GroupDetailActivity2.class).putExtra("gid", 2).putExtra("gname", "灌水乐园");
        GroupDetailActivity2 forum = open(GroupDetailActivity2.class, intent);
        ListView list = (ListView) forum.findViewById(R.id.postList);
        TestSupport.waitFor(() -> rows(list).getCount() == 2 && !forum.dataLoaded[0]);
        return forum;
    }

    /** The server's own record of a post of thread 1 (raw JSON), found by a piece of its text. */
    static JSONObject serverPost(String text) throws Exception
    {
        JSONArray rows = new JSONObject(fetch("http://localhost/appapi/index.php?mod=group_thread2&tid=1&page=1"))
                .getJSONArray("data");
        for (int i = 0; i < rows.length(); i++)
        {
            if (rows.getJSONObject(i).getString("message").contains(text))
            {
                return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no post with " + text);
    }

    /** Sizes of a post's uploaded files, each checked against the mobile limit (uploadmaxsize 1024_300). */
    static int uploads(JSONObject post) throws Exception
    {
        JSONObject files = post.getJSONObject("attachments");
        JSONArray ids = files.names();
        for (int i = 0; i < ids.length(); i++)
        {
            long size = files.getJSONObject(ids.getString(i)).getLong("filesize");
            assertTrue("uploaded " + size + " bytes", size > 0 && size <= 300 * 1024);
        }
        return ids.length();
    }

    @Test
    public void newThreadWithTypeFromForumPostButtonShowsInForumList() throws Exception
    {
        TestSupport.login("alice", "alice123");
        GroupDetailActivity2 forum = forum();
        ListView list = (ListView) forum.findViewById(R.id.postList);
        ((ViewGroup) forum.findViewById(R.id.titleRight)).getChildAt(0).performClick();
        TestSupport.waitFor(() -> shadowOf(forum).peekNextStartedActivityForResult() != null);
        Intent toCompose = shadowOf(forum).getNextStartedActivityForResult().intent;

        PubPostActivity compose = open(PubPostActivity.class, toCompose);
        TextView title = (TextView) compose.findViewById(R.id.titleText);
        assertEquals("闲聊", title.getText().toString());
        // the forum's second thread type, picked from the title's list
        compose.findViewById(R.id.titleCenter).performClick();
        ListAdapter types = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.itemlist)).getAdapter();
        types.getView(1, null, null).performClick();
        assertEquals("求助", title.getText().toString());

        ((TextView) compose.findViewById(R.id.subject)).setText("相机进水了怎么办");
        compose.contentEdit.setText("昨天下雨淋湿了");
        send(compose);

        shadowOf(forum).receiveResult(toCompose, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> rows(list).getCount() == 3 && !forum.dataLoaded[0]);
        assertEquals("相机进水了怎么办", ((ThreadItem) rows(list).getItem(1)).getSubject());
        JSONObject row = new JSONObject(fetch("http://localhost/appapi/index.php?mod=group_info&fid=2"))
                .getJSONObject("data").getJSONArray("threadlist").getJSONObject(1);
        assertEquals("相机进水了怎么办", row.getString("subject"));
        assertEquals(2, row.getInt("typeid"));
    }

    @Test
    public void replyAndQuoteReplyFromThreadScreenShowInThread()
    {
        TestSupport.login("bob", "bob123");
        PostDetailPageActivity page = open(1, -1);
        menu(page, "回复");
        PubPostMultiPicActivity reply = open(PubPostMultiPicActivity.class, shadowOf(page).getNextStartedActivityForResult().intent);
        assertEquals(View.GONE, reply.findViewById(R.id.topSpan).getVisibility());
        reply.contentEdit.setText("我也来说两句");
        send(reply);

        row(page, 1).findViewById(R.id.reply).performClick();
        PubPostMultiPicActivity quote = open(PubPostMultiPicActivity.class, shadowOf(page).getNextStartedActivityForResult().intent);
        quote.contentEdit.setText("同意楼上");
        send(quote);

        View quoting = lastPost(5);
        assertTrue(text(quoting, R.id.reference).contains("沙发！"));
        assertTrue(text(quoting, R.id.post).contains("同意楼上"));
        PostDetailPageActivity again = open(1, -1);
        assertTrue(text(row(again, 3), R.id.post).contains("我也来说两句"));
        assertEquals("bob", text(row(again, 3), R.id.uname));
    }

    @Test
    public void privateMessageFromComposerShowsInChat()
    {
        TestSupport.login("alice", "alice123");
        Intent intent = new Intent(this.app, PubPostMultiPicActivity.class).putExtra("edit", 3).putExtra("uid", 3)
                .putExtra("uname", "bob");
        PubPostMultiPicActivity compose = open(PubPostMultiPicActivity.class, intent);
        assertEquals("发送至：", ((TextView) compose.findViewById(R.id.editInfo)).getText().toString());
        assertEquals("bob", ((TextView) compose.findViewById(R.id.subject)).getText().toString());
        assertEquals(View.GONE, compose.findViewById(R.id.addpic).getVisibility());
        compose.contentEdit.setText("周末有空吗？");
        send(compose);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

        ChatActivity chat = open(ChatActivity.class, new Intent(this.app, ChatActivity.class).putExtra("uid", 3).putExtra("uname", "bob"));
        TestSupport.waitFor(() -> chat.adapter.getCount() > 0
                && "周末有空吗？".equals(((unnamed.SpannedItem) chat.adapter.getItem(chat.adapter.getCount() - 1)).text));
    }

    @Test
    public void imagesFromOwnPickerCameraAndGalleryAreCompressedAndReachThePost() throws Exception
    {
        TestSupport.login("bob", "bob123");
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < 3; i++)
        {
            File file = photo(new File(camera, "IMG_" + i + ".jpg"), 1400);
            Media.rows.add(new Object[] { "" + (i + 1), file.getAbsolutePath(), now - i, file.length() });
        }
        assertTrue(new File(camera, "IMG_0.jpg").length() > 300 * 1024);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        // the app's own picker: folders, then one folder's wall, two images ticked
        PubPostMultiPicActivity compose = open(PubPostMultiPicActivity.class, replyIntent());
        compose.findViewById(R.id.addpic).performClick();
        Intent toPicker = shadowOf(compose).getNextStartedActivityForResult().intent;
        ImageSelectorActivity picker = open(ImageSelectorActivity.class, toPicker);
        ListView folders = (ListView) picker.findViewById(R.id.imagefolderlist);
        TestSupport.waitFor(() -> folders.getAdapter().getCount() == 2);
        folders.getAdapter().getView(1, null, folders).performClick();
        Intent toWall = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("Camera", toWall.getStringExtra("foldername"));
        ImageWallActivity wall = open(ImageWallActivity.class, toWall);
        GridView grid = (GridView) wall.findViewById(R.id.imagewall);
        ImageView first = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.image);
        TestSupport.waitFor(() -> first.getDrawable() != null);
        first.performClick();
        grid.getAdapter().getView(2, null, grid).findViewById(R.id.image).performClick();
        TextView ok = (TextView) wall.findViewById(R.id.ok);
        assertEquals("确认(2)", ok.getText().toString());
        ok.performClick();
        assertTrue(wall.isFinishing());
        shadowOf(picker).receiveResult(toWall, shadowOf(wall).getResultCode(), null);
        assertTrue(picker.isFinishing());
        shadowOf(compose).receiveResult(toPicker, shadowOf(picker).getResultCode(), null);
        TestSupport.waitFor(() -> compose.selectedImages.size() == 2);
        assertEquals(2, ((ViewGroup) compose.findViewById(R.id.attachImgSpan)).getChildCount());

        // a camera shot
        compose.findViewById(R.id.takephoto).performClick();
        Intent toCamera = shadowOf(compose).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.getAction());
        photo(new File(((Uri) toCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 1000);
        shadowOf(compose).receiveResult(toCamera, Activity.RESULT_OK, null);
        TestSupport.waitFor(() -> compose.selectedImages.size() == 3);
        compose.contentEdit.setText("三张照片");
        send(compose);
        assertEquals(3, uploads(serverPost("三张照片")));
        assertEquals(3, pictures(lastPost(4), ClickableSpan.class));

        // the system gallery's result in the single-image composer
        PubPostActivity single = open(PubPostActivity.class,
                new Intent(this.app, PubPostActivity.class).putExtra("edit", 1).putExtra("pid", 1));
        single.findViewById(R.id.addpic).performClick();
        Intent toGallery = shadowOf(single).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, toGallery.getAction());
        Uri picked = Uri.fromFile(new File(camera, "IMG_1.jpg"));
        shadowOf(single).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(picked));
        TestSupport.waitFor(() -> single.attachments.size() == 1);
        Editable text = single.contentEdit.getText();
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        single.contentEdit.append("图库里的一张");
        send(single);
        JSONObject post = serverPost("图库里的一张");
        assertEquals(1, uploads(post));
        assertFalse(post.getString("message").contains("[attach]"));
        assertEquals(1, pictures(lastPost(5), ClickableSpan.class));
    }

    @Test
    public void emoticonFromPanelSendsItsCodeAndShowsItsImage() throws Exception
    {
        TestSupport.login("bob", "bob123");
        PubPostMultiPicActivity compose = open(PubPostMultiPicActivity.class, replyIntent());
        View faceButton = compose.findViewById(R.id.addface);
        faceButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(compose.facePanel.isPanelShowing());
        assertEquals("keyboard", faceButton.getTag());
        TestSupport.waitFor(() -> compose.facePanel.findViewById(R.id.gvFacePanel) != null);
        GridView faces = (GridView) compose.facePanel.findViewById(R.id.gvFacePanel);
        faces.performItemClick(null, 0, 0);
        compose.contentEdit.append("好笑");
        Editable text = compose.contentEdit.getText();
        assertEquals("[laugh]好笑", text.toString());
        assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
        send(compose);

        assertTrue(serverPost("好笑").getString("message").contains("[laugh]好笑"));
        View post = lastPost(4);
        assertEquals(1, pictures(post, DynamicDrawableSpan.class));
        assertFalse(text(post, R.id.post).contains("[laugh]"));
    }

    @Test
    public void unsentTextAsksBeforeLeavingAndEmptyFieldsAreRefused()
    {
        TestSupport.login("alice", "alice123");
        Intent intent = new Intent(this.app, PubPostActivity.class).putExtra("edit", 2).putExtra("gid", 2)
                .putExtra("gname", "灌水乐园");
        PubPostActivity compose = open(PubPostActivity.class, intent);
        compose.contentEdit.setText("只有内容");
        ((ViewGroup) compose.findViewById(R.id.titleRight)).getChildAt(0).performClick();
        assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(compose.getCurrentRequest());
        ((TextView) compose.findViewById(R.id.subject)).setText("只有主题");
        compose.contentEdit.setText("  ");
        ((ViewGroup) compose.findViewById(R.id.titleRight)).getChildAt(0).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(compose.getCurrentRequest());

        back(compose);
        assertFalse(compose.isFinishing());
        assertEquals("确定放弃当前编辑？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
        confirm();
        assertTrue(compose.isFinishing());

        // an empty reply is refused and an untouched composer closes without asking
        Intent reply = new Intent(this.app, PubPostMultiPicActivity.class).putExtra("edit", 1).putExtra("pid", 1);
        PubPostMultiPicActivity empty = open(PubPostMultiPicActivity.class, reply);
        ((ViewGroup) empty.findViewById(R.id.titleRight)).getChildAt(0).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(empty.getCurrentRequest());
        back(empty);
        assertTrue(empty.isFinishing());
    }

    @Test
    public void icSpComposerPostsThreadsAndReplies() throws Exception
    {
        TestSupport.login("alice", "alice123");
        forum();
        PubPostIcSpActivity thread = open(PubPostIcSpActivity.class, new Intent(this.app, PubPostIcSpActivity.class)
                .putExtra("edit", 2).putExtra("gid", 2).putExtra("gname", "灌水乐园"));
        ((TextView) thread.findViewById(R.id.subject)).setText("周日羽毛球");
        thread.contentEdit.setText("有人一起吗");
        send(thread);
        JSONObject row = new JSONObject(fetch("http://localhost/appapi/index.php?mod=group_info&fid=2"))
                .getJSONObject("data").getJSONArray("threadlist").getJSONObject(1);
        assertEquals("周日羽毛球", row.getString("subject"));
        assertEquals(1, row.getInt("typeid"));

        PubPostIcSpActivity reply = open(PubPostIcSpActivity.class, new Intent(this.app, PubPostIcSpActivity.class)
                .putExtra("edit", 1).putExtra("pid", 1).putExtra("quote", "[quote]bob 发表于 昨天\n沙发！[/quote]"));
        reply.contentEdit.setText("算我一个");
        send(reply);
        View post = lastPost(4);
        assertTrue(text(post, R.id.post).contains("算我一个"));
        assertTrue(text(post, R.id.reference).contains("沙发！"));
    }
}
