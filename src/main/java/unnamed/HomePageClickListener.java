/*
 * Reloads the home page announcements when the attached view is clicked, by handing the stored
 * activity to the static refreshAnnouncements method.
 */
package unnamed;

import android.view.View;

import com.lanvelin.app.HomePageActivity;

public final class HomePageClickListener implements View.OnClickListener {
    private HomePageActivity activity;
    public HomePageClickListener(HomePageActivity homePageActivity) {
        this.activity=homePageActivity;
    }

    @Override
    public final void onClick(View view) {
        HomePageActivity.refreshAnnouncements(this.activity);
    }
}
