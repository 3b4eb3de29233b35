/*
 * Opens the group detail screen for a search result, passing the group's forum id as "gid" and its
 * name as "gname".
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.lanvelin.app.GroupDetailActivity2;
import com.lanvelin.app.widget.SearchResultGroupView;

public final class SearchGroupClickListener implements View.OnClickListener {
    private SearchResultGroupView groupView;

    public SearchGroupClickListener(SearchResultGroupView searchResultGroupView) {
        groupView = searchResultGroupView;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(groupView.context, GroupDetailActivity2.class);
        intent.putExtra("gid", groupView.group.forumId);
        intent.putExtra("gname", groupView.group.name);
        // The intent is built and started from the result view's own context.
        groupView.context.startActivity(intent);
    }
}
