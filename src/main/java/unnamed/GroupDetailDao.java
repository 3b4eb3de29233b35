/*
 * Reads the subcategory list stored for a group in the groupdetail table and parses the stored
 * text with Forum.parseThreadTypes.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public final class GroupDetailDao
{

  private static GroupDetailDao instance;

  public AnnouncementDatabaseHelper helper;

  private Context context;

  private GroupDetailDao(Context context)
  {
    this.context = context;
    this.helper = new AnnouncementDatabaseHelper(this.context);
  }

  /**
   * Lazily creates the single instance. Later calls ignore their context argument.
   */
  public static synchronized GroupDetailDao getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new GroupDetailDao(context);
    }
    return instance;
  }




  /**
   * Returns an empty list when no row has this gid, which is bound as its decimal string. Only the
   * first row is read, and since gid is the primary key there is at most one.
   */
  public final List getSubcategories(int gid)
  {
    Cursor cursor =

    this.helper.getWritableDatabase().rawQuery("select " + "subcategorys" + " from " + "groupdetail" + " where " + "gid" + "=?", new String[] { gid + "" });

    List categories = new ArrayList();
    if (cursor.moveToNext())
    {
      categories.addAll(Forum.parseThreadTypes(cursor.getString(cursor.getColumnIndex("subcategorys"))));
    }
    cursor.close();
    return categories;
  }
}
