/*
 * Shows one group's icon, name and member count as a card, followed by up to three of its latest
 * threads. setGroupNews hides all three thread rows, then fills and shows one row per thread in
 * list order. It caches each row's two text views in a holder stored on the row's tag, and gives
 * each visible row a click listener bound to its thread.
 */
package com.lanvelin.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrimex.app.R;

import java.util.List;

import unnamed.AsyncImageLoader;
import unnamed.CommonUtils;
import unnamed.ForumThreads;
import unnamed.HtmlImageGetter;
import unnamed.NewsPostClickListener;
import unnamed.TextViewHolder;
import unnamed.ThreadItem;

public class GroupNewsView extends LinearLayout{
	public ForumThreads news;

	public Context context;
	private ImageView groupIconView;
	private TextView groupInfoView;
	
	private LinearLayout post1Layout;
	private LinearLayout post2Layout;
	private LinearLayout post3Layout;
	
	public GroupNewsView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_groupnews, this);
		
		this.groupIconView = (ImageView) findViewById(R.id.groupIcon);
		this.groupInfoView = (TextView) findViewById(R.id.groupInfo);
		this.post1Layout = (LinearLayout) findViewById(R.id.post1);
		this.post2Layout = (LinearLayout) findViewById(R.id.post2);
		this.post3Layout = (LinearLayout) findViewById(R.id.post3);
	}

	public void setGroupNews(ForumThreads news) {
		this.news = news;
		Context context = this.context;
		if (AsyncImageLoader.instance == null) {
			AsyncImageLoader.instance = new AsyncImageLoader(context);
		}
		AsyncImageLoader.instance.display(groupIconView, this.news.icon);
		
		// The name is wrapped in a font tag, so only the name is drawn in that color. For example,
		// name Books with membernum 12 shows as Books(12人).
		String text = "<font color='#333333'>"+this.news.name+"</font>("+this.news.membernum+"人)";

		this.groupInfoView.setText(CommonUtils.htmlToSpanned(text, (HtmlImageGetter) null));
		
		// All rows are hidden first, so a reused card bound to fewer threads shows none of the old
		// rows; with a null or empty list all three stay hidden.
		post1Layout.setVisibility(View.GONE);
		post2Layout.setVisibility(View.GONE);
		post3Layout.setVisibility(View.GONE);
		
		List<ThreadItem> posts = this.news.threads;
		if(posts==null || posts.isEmpty()){
			return;
		}
		final int idLastPostTitle[] = {R.id.post1Title, R.id.post2Title, R.id.post3Title};
		final int idLastPostinfo[] = {R.id.post1Info, R.id.post2Info, R.id.post3Info};
		// At most three threads are shown. With five threads, indexes 0 to 2 fill rows 1 to 3;
		// with one thread only the first row appears.
		for(int i=0;i<posts.size() && i<3;i++){
			ThreadItem p = posts.get(i);
			LinearLayout layout = null;
			switch(i){
			case 0:
				layout = post1Layout;
				break;
			case 0x01:
				layout = post2Layout;
				break;
			case 0x02:
				layout = post3Layout;
				break;
			}
			// An index outside 0 to 2 leaves layout null and is skipped.
			if(layout==null){
				continue;
			}
			layout.setVisibility(View.VISIBLE);
			TextViewHolder holder = (TextViewHolder) layout.getTag();
			// Each row's views are looked up once and reused on later binds through the tag.
			// findViewById searches the whole card, so every title and info id must be unique in
			// the layout.
			if(holder==null){
				holder = new TextViewHolder();
				holder.primaryText =  (TextView) findViewById(idLastPostTitle[i]);
				holder.secondaryText =  (TextView) findViewById(idLastPostinfo[i]);
				layout.setTag(holder);
			}
			holder.primaryText.setText(p.getSubject());
			holder.secondaryText.setText("("+p.getReplies()+")回复\t"+"创建于"+p.getDateline());
			// A new listener is made on each bind, so a reused row opens the thread it now shows.
			layout.setOnClickListener(new NewsPostClickListener(this, p));
		}
	}

}
