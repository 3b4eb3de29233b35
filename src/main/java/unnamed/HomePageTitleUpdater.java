/*
 * Syncs the home page's dot indicator and title text with the announcement at a given position.
 */
package unnamed;

import com.lanvelin.app.HomePageVActivity;

public final class HomePageTitleUpdater {
	private HomePageVActivity activity;
	
	public HomePageTitleUpdater(HomePageVActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 更新标题
	 * @param pos
	 */
	public final void showPageTitle(int pos) {
		activity.dotIndicator.setPos(pos);
		// pos must be a valid index into announcements, or get throws.
		activity.titleView.setText(activity.announcements.get(pos).title);
	};
}
