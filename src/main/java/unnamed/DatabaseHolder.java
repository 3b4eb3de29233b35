/*
 * Keeps one lazily created database helper. Later getInstance calls ignore their context and
 * return the first holder.
 */
package unnamed;

import android.content.Context;

public final class DatabaseHolder
{

  public AnnouncementDatabaseHelper helper;

  private static DatabaseHolder instance;

  private DatabaseHolder(Context context)
  {
    this.helper = new AnnouncementDatabaseHelper(context);
  }

  public static synchronized DatabaseHolder getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new DatabaseHolder(context);
    }
    return instance;
  }
}
