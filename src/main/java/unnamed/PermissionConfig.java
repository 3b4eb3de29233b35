/*
 * Keeps a single shared table of per-module login requirements, keyed by module id, and persists
 * it to a private file named permission.config. Network responses go through parse, which acts
 * only on an errornum of E00000 and hands the data object to loadFromJson. When loadFromJson
 * accepts the data, saveToFile writes the table back out. loadFromLocalFile restores the table
 * from the same file and deletes the file if reading or parsing fails. checkPermission turns the
 * table and the current login state into a yes/no answer.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PermissionConfig implements ResponseParser {
    /**
     * Maps Integer module ids to ModPermission; loadFromJson adds or replaces entries and nothing
     * here removes them.
     */
    private Map permissions;
    /**
     * -1 until data is loaded, so the first exetime of 0 or more is accepted.
     */
    private long exeTime;
    public Context context;
    private static PermissionConfig instance;

    private PermissionConfig(Context context) {
        exeTime = -1;
        permissions = new HashMap();
        this.context = context;
    }

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static synchronized PermissionConfig getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionConfig(context);
        }

        return instance;
    }

    /**
     * Decodes the bytes with the platform default charset. A missing errornum throws JSONException
     * to the caller. Any value other than E00000 leaves the table unchanged. Always returns null.
     */
    private Void parseResponse(byte[] resp) throws JSONException {
        String content = new String(resp);
        JSONObject obj = new JSONObject(content);
        if ("E00000".equals(obj.get("errornum"))) {
            JSONObject data = obj.getJSONObject("data");
            if (loadFromJson(data)) {
                saveToFile();
            }
        }
        return null;
    }

    /**
     * Writes exetime and a permission object keyed by module id as text, the shape loadFromJson
     * reads back. If a put fails, the error is logged and an empty string is returned.
     */
    private String buildConfigJson() {
        String json = "";
        try {
            JSONObject config = new JSONObject();
            config.put("exetime", this.exeTime);
            JSONObject permissionsJson = new JSONObject();

            for (Map.Entry entry : (Set<Map.Entry>) permissions.entrySet()) {
                JSONObject item = new JSONObject();
                item.put("modid", ((ModPermission) entry.getValue()).modId);
                item.put("modname", ((ModPermission) entry.getValue()).modName);
                // needLogin is stored as 1 or 0 to match the getInt read in loadFromJson.
                item.put("needlogin", ((ModPermission) entry.getValue()).needLogin ? 1 : 0);
                permissionsJson.put("" + ((ModPermission) entry.getValue()).modId, item);
            }

            config.put("permission", permissionsJson);
            json = config.toString();
        } catch (JSONException e) {
            Logger.infoWithThrowable("PermissionConfig", "getConfigJsonStr error", e);
        }

        return json;
    }

    @Override
    public final Object parse(byte[] resp) throws JSONException {
        return parseResponse(resp);
    }

    public final void saveToFile() {
        FileOutputStream fos = null;

        try {
            // Opening without the append mode replaces the whole file on each save.
            fos = this.context.openFileOutput("permission.config", Context.MODE_PRIVATE);
            String json = this.buildConfigJson();
            fos.write(json.getBytes());
            fos.flush();
        } catch (Exception e) {
            Logger.infoWithThrowable("PermissionConfig", "store error", e);
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }

        }

    }

    /**
     * Returns true when a login is needed but missing. A listed module with needlogin 0 always
     * gives false. A listed module with needlogin 1, or an id not in the table, gives true only
     * when SessionManager reports no login. For example, id 7 absent from the table with no
     * session gives true.
     */
    public final boolean checkPermission(int modId) {
        // The int id is boxed to Integer, matching the keys that loadFromJson puts.
        if (permissions.containsKey(modId)) {
            return ((ModPermission) permissions.get(modId)).needLogin ? !SessionManager.getInstance(context).isLoggedIn() : false;
        } else {
            return !SessionManager.getInstance(context).isLoggedIn();
        }
    }

    /**
     * Returns true and merges the entries when exetime is equal to or newer than the stored one;
     * returns false and changes nothing when it is older. Example: with 5 stored, an incoming 3
     * gives false and 5 reapplies. exetime is updated before the entries are read, so a failing
     * entry keeps the new time with only the earlier entries applied.
     */
    public final boolean loadFromJson(JSONObject obj) {
        try {
            long time = obj.getLong("exetime");
            if (time >= this.exeTime) {
                this.exeTime = time;
                JSONObject perObj = obj.getJSONObject("permission");
                // names() is null for an empty permission object, and the loop condition treats
                // that as having no entries.
                JSONArray arr = perObj.names();

                for (int i = 0; arr != null && i < arr.length(); ++i) {
                    // Each entry's own modid, not its property name, becomes the map key.
                    JSONObject item = perObj.getJSONObject(arr.getString(i));
                    ModPermission permission = new ModPermission();
                    permission.modId = item.getInt("modid");
                    permission.modName = item.getString("modname");
                    permission.needLogin = item.getInt("needlogin") != 0;
                    permissions.put(permission.modId, permission);
                }

                return true;
            }
        } catch (JSONException e) {
            // passes the parse error on to the caller without declaring it
            throw sneakyThrow(e);
        }

        return false;
    }

    /**
     * loaded turns true even when loadFromJson rejects an older exetime, so true means the file
     * parsed, not that the table changed. A missing file or a JSON error, including the one
     * rethrown by loadFromJson, goes to the catch, which logs it and deletes the file.
     */
    public final boolean loadFromLocalFile() {
        File file = new File(this.context.getFilesDir(), "permission.config");
        FileInputStream fis = null;
        boolean loaded = false;

        try {
            fis = new FileInputStream(file);
            JSONObject obj = new JSONObject(new String(CommonUtils.readAllBytes(fis)));
            loadFromJson(obj);
            loaded = true;
        } catch (Exception e) {
            Logger.infoWithThrowable("PermissionConfig", "readFromLocalFile error", e);
            file.delete();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                    return loaded;
                }
            } catch (Exception e) {
            }

        }

        return loaded;
    }

    /**
     * The unchecked cast to the type variable lets a checked exception leave without a throws
     * clause. The declared RuntimeException return is never produced; it only lets callers write
     * throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
