/*
 * Shows a pager page whose content is just its page index, in large centred text that fills the
 * page.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ForumPageFragment extends Fragment
{

  /**
   * Defaults to 0 until setIndex is called. The index lives only in this field and not in the
   * fragment arguments, so a fragment the system re-creates shows 0.
   */
  private int index = 0;

  public final void setIndex(int index)
  {
    this.index = index;
  }

  @Override
  public final void onAttach(Activity activity)
  {
    super.onAttach(activity);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
  }

  @Override
  public final void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState)
  {
    super.onInflate(activity, attrs, savedInstanceState);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
    savedInstanceState)
  {
    TextView tv = new TextView(getActivity());
    // Both dimensions are set to match the parent, so the text view fills the whole page.
    ViewPager.LayoutParams params = new ViewPager.LayoutParams();
    params.height = ViewPager.LayoutParams.MATCH_PARENT;
    params.width = ViewPager.LayoutParams.MATCH_PARENT;
    tv.setLayoutParams(params);

    tv.setGravity(Gravity.CENTER);
    tv.setText(index + "");
    // The single-argument setTextSize takes scaled pixels, so the text size follows the user's
    // font scale.
    tv.setTextSize(50);

    return tv;
  }
}
