/*
 * Converts lists of medals, each a StringTriple of id, name and image, into a JSON array string
 * and back again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MedalJsonConverter
{

  public AnnouncementDatabaseHelper helper;

  private static MedalJsonConverter instance;

  private MedalJsonConverter(Context context)
  {
    this.helper = new AnnouncementDatabaseHelper(context);
  }

  /**
   * Lazily creates the single instance. Later calls ignore their context argument.
   */
  public static synchronized MedalJsonConverter getInstance(Context context)
  {
    if (instance == null)
    {
      instance = new MedalJsonConverter(context);
    }
    return instance;
  }

  /**
   * Returns an empty string for a null or empty list. For example, one triple of 7, Gold and g.png
   * becomes [{'medalid':'7','name':'Gold','image':'g.png'}], with single-quoted keys and values.
   */
  public static String toJson(List medals)
  {
    String json = "";
    if ((medals == null) || (medals.isEmpty()))
    {
      return json;
    }

    StringBuffer sb = new StringBuffer();
    sb.append("[");

    for (Iterator iterator = medals.iterator(); iterator.hasNext(); )
    {
      StringTriple t = (StringTriple)iterator.next();
      sb.append("{");
      sb.append("'medalid':").append("'").append(t.first).append("',");
      sb.append("'name':'").append(t.second).append("',");
      sb.append("'image':'").append(t.third).append("'},");
    }

    // drop the trailing comma
    sb.deleteCharAt(sb.length() - 1);

    sb.append("]");
    return sb.toString();
  }

  /**
   * Returns an empty list for null or empty input. org.json accepts single-quoted strings, so
   * toJson output parses back. On a parse error, the medals read before the error are returned.
   */
  public static List parseMedals(String json)
  {
    List medals = new ArrayList();
    if (TextUtils.isEmpty(json))
    {
      return medals;
    }
    try
    {
      JSONArray array = new JSONArray(json);
      for (int i = 0; i < array.length(); i++)
      {
        JSONObject medal = array.getJSONObject(i);
        medals.add(new StringTriple(medal.getString("medalid"), medal.getString("name"), medal.getString("image")));
      }
    }
    catch (JSONException ignored)
    {
    }

    return medals;
  }
}
