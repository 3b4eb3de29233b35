/*
 * Stores two kinds of rows in one SQLite table, announcement items and thread items saved as news
 * entries, which the type column tells apart. A save first looks up the post id and then issues
 * either an update or an insert with bound arguments. Reads select the rows of one type, sorted by
 * the order column, and copy them back into item objects. Thread fields are kept in columns named
 * for announcement fields, so the save and read mappings for news must stay in step. The schema
 * used by the database helper comes from the static SQL builders here.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

// Rows of type 0 hold announcements, rows of type 1 hold news list items.
public final class AnnouncementDao
{

  /**
   * Created once, with the context of the first getInstance call, and used for every query.
   */
  private AnnouncementDatabaseHelper helper;

  private static AnnouncementDao instance;

  private static String tableName = "announcement";

  private static String postIdColumn = "postid";

  private static String postTitleColumn = "posttitle";

  private static String postUrlColumn = "posturl";

  private static String postImageColumn = "postimage";

  private static String thumbPathColumn = "thumbpath";

  private static String orderNumColumn = "ordernum";

  private static String startTimeColumn = "starttime";

  private static String endTimeColumn = "endtime";

  private static String contentColumn = "content";

  private static String typeColumn = "type";

  private AnnouncementDao(Context context)
  {
    this.helper = new AnnouncementDatabaseHelper(context);
  }

  /**
   * Lazily creates the single instance. Later calls ignore their context argument and return the
   * first instance.
   */
  public static synchronized AnnouncementDao getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new AnnouncementDao(context);
    }
    return instance;
  }

  public final void saveAnnouncement(final AnnouncementItem post)
  {
    // Items with no id are skipped, because the id is both the primary key and the lookup key that
    // decides between update and insert.
    if ((post == null) || TextUtils.isEmpty(post.id))
    {
      return;
    }

    // hasPost matches the id in rows of any type, and the update below then rewrites the type to
    // 0.
    if (hasPost(post.id))
    {
      this.helper.getWritableDatabase().execSQL(
        "update " + tableName + " set " + postTitleColumn + "=?," + postUrlColumn + "=?," + postImageColumn + "=?," + thumbPathColumn + "=?," + orderNumColumn + "=?," + startTimeColumn + "=?," + endTimeColumn + "=?," + contentColumn + "=?," + typeColumn + "=? where " + postIdColumn + "=?", new Object[] { post.title, post.url, post.image, post.thumbPath, post.orderNum, post.startTime, post.endTime, post.content, 0, post.id });
    }
    else
    {
      this.helper.getWritableDatabase().execSQL(
        "insert into " + tableName + " ( " + postIdColumn + "," + postTitleColumn + "," + postUrlColumn + "," + postImageColumn + "," + thumbPathColumn + "," + orderNumColumn + "," + startTimeColumn + "," + endTimeColumn + "," + contentColumn + "," + typeColumn + ") values (?,?,?,?,?,?,?,?,?,?)", new Object[] { post.id,

      post.title,

      post.url,

      post.image,

      post.thumbPath,

      post.orderNum,

      post.startTime,

      post.endTime,

      post.content,

      Integer.valueOf(0) });

    }

  }

  /**
   * The order value goes to ordernum. The other fields are mapped as follows: subject to
   * posttitle, author to posturl, raw text to postimage, an empty thumbpath, dateline to
   * starttime, replies to endtime and message to content. A tid of -1 counts as no item.
   */
  public final void saveNewsItem(final int order, final ThreadItem post)
  {
    if ((post == null) || (post.getTid() == -1))
    {
      return;
    }

    // The existence check ignores the type, but the update only touches rows of type 1, so a tid
    // already stored as an announcement row leaves the table unchanged.
    if (hasPost(post.getTid() + ""))
    {
      // The update writes the same column mapping as the insert.
      this.helper.getWritableDatabase().execSQL(

        "update " + tableName + " set " + postTitleColumn + "=?," + postUrlColumn + "=?," + postImageColumn + "=?," + thumbPathColumn + "=?," + orderNumColumn + "=?," + startTimeColumn + "=?," + endTimeColumn + "=?," + contentColumn + "=? where " + postIdColumn + "=? and " + typeColumn + "=?", new Object[] {
        post.getSubject(), post.getAuthor(), post.getRawText(), "", Integer.valueOf(order), post.getDateline(), Integer.valueOf(post.getReplies()), post.getMessage(), Integer.valueOf(post.getTid()), Integer.valueOf(1)

      });

    }

    else
    {
      this.helper.getWritableDatabase().execSQL(

        "insert into " + tableName + " ( " + postIdColumn + "," + postTitleColumn + "," + postUrlColumn + "," + postImageColumn + "," + thumbPathColumn + "," + orderNumColumn + "," + startTimeColumn + "," + endTimeColumn + "," + contentColumn + "," + typeColumn + ") values (?,?,?,?,?,?,?,?,?,?)", new Object[] { Integer.valueOf(post.getTid()),

      post.getSubject(),

      post.getAuthor(),

      post.getRawText(),

      "",

      Integer.valueOf(order),

      post.getDateline(),

      Integer.valueOf(post.getReplies()),

      post.getMessage(), Integer.valueOf(1) });

    }

  }

  /**
   * Removes every row of the given type. The save methods only ever write types 0 and 1.
   */
  public final void deleteByType(int type)
  {
    this.helper.getWritableDatabase().execSQL("delete from " + tableName + " where " + typeColumn + "=?", new Object[] { Integer.valueOf(type) });
  }

  /**
   * Returns AnnouncementItem objects of type 0, sorted by ascending ordernum, or an empty list
   * when there are none. Numeric columns are read back as strings.
   */
  public final List getAnnouncements()
  {
    Cursor cursor =

    this.helper.getWritableDatabase().rawQuery("select * from " + tableName + " where " + typeColumn + "=? ORDER BY " + orderNumColumn + " asc", new String[] { "0" });

    List list = new ArrayList();
    while (cursor.moveToNext())
    {
      AnnouncementItem post = new AnnouncementItem();
      post.id = cursor.getString(cursor.getColumnIndex(postIdColumn));
      post.title = cursor.getString(cursor.getColumnIndex(postTitleColumn));

      post.image = cursor.getString(cursor.getColumnIndex(postImageColumn));
      post.content = cursor.getString(cursor.getColumnIndex(contentColumn));
      post.orderNum = cursor.getString(cursor.getColumnIndex(orderNumColumn));

      post.thumbPath = cursor.getString(cursor.getColumnIndex(thumbPathColumn));
      post.url = cursor.getString(cursor.getColumnIndex(postUrlColumn));
      post.startTime = cursor.getString(cursor.getColumnIndex(startTimeColumn));

      post.endTime = cursor.getString(cursor.getColumnIndex(endTimeColumn));

      list.add(post);
    }
    cursor.close();

    return list;
  }

  /**
   * Rebuilds ThreadItem objects from type 1 rows, using the inverse of the column mapping in
   * saveNewsItem. Rows are sorted by the order value they were saved with.
   */
  public final List getNewsItems()
  {
    Cursor cursor =

    this.helper.getWritableDatabase().rawQuery("select * from " + tableName + " where " + typeColumn + "=? ORDER BY " + orderNumColumn + " asc", new String[] { "1" });

    List list = new ArrayList();
    while (cursor.moveToNext())
    {
      ThreadItem post = new ThreadItem();
      // The tid was stored in the integer primary key column, so it reads back as an int.
      post.setTid(cursor.getInt(cursor.getColumnIndex(postIdColumn)));
      post.setSubject(cursor.getString(cursor.getColumnIndex(postTitleColumn)));

      post.setRawText(cursor.getString(cursor.getColumnIndex(postImageColumn)));
      post.setAuthor(cursor.getString(cursor.getColumnIndex(postUrlColumn)));
      post.setMessage(cursor.getString(cursor.getColumnIndex(contentColumn)));

      post.setDateline(cursor.getString(cursor.getColumnIndex(startTimeColumn)));
      // The reply count was written into the endtime column, so it is read back from there as an
      // int.
      post.setReplies(cursor.getInt(cursor.getColumnIndex(endTimeColumn)));

      list.add(post);
    }
    cursor.close();

    return list;
  }

  /**
   * True when at least one row has this id, whatever its type.
   */
  private boolean hasPost(String id)
  {
    Cursor cursor = this.helper.getWritableDatabase().rawQuery("select * from " + tableName + " where " + postIdColumn + "=?", new String[] { id });

    boolean has = cursor.moveToNext();
    cursor.close();

    return has;
  }

  /**
   * Because postid is the integer primary key, ids are unique across announcements and news items
   * together. The database helper's onCreate runs this statement.
   */
  public static String createTableSql()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("create table if not exists ").append(tableName).append("(");

    sb.append(postIdColumn).append(" integer primary key, ");
    sb.append(postTitleColumn).append(" varchar, ");
    sb.append(postUrlColumn).append(" varchar, ");

    sb.append(postImageColumn).append(" varchar, ");
    sb.append(thumbPathColumn).append(" varchar, ");

    sb.append(orderNumColumn).append(" integer, ");
    sb.append(startTimeColumn).append(" varchar, ");

    sb.append(endTimeColumn).append(" varchar, ");
    sb.append(contentColumn).append(" varchar,");

    sb.append(typeColumn).append(" integer");

    sb.append(")");
    return sb.toString();
  }

  /**
   * Used by the helper's onUpgrade before it recreates the schema.
   */
  public static String dropTableSql()
  {
    return "drop table if exists " + tableName;
  }
}
