/*
 * Opens the app's SQLite database at version 1 and defines its four tables. These are a user
 * profile table, the announcement table built by AnnouncementDao, a groupnews table keyed by fid,
 * and a groupdetail table keyed by gid. Upgrading to any higher version drops all four tables and
 * recreates them, so every stored row is lost.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AnnouncementDatabaseHelper extends SQLiteOpenHelper
{

  private static final String DATABASE_NAME = "BFDAPP.db";

  private static final int DATABASE_VERSION = 1;

  public AnnouncementDatabaseHelper(Context context)
  {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * Runs when the database file is first created. Every statement uses "if not exists", so
   * onUpgrade can call it again after dropping the tables.
   */
  public final void onCreate(SQLiteDatabase db)
  {


    StringBuffer sb = new StringBuffer();
    String tableName = "user";
    sb.append("create table if not exists ").append(tableName).append(" (");

    sb.append("uid").append(" integer primary key, ");
    sb.append("avatar").append(" varchar, ");
    sb.append("uname").append(" varchar, ");

    sb.append("email").append(" varchar, ");
    sb.append("score").append(" varchar, ");

    sb.append("sapphirenum").append(" integer, ");
    sb.append("followernum").append(" integer, ");
    sb.append("followingnum").append(" integer, ");

    sb.append("gender").append(" integer,");
    sb.append("department").append(" varchar, ");

    sb.append("constellation").append(" varchar, ");
    sb.append("medallist").append(" varchar ");

    sb.append(")");
    db.execSQL(sb.toString());


    db.execSQL(AnnouncementDao.createTableSql());


    db.execSQL("create table if not exists groupnews(fid integer primary key," + "lastmodify" + " varchar, " + "updatetime" + " varchar ," + "news" + " varchar)");


    db.execSQL("create table if not exists groupdetail(gid integer primary key, groupinfo varchar , subcategorys varchar)");
  }

  /**
   * Acts only when the new version is higher. The tables are dropped first, so onCreate then
   * builds them empty with the current schema.
   */
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    if (newVersion > oldVersion)
    {

      db.execSQL("drop table if exists user");


      db.execSQL(AnnouncementDao.dropTableSql());


      db.execSQL("drop table if exists groupnews");


      db.execSQL("drop table if exists groupdetail");


      onCreate(db);
    }
  }
}
