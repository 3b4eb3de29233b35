/*
 * Lists a post's comments from CommonUtils.itemList, the list shared across screens. All entries
 * except the first are copied into a local list for the adapter, and the shared list is cleared
 * only when the screen finishes for good.
 */
package com.lanvelin.app;

import android.os.Bundle;
import android.widget.ListView;

import com.lanrimex.app.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.NoOpListAdapter;
import unnamed.NoOpScrollListener;
import unnamed.PostDetailAdapter;
import unnamed.TitleBar;
import unnamed.TitleBarBuilder;

/**
 * 某一张帖子的 评论列表的具体页面
 */
public class CommentsActivity extends BaseActivity {
	private ListView listView;
	private PostDetailAdapter adapter;
	private List comments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		TitleBarBuilder titleBar = new TitleBarBuilder(this);
		titleBar.showBack = true;
		titleBar.title = "评论";
		titleBar.gradient = TitleBar.getGradient();
		titleBar.build();

		listView = (ListView) findViewById(R.id.commentList);
		comments = new ArrayList();
		// For example, five shared items give four comments. A list with zero or one item gives an
		// empty screen.
		List arrlist = CommonUtils.getInstance().itemList;
		// 跳过第一项
		for (int i = 0; i < arrlist.size(); i++) {
			if (i != 0) {
				comments.add(arrlist.get(i));
			}
		}
		adapter = new NoOpListAdapter(this, comments);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new NoOpScrollListener());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared list is emptied once the screen closes for good, so a screen recreated after a
		// rotation still finds the comments.
		if (isFinishing()) {
			CommonUtils.getInstance().itemList.clear();
		}
	}
}
