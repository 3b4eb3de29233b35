/*
 * Runnable, posted by PageSelectRunnable, that puts list row scrollTo plus one flush at the top,
 * so scrollTo 4 selects row 5.
 */
package unnamed;

final class ScrollToNextItemRunnable
  implements Runnable
{

  ScrollToNextItemRunnable(PageSelectRunnable pageselectrunnable)
  {
    runner = pageselectrunnable;
  }

  @Override
  public final void run()
  {
    runner.activity.postList.setSelectionFromTop(1 + runner.scrollTo, 0);
  }

  private PageSelectRunnable runner;
}
