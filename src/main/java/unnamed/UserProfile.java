/*
 * Plain data for one user profile, plus static helpers that convert it to and from JSON. A short
 * list shape (uid, uname, avatar, mutual) is used by listToJson and parseList. A full shape
 * (username, groupid, email, credits, follower counts, gender, department, constellation) is used
 * by toJson and parseUser. Fields absent from a shape keep their defaults, so gender and mutual
 * stay -1 and ranking and totalPages stay 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserProfile {
  public String constellation;
  public String department;
  public String email;
  public int extCredits1;
  public int extCredits2;
  public int followerCount;
  public List medalList = new ArrayList();
  public int followingCount;
  public List feedList = new ArrayList();
  /**
   * -1 means the gender was never set. parseUser always sets it to 0 or 1.
   */
  public int gender = -1;
  public int groupId;
  public int mutual = -1;
  public int ranking = 1;
  public String realName;
  public String sessionId;
  public String sign;
  public String token;
  public String avatar;
  public String username;
  public int uid;
  public boolean verified;
  public boolean success;
  public int totalPages = 1;
  public String extCredits1Name;
  public String extCredits2Name;
  public String groupName;
  public String recentNote;

  public static String listToJson(List users) {
    JSONArray array = new JSONArray();
    Iterator iter = users.iterator();
    while (iter.hasNext()) {
      UserProfile user = (UserProfile) iter.next();
      try {
        JSONObject object = new JSONObject();
        object.put("uid", user.uid);
        object.put("uname", user.username);
        object.put("avatar", user.avatar);
        object.put("mutual", user.mutual);
        array.put(object);
      } catch (JSONException e) {
        Logger.infoWithThrowable("User", "getUserListJsonString error:", e);
      }
    }
    return array.toString();
  }

  public static String toJson(UserProfile user) {
    JSONObject object = new JSONObject();
    try {
      object.put("uid", user.uid);
      object.put("avatar", user.avatar);
      object.put("username", user.username);
      object.put("groupid", user.groupId);
      object.put("email", user.email);
      object.put("extcredits2", user.extCredits2);
      object.put("extcredits1", user.extCredits1);
      object.put("follower", user.followerCount);
      object.put("following", user.followingCount);
      // 0 writes the first label. Any other value, including the unset -1, writes the second
      // label.
      object.put("gender", user.gender == 0 ? "女" : "男");
      object.put("department", user.department);
      object.put("constellation", user.constellation);
    } catch (JSONException e) {
    }
    return object.toString();
  }

  /**
   * An invalid array gives an empty list. A bad entry or missing key stops parsing, keeping the
   * users read before it.
   */
  public static List parseList(String json) {
    List list = new ArrayList();
    try {
      JSONArray array = new JSONArray(json);
      for (int i = 0; i < array.length(); ++i) {
        JSONObject object = array.getJSONObject(i);
        UserProfile user = new UserProfile();
        user.uid = object.getInt("uid");
        user.username = object.getString("uname");
        user.avatar = object.getString("avatar");
        user.mutual = object.getInt("mutual");
        list.add(user);
      }
    } catch (JSONException e) {
      Logger.infoWithThrowable("User", "getUserListJsonString error:", e);
    }
    return list;
  }

  /**
   * uid, username and groupid are required, and if any is missing the result is null. The other
   * fields fall back to null, or to 0 for numbers.
   */
  public static UserProfile parseUser(String json) {
    UserProfile user = null;
    try {
      JSONObject object = new JSONObject(json);
      user = new UserProfile();
      user.uid = object.getInt("uid");
      user.avatar = CommonUtils.getJsonString("avatar", object, null);
      user.username = object.getString("username");
      user.groupId = object.getInt("groupid");
      user.email = CommonUtils.getJsonString("email", object, null);
      user.extCredits2 = CommonUtils.getJsonInt("extcredits2", object, 0);
      user.extCredits1 = CommonUtils.getJsonInt("extcredits1", object, 0);
      user.followerCount = CommonUtils.getJsonInt("follower", object, 0);
      user.followingCount = CommonUtils.getJsonInt("following", object, 0);
      // The result is 1 when the stored label equals the second label and 0 for anything else. A
      // missing key defaults to the second label and gives 1, so a toJson of gender -1 parses back
      // as 1.
      user.gender = "男".equals(CommonUtils.getJsonString("gender", object, "男")) ? 1 : 0;
      user.department = CommonUtils.getJsonString("department", object, null);
      user.constellation = CommonUtils.getJsonString("constellation", object, null);
    } catch (JSONException e) {
      // Any JSON error discards the partly filled profile and returns null.
      user = null;
    }
    return user;
  }
}
