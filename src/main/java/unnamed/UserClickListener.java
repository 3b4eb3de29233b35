package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.UserSpaceActivity;
import com.lanvelin.app.widget.SearchResultUserView;

/**
 * Opens the user space for the user shown in a search result.
 */
public final class UserClickListener implements View.OnClickListener {
    private SearchResultUserView userView;

    public UserClickListener(SearchResultUserView searchResultUserView) {
        userView = searchResultUserView;
    }

    @Override
    public final void onClick(View view) {
        // The target activity reads the user id and name from the "uid" and "name" extras.
        Intent intent = new Intent(userView.context, UserSpaceActivity.class);
        intent.putExtra("uid", userView.user.uid);
        intent.putExtra("name", userView.user.username);
        userView.context.startActivity(intent);
    }
}
