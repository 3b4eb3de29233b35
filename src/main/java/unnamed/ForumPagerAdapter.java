package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager adapter with three pages, each shown by a {@link ForumPageFragment}.
 */
public final class ForumPagerAdapter extends FragmentPagerAdapter
{

  /**
   * @param fm {@link android.support.v4.app.FragmentManager} for interacting with fragments
   *           associated with this adapter.
   */
  public ForumPagerAdapter(FragmentManager fm)
  {
    super(fm);
  }

  @Override
  public final CharSequence getPageTitle(int position)
  {
    // Titles must match getCount; any position past 2 gets no title.
    switch (position){
      case 0:
      return "最新发布";
      case 1:
      return "最新回复";
      case 2:
      return "论坛";
      default: return null;
    }
  }

  @Override
  public final Fragment getItem(int position)
  {
    // A new fragment is built for each position the pager asks for; the index only decides what
    // text is shown.
    ForumPageFragment pageFragment = new ForumPageFragment();
    pageFragment.setIndex(position);
    return pageFragment;
  }

  @Override
  public final int getCount()
  {
    return 3;
  }
}
