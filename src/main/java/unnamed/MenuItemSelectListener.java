/*
 * Integer selection callback that forwards the chosen index unchanged to the post detail
 * activity's static selectTab helper.
 */
package unnamed;

import com.lanvelin.app.PostDetailPageActivity;

public final class MenuItemSelectListener
  implements IntCallback
{

  public MenuItemSelectListener(PostDetailPageActivity postdetailpageactivity)
  {
    activity = postdetailpageactivity;
  }

  @Override
  public final void onSelected(int i)
  {
    PostDetailPageActivity.selectTab(activity, i);
  }

  private PostDetailPageActivity activity;
}
