/*
 * Parses an update-check response into a URL, a message, a checksum string and a force flag.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionInfo {
    public String url;
    public String message;
    /**
     * Starts at Integer.MAX_VALUE; parseVersionInfo never sets it.
     */
    public int minVersion = Integer.MAX_VALUE;
    public boolean forceUpdate;
    public String md5;

    /**
     * Private, so only parseVersionInfo creates instances.
     */
    private VersionInfo(String url, String message, String md5, boolean force) {
        this.url = url;
        this.message = message;
        this.md5 = md5;
        this.forceUpdate = force;
    }

    /**
     * Reads data.versioninfo. url, msg and md5 are required, so a missing key or invalid JSON
     * returns null instead of throwing. force is read through getJsonInt, and any non-zero value,
     * such as 2, means a forced update.
     */
    public static VersionInfo parseVersionInfo(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            JSONObject dataObj = obj.getJSONObject("data");
            JSONObject versionObj = dataObj.getJSONObject("versioninfo");
            String url = versionObj.getString("url");
            String message = versionObj.getString("msg");
            String md5 = versionObj.getString("md5");
            int forceInt = CommonUtils.getJsonInt("force", versionObj, 0);
            boolean force = forceInt != 0;
            VersionInfo versionInfo = new VersionInfo(url, message, md5, force);
            return versionInfo;
        } catch (JSONException e) {
            return null;
        }
    }
}
