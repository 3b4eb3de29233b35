/*
 * Shows a home page made of an announcement pager in a list header and a paged list of hot posts
 * below it. onCreate fills both lists from locally stored announcements and news items, wires the
 * adapters to those same lists, and calls requestIndexPage for the first page. The parsed result
 * arrives in handleMessage as message 1 carrying a Section: announcements are replaced wholesale,
 * while hot posts are replaced on page 1 and appended on later pages. requestedPage is set before
 * each request so the handler knows which page arrived, and the error view appears only while both
 * lists are empty. The static helpers let outside listeners load another page or post the
 * load-state runnable.
 */
package com.lanvelin.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvelin.app.widget.BannerView;
import com.lanvelin.app.widget.DiscusViewPager;
import com.lanvelin.app.widget.DotView;
import com.lanvelin.app.widget.PullDownView;
import com.lanrimex.app.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AnnouncementDao;
import unnamed.AnnouncementItem;
import unnamed.AnnouncementImagePagerAdapter;
import unnamed.AppConfig;
import unnamed.TitleBar;
import unnamed.ForumPageLoader;
import unnamed.HomePageVLoadCallback;
import unnamed.HomePageLoadStateRunnable;
import unnamed.HomePageRefreshListener;
import unnamed.HomePageRetryListener;
import unnamed.HomePageSyncThread;
import unnamed.HomePageTitleUpdater;
import unnamed.HotPostAdapter;
import unnamed.HttpTask;
import unnamed.LoginAwareContextStarter;
import unnamed.PullDownListener;
import unnamed.PermissionConfig;
import unnamed.PrefsStore;
import unnamed.Section;
import unnamed.ThreadItem;
import unnamed.TitleBarBuilder;

public class HomePageVActivity extends BaseActivity implements OnItemClickListener {

    public TextView titleView;
    public DotView dotIndicator;
    public PullDownView pullContainer;
    /**
     * Both lists are handed to their adapters, so they are changed in place and the adapter is
     * notified, never reassigned.
     */
    public List<AnnouncementItem> announcements = new CopyOnWriteArrayList<>();
    public List<ThreadItem> hotPosts = new CopyOnWriteArrayList<>();
    /**
     * Last page that actually delivered hot posts; totalPages is the page count reported with that
     * result.
     */
    public int currentPage = 1;
    public int totalPages = 1;
    public boolean loadingHot = false;
    /**
     * Becomes true only at the very end of onCreate, after every view and adapter exists.
     */
    public boolean created = false;
    private View headerView;
    private ListView hotList;
    private HotPostAdapter hotAdapter;
    private DiscusViewPager announcementPager;
    private AnnouncementImagePagerAdapter announcementAdapter;
    private PullDownListener refreshListener = new HomePageRefreshListener(
            this);
    /**
     * Page of the most recent request; it is copied into currentPage only when that request
     * returns a non-empty list of hot posts.
     */
    private int requestedPage = 1;

    /**
     * Key under which the index request is bound in bindRequest.
     */
    private String announcementCacheKey = "update_announcement";

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        switch (what) {
        case 1:
            Section root = (Section) msg.obj;
            // arg2 of 0 sets fromNet; any other value leaves it false, which is the only case that
            // shows the no-new-announcements toast.
            boolean fromNet = msg.arg2 == 0 ? true : false;
            // Dismissal errors are swallowed so a dialog whose window is already gone cannot abort
            // the result handling.
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
            // expanded is the success flag of the parsed result; when it is false, nothing already
            // on screen is touched.
            if (root.expanded) {
                // 内容解析无误
                showContentOnly();
                List<AnnouncementItem> announcements_ = root.items;
                
                // The result's title is stored under LC_ANNOUNCEMENT each time a result parses
                // successfully, even when it carries no items.
                new PrefsStore(ForumPageLoader.getInstance(this).context).prefs.edit()
                        .putString("LC_ANNOUNCEMENT", root.title).commit();
                
                boolean annoUpdated;
                // An empty or null announcement list keeps the announcements already shown instead
                // of clearing them.
                if (announcements_ == null || announcements_.isEmpty()) {
                    if (!fromNet) {
                        Toast.makeText(this, "无新公告", Toast.LENGTH_SHORT).show();
                    }
                    annoUpdated = false;
                } else {
                    // Cleared and refilled in place because the pager adapter holds this same list
                    // object.
                    this.announcements.clear();
                    this.announcements.addAll(announcements_);
                    if (!this.announcements.isEmpty()) {
                        dotIndicator.setCount(this.announcements.size());
                        titleView.setText(this.announcements.get(0).title);
                    }
                    this.announcementAdapter.notifyDataSetChanged();
                    // Jumps back to the first announcement so the title set above matches the
                    // visible page.
                    this.announcementPager.setCurrentItem(0);
                    annoUpdated = true;
                }

                List<ThreadItem> hotPosts_ = root.children;
                boolean newsUpdated;
                if (hotPosts_ != null && !hotPosts_.isEmpty()) {
                    // Example: a request for page 3 that returns posts sets currentPage to 3 and
                    // totalPages to root.sort; an empty page leaves both unchanged.
                    this.currentPage = this.requestedPage;
                    this.totalPages = root.sort;
                    // Page 1 replaces the hot list, so a pull-to-refresh does not duplicate posts;
                    // any later page is appended.
                    if (this.currentPage == 1) {
                        this.hotPosts.clear();
                    }
                    this.hotPosts.addAll(hotPosts_);
                    this.hotAdapter.notifyDataSetChanged();
                    
                    newsUpdated = true;
                } else {
                    newsUpdated = false;
                }
                
                // Checks the lists after merging, so stale cached data still counts as content and
                // suppresses the error.
                if (this.announcements.isEmpty() && this.hotPosts.isEmpty()) {
                    this.showError("数据为空，点击刷新");
                } else {
                    showContent();
                    
                    // The thread is told which of the two lists changed in this result.
                    new HomePageSyncThread(this, newsUpdated, annoUpdated).start();
                }
                
            } else {
                // A parse failure only replaces the screen when there is nothing cached to show.
                if (this.announcements.isEmpty() && this.hotPosts.isEmpty()) {
                    this.showError("解析数据失败，点击重试");
                }
            }
            // Posted for every message 1, whether it succeeded, failed or was empty.
            this.handler.post(new HomePageLoadStateRunnable(this));
            break;

        default:
            break;
        }
    }

    @Override
    protected final void showError(String msg) {
        super.showError(msg);
        // showingError is set even when content stays visible; the full-screen error and its retry
        // click are used only while both lists are empty.
        this.showingError = true;
        if (this.announcements.isEmpty() && this.hotPosts.isEmpty()) {
            this.contentView.setVisibility(View.GONE);
            this.errorView.setVisibility(View.VISIBLE);
            this.errorTipView.setText(msg);
            this.errorView.setOnClickListener(new HomePageRetryListener(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vhomepage);

        TitleBarBuilder builder = new TitleBarBuilder(this);
        // Without the logo option the title bar shows the app name as text; with it, the icon
        // replaces the text title.
        if (!AppConfig.getInstance().logoPic) {
            builder.title = getString(R.string.app_name);
            builder.backgroundColor = TitleBar.getThemeColor();
        } else {
            builder.backgroundColor = TitleBar.getThemeColor();
            builder.icon = R.drawable.ic_titlebaricon;
        }
        builder.build();

        // The header is inflated with no parent and later attached to the list through
        // addHeaderView, which shifts item positions by one.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.header_homepage, null);
        dotIndicator = (DotView) headerView.findViewById(R.id.dot);
        announcementPager = (DiscusViewPager) headerView
                .findViewById(R.id.announSwitcher);
        titleView = (TextView) headerView.findViewById(R.id.annouTitle);

        // Stored announcements are shown immediately so the pager has content before any network
        // result.
        announcements.addAll(AnnouncementDao.getInstance(ForumPageLoader.getInstance(this).context).getAnnouncements());
        
        if (!announcements.isEmpty()) {
            dotIndicator.setCount(announcements.size());
            titleView.setText(announcements.get(0).title);
        }

        announcementAdapter = new AnnouncementImagePagerAdapter(this, announcements);
        announcementPager.setAdapter(announcementAdapter);
        announcementPager.setOnPageChangeListener(new HomePageTitleUpdater(this));

        hotPosts.addAll(AnnouncementDao.getInstance(ForumPageLoader.getInstance(this).context).getNewsItems());
        
        pullContainer = (PullDownView) findViewById(R.id.pull_container_hot);
        pullContainer.setRefreshListener(this.refreshListener);

        hotList = (ListView) findViewById(R.id.hotPosts);
        // The header is added before setAdapter, the order older ListView versions require.
        hotList.addHeaderView(headerView);
        hotAdapter = new HotPostAdapter(this, hotPosts);
        this.hotList.setAdapter(hotAdapter);
        this.hotList.setOnItemClickListener(this);

        this.bannerView = (BannerView) findViewById(R.id.banner);
        this.bannerView.loadBanners("index");

        this.created = true;
        
        // When stored announcements exist, the second argument is true; it goes to the load
        // callback, and its inverse goes to bindRequest.
        this.requestIndexPage(this.currentPage, !this.announcements.isEmpty());
    }

    private void requestIndexPage(int page, boolean cacheOnly) {
        // Must be set before the request starts, because handleMessage reads it to decide between
        // replacing and appending.
        this.requestedPage = page;
        HttpTask task = ForumPageLoader.getInstance(this).requestPage("index2",
                page, new HomePageVLoadCallback(this, cacheOnly));
        this.bindRequest(this.announcementCacheKey, task, !cacheOnly);

        // Logged id combines the list and the page, for example "hot,2" for the second page.
        String idKey = "hot," + page;
        ((BFDApplication) this.getApplication()).logAction("index", idKey);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // 因为添加了header，所以，position的值将多上1
        if (position < 1) {
            // Position 0 is the header view; tapping it opens nothing.
            return;
        }
        // Example: position 1 maps to hotPosts index 0, the first post.
        ThreadItem item = this.hotPosts.get(position - 1);
        Intent detailPage = new Intent(this, PostDetailPageActivity.class);
        // The post's tid is sent under the extra name "pid".
        detailPage.putExtra("pid", item.getTid());
         // Request code 4 is passed to the starter along with the detail intent.
         new LoginAwareContextStarter(this).startActivityOrLogin(detailPage,
         4);
    }

    public static void scheduleRefresh(HomePageVActivity context) {
        // Posts the same load-state runnable that handleMessage posts after every result.
        context.handler.post(new HomePageLoadStateRunnable(context));
    }
    
    public static void loadPage(HomePageVActivity context, int page) {
        // Loads from the network path, with false as the second argument of requestIndexPage.
        context.requestIndexPage(page, false);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key skips the base handling and is reported as not handled.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (this.announcementPager != null) {
            // Automatic sliding is stopped while paused and restarted in onResume.
            this.announcementPager.stopSlide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are refreshed and sliding restarted only when checkPermission(1) returns false.
        if (!PermissionConfig.getInstance(this).checkPermission(1)) {
            this.hotAdapter.notifyDataSetChanged();
            // Pager views are dropped so they are rebuilt with current data.
            this.announcementAdapter.clearViews();
            this.announcementPager.startSlide();
        }
    }
}
