/*
 * Shows announcements in a swipeable pager with a dot indicator, plus a banner strip. Cached
 * announcements from AnnouncementDao are shown first, then page 1 of the index page is requested.
 * The result arrives as message 1. When it has items they replace the pager contents and are saved
 * on a background thread; when parsing fails the error panel appears.
 */
package com.lanvelin.app;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.lanvelin.app.widget.BannerView;
import com.lanvelin.app.widget.DotView;
import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnnouncementDao;
import unnamed.AnnouncementPagerAdapter;
import unnamed.ForumPageLoader;
import unnamed.HomePageClickListener;
import unnamed.HomePageLoadCallback;
import unnamed.HomePagerPageListener;
import unnamed.HomePageSaveThread;
import unnamed.PermissionConfig;
import unnamed.PrefsStore;
import unnamed.Section;

public class HomePageActivity extends BaseActivity {

    private ViewPager announcementPager;
    public DotView dotIndicator;
    public List announcements;
    private PagerAdapter pagerAdapter;
    private String requestTag = "update_announcement";

    /**
     * isShowProgress is passed to the callback unchanged and inverted for bindRequest. onCreate
     * passes true only when cached announcements exist, and refreshAnnouncements always passes
     * false.
     */
    private void loadAnnouncements(boolean isShowProgress){
        bindRequest(requestTag, ForumPageLoader.getInstance(this).requestPage("index", 1, new HomePageLoadCallback(this, isShowProgress)), !isShowProgress);
    }

    @Override
    protected final void showError(String message)
    {
        super.showError(message);
        // Unlike the group screens, this always replaces the content with the error panel, even
        // when announcements are on screen.
        showingError = true;
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorTipView.setText(message);
        errorView.setOnClickListener(new HomePageClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stops before any layout is set when checkPermission(1) returns true.
        if(PermissionConfig.getInstance(this).checkPermission(1))
            return;
        setContentView(R.layout.activity_homepage);
        dotIndicator = (DotView)findViewById(R.id.dot);
        announcementPager = (ViewPager)findViewById(R.id.announSwitcher);
        announcements = new ArrayList();
        announcements.addAll(AnnouncementDao.getInstance(ForumPageLoader.getInstance(this).context).getAnnouncements());
        // The dot count must follow the list size; handleMessage resets it whenever the list
        // changes.
        dotIndicator.setCount(announcements.size());
        pagerAdapter = new AnnouncementPagerAdapter(this, announcements);
        announcementPager.setAdapter(pagerAdapter);
        announcementPager.setOnPageChangeListener(new HomePagerPageListener(this));
        bannerView = (BannerView)findViewById(R.id.banner);
        bannerView.loadBanners("index");
        loadAnnouncements(!announcements.isEmpty());
    }

    @Override
    public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch(msg.what)
        {
            default:
                return;
            case 1:
                boolean showingNotice;
                Section section;
label0:
                {
                    section = (Section)msg.obj;
                    // A non-zero arg2 asks for a toast even when no new announcements arrived.
                    showingNotice = msg.arg2 != 0;
                    if(progressDialog != null && progressDialog.isShowing())
                        try
                        {
                            progressDialog.dismiss();
                        }
                        catch(Exception exception) { }
                    // expanded serves as the success flag; when it is false, control leaves the
                    // labelled block and falls through to showError.
                    if(!section.expanded)
                        break label0;
                    showContentOnly();
                    List notices = section.items;
                    // The section title is stored even when the item list is empty.
                    new PrefsStore(ForumPageLoader.getInstance(this).context).prefs.edit().putString("LC_ANNOUNCEMENT", section.title).commit();
                    if(notices != null && !notices.isEmpty())
                    {
                        // Cleared and refilled in place because the adapter holds this same list;
                        // the pager then returns to the first page.
                        announcements.clear();
                        announcements.addAll(notices);
                        dotIndicator.setCount(announcements.size());
                        pagerAdapter.notifyDataSetChanged();
                        announcementPager.setCurrentItem(0);
                        (new HomePageSaveThread(this)).start();
                        Toast.makeText(this, "\u516C\u544A\u5DF2\u66F4\u65B0", Toast.LENGTH_SHORT).show();
                    } else
                    if(showingNotice)
                    {
                        Toast.makeText(this, "\u65E0\u65B0\u516C\u544A", Toast.LENGTH_SHORT).show();
                    }
                    showContent();
                    return;
                }
                showError("\u89E3\u6790\u6570\u636E\u5931\u8D25\uFF0C\u70B9\u51FB\u91CD\u8BD5");
                break;
        }
    }

    /**
     * Static reload hook. Passing false gives the callback false and gives bindRequest true.
     */
    public static void refreshAnnouncements(HomePageActivity activity) {
        activity.loadAnnouncements(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)
            return false;
        else
            return super.onKeyDown(keyCode, event);
    }

}
