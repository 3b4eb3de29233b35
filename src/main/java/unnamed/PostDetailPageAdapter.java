/*
 * Routes the adapter's item callbacks to PostDetailPageActivity: click goes to confirmDelete, long
 * click to showPostDialog, onRefresh to showVoteSuccess, and a selected tag string to
 * openActivityRequest.
 */
package unnamed;

import android.content.Context;

import com.lanvelin.app.PostDetailPageActivity;

import java.util.List;

public final class PostDetailPageAdapter extends PostDetailAdapter {
  private PostDetailPageActivity activity;

  public PostDetailPageAdapter(PostDetailPageActivity paramPostDetailPageActivity, Context paramContext, List paramList)
  {
    super( paramContext,  paramList);
    // Assigned after super returns, so any of these callbacks invoked from the base constructor
    // would see it null.
    this.activity = paramPostDetailPageActivity;
  }

  @Override
  public final void onPostClick(ThreadItem info)
  {
    this.activity.confirmDelete(info);
  }

  @Override
  public final void onPostLongClick(ThreadItem info)
  {
    this.activity.showPostDialog(info);
  }

  @Override
  public final void onRefresh()
  {
    this.activity.showVoteSuccess();
  }

  @Override
  public final void onTagSelected(String paramString)
  {
    this.activity.openActivityRequest(paramString);
  }
}
