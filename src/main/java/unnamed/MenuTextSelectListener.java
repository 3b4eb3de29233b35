/*
 * Menu callback that chooses an action from the text of the list entry at the selected index, not
 * from the index itself. The index must lie within the list, or get throws.
 */
package unnamed;

import com.lanvelin.app.PostDetailPageActivity;

import java.util.List;

public final class MenuTextSelectListener
  implements IntCallback
{

  public MenuTextSelectListener(PostDetailPageActivity postdetailpageactivity, List list)
  {
    activity = postdetailpageactivity;
    items = list;
  }

  @Override
  public final void onSelected(int i)
  {
    // Each branch compares the entry with one fixed label. The last two branches call
    // toggleFavorite with 1 and 0, and an entry that matches no label does nothing.
    if ("\u56DE\u590D".equals(items.get(i)))
      PostDetailPageActivity.openEditPost(activity);
    else
    if ("\u5206\u4EAB".equals(items.get(i)))
      PostDetailPageActivity.sharePost(activity);
    else
    if ("\u6536\u85CF".equals(items.get(i)))
      activity.toggleFavorite(1);
    else
    if ("\u53D6\u6D88\u6536\u85CF".equals(items.get(i)))
      activity.toggleFavorite(0);
  }

  private PostDetailPageActivity activity;
  private List items;
}
