/*
 * Sets up the process when the app starts and serves as the shared entry point that activities
 * reach through `instance`. `onCreate` first reads the bundled `application` properties into
 * `ApiUrls`, `Logger` and `AppConfig`. It then loads the permission config from a local file or
 * bundled asset and asks the server for a newer one. After that it loads emoticons, starts cache
 * cleanup when the network is up, starts `DFService`, and sets up a location client when `lbsUser`
 * is on. The other methods act on that state: `logAction` posts analytics tagged with `appId`, and
 * `finishAllActivities` closes every activity held in `ActivityRegistry`.
 */
package com.lanvelin.app;


import android.app.ActivityManager;
import android.app.Application;

import android.content.res.AssetManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.lanrimex.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonUtils;
import unnamed.DiskImageCache;
import unnamed.CacheCleanupThread;
import unnamed.ValueParser;
import unnamed.AppConfig;
import unnamed.ActivityRegistry;
import unnamed.LocationManager;
import unnamed.ActivityHolder;
import unnamed.FaceEntry;
import unnamed.PermissionConfig;
import unnamed.PermissionConfigCallback;
import unnamed.HttpTask;
import unnamed.TaskContext;
import unnamed.JsonResponseParser;
import unnamed.SessionManager;
import unnamed.WeChatShare;
import unnamed.Logger;
import unnamed.NetworkChecker;
import unnamed.PrefsStore;
import unnamed.ApiUrls;

public class BFDApplication extends Application
{
  /**
   * Assigned at the start of `onCreate`, so it is null before the application object is created.
   */
  public static BFDApplication instance;
  /**
   * Static and sorted by key; filled by `loadEmoticons` with regex-escaped codes mapped to their
   * `FaceEntry`. A second load overwrites entries that have the same code.
   */
  private static Map emoticonMap = new TreeMap();
  /**
   * Stays empty if the `appid` property is missing, because `onCreate` then leaves its config
   * block before this is set.
   */
  private String appId = "";
  
  public static Map getEmoticonMap() {
    return emoticonMap;
  }
  
  /**
   * Empties the item list and the item queue held by the `CommonUtils` singleton; nothing else is
   * touched.
   */
  public static void clearCaches() {
    CommonUtils localCommonUtils = CommonUtils.getInstance();
    
    localCommonUtils.itemList.clear();
    localCommonUtils.itemQueue.clear();
  }
  
  /**
   * Reads the `smily.json` asset as a JSON array of objects with `code` and `url`. An I/O or JSON
   * error stops the loop and is swallowed, so the map keeps whatever entries were added before the
   * failing element.
   */
  private void loadEmoticons() {
    AssetManager localAssetManager = getAssets();
    
    try {
      Object localObject = localAssetManager.open("smily.json");
      JSONArray localJSONArray = new JSONArray(new String(CommonUtils.readAllBytes((InputStream)localObject)));
      
      // A new `FaceEntry` is made for each element, so no map value is shared between codes.
      for (int i = 0; i < localJSONArray.length(); i++) {
        localObject = new FaceEntry();
        JSONObject localJSONObject = localJSONArray.getJSONObject(i);
        // The result is discarded, but `getInt` throws when `typeid` is missing or not an integer,
        // which ends loading at this element.
        localJSONObject.getInt("typeid");
        ((FaceEntry)localObject).key = localJSONObject.getString("code");
        ((FaceEntry)localObject).resourceName = localJSONObject.getString("url").replaceAll("\\\\", "");
        
        // Escape regex metacharacters so the code can be used as a pattern key
        emoticonMap.put(((FaceEntry)localObject).key.replaceAll("\\\\", "\\\\\\\\").replaceAll("\\^", "\\\\\\^").replaceAll("\\$", "\\\\\\$").replaceAll("\\*", "\\\\*").replaceAll("\\+", "\\\\+").replaceAll("\\?", "\\\\?").replaceAll("\\(", "\\\\(").replaceAll("\\)", "\\\\)").replaceAll("\\|", "\\\\|").replaceAll("\\{", "\\\\{").replaceAll("\\}", "\\\\}").replaceAll("\\[", "\\\\[").replaceAll("\\]", "\\\\]"), localObject);
      }
    }
    catch (IOException localIOException) {}catch (JSONException localJSONException)
    {
    }
  }
  
  /**
   * Builds an ordered form (a `LinkedHashMap` keeps insertion order) and sends it in the
   * background through `HttpTask` to the analytics URL. The uid and group come from shared prefs,
   * and the app id and version come from this class.
   */
  public final void logAction(final String action, final String value) {
      final Map localMap = new LinkedHashMap();
      // Prefs return -1 when no user is stored, so anonymous actions are sent with uid "-1"; the
      // same default applies to groupid below.
      localMap.put("uid", "" + new PrefsStore(SessionManager.getInstance(this).context).prefs.getInt("uid", -1));
      localMap.put("appid", this.appId);
      localMap.put("groupid", "" + new PrefsStore(SessionManager.getInstance(this).context).prefs.getInt("groupid", -1));
      
      localMap.put("appversion", getAppVersion());
      localMap.put("actionname", action);
      
      // A null or empty device id is replaced by "unknown" so the field is always present.
      String str = ((TelephonyManager)getSystemService("phone")).getDeviceId();
      
      if ((str == null) || (str.length() == 0)) {
          str = "unknown";
      }
      
      localMap.put("imei_code", str);
      // Model and release strings are URL-encoded here, while the other values are put in raw.
      localMap.put("mobile_version", URLEncoder.encode("" + Build.MODEL));
      localMap.put("system_version", URLEncoder.encode("" + Build.VERSION.RELEASE));
      
      // The `actionvalue` field is left out entirely when the value is null or empty.
      if (!TextUtils.isEmpty(value)) {
          localMap.put("actionvalue", value);
      }
      
      new HttpTask(ApiUrls.getAnalyticsUrl(), localMap, 2, new JsonResponseParser(21)).execute();
  }
  
  /**
   * Finishes every activity registered in `ActivityRegistry` and then empties the registry.
   */
  public final void finishAllActivities() {
      ActivityRegistry instance = ActivityRegistry.getInstance(getApplicationContext());
      
      for (Map.Entry localObject : (Set<Map.Entry>) instance.activityMap.entrySet()) {
          ((ActivityHolder)localObject.getValue()).activity.finish();
      }
      // Cleared only after the loop, because removing entries while iterating `entrySet` would
      // break the iterator.
      instance.activityMap.clear();
  }
  
  /**
   * Scans all running services and returns true only when one is both started and has exactly the
   * class name of `UpdateService`.
   */
  public final boolean isUpdateServiceRunning() {
      ActivityManager tempAppManager = (ActivityManager)getSystemService("activity");
      List<ActivityManager.RunningServiceInfo> localList = tempAppManager.getRunningServices(Integer.MAX_VALUE);
      
      for (ActivityManager.RunningServiceInfo localRunningServiceInfo : localList) {
          if ((localRunningServiceInfo.started) && (localRunningServiceInfo.service.getClassName().equals(UpdateService.class.getName())))
              return true;
      }
      return false;
  }
  
  /**
   * Any lookup failure is swallowed and gives "android_Vunknown"; success gives, for example,
   * "android_V2.1" for versionName "2.1".
   */
  public final String getAppVersion() {
      String str = "unknown";
      try {
          str = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      } catch (Exception localException) {
      }
      return "android_V" + str;
  }
  
  public final String getAppId() {
      return this.appId;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Set before any other step so that code run from this method, such as the permission request
    // below, can read `instance.appId`.
    instance = this;
    CommonUtils.getInstance();
    
    // One try block covers all properties: a missing key makes `get` return null, and `toString`
    // then throws. Every later step in the block is skipped and `AppConfig` keeps its defaults.
    try {
      Properties localProperties = new Properties();
      localProperties.load(getResources().openRawResource(R.raw.application));
      ApiUrls.setSiteUrl(localProperties.get("domain").toString());
      this.appId = localProperties.get("appid").toString();
      Logger.enabled(ValueParser.parseBoolean(localProperties.get("debug").toString()));
      AppConfig.getInstance().sign = ValueParser.parseBoolean(localProperties.get("sign").toString());
      
      AppConfig localAppConfig1 = AppConfig.getInstance();
      // Feature flags are joined by underscores; "postall_wxshare" turns on `postAll` and
      // `wxShare` and sets the other five to false. An empty string leaves all seven untouched.
      Object localObject = localProperties.get("settings").toString();
      
      if (!TextUtils.isEmpty((CharSequence)localObject)) {
        String[] arrayOfString2 = ((String)localObject).split("_");
        
        localAppConfig1.postAll = (arrayOfString2 != null ? Arrays.asList(arrayOfString2).contains("postall") : false);
        localAppConfig1.wxShare = (arrayOfString2 != null ? Arrays.asList(arrayOfString2).contains("wxshare") : false);
        localAppConfig1.focusAuto = (arrayOfString2 != null ? Arrays.asList(arrayOfString2).contains("focusauto") : false);
        localAppConfig1.mark = (arrayOfString2 != null ? Arrays.asList(arrayOfString2).contains("mark") : false);
        localAppConfig1.lbsUser = (arrayOfString2 != null ? Arrays.asList(arrayOfString2).contains("lbsuser") : false);
        localAppConfig1.forumInfo = (arrayOfString2 != null ? Arrays.asList(arrayOfString2).contains("foruminfo") : false);
        localAppConfig1.logoPic = (arrayOfString2 != null ? Arrays.asList(arrayOfString2).contains("logopic") : false);
      }
      
      // Must follow the flag parsing above, since it reads `wxShare`, which that parsing has just
      // set.
      if (AppConfig.getInstance().wxShare) {
        WeChatShare.register(this, localProperties.get("weixin").toString());
      }
      
      AppConfig localAppConfig2 = AppConfig.getInstance();
      // Expects two sizes joined by an underscore; "2048_4096" sets primary to 2048 and secondary
      // to 4096. A single value leaves both sizes unchanged.
      localObject = localProperties.get("uploadmaxsize").toString();
      
      if (!TextUtils.isEmpty((CharSequence)localObject)) {
        String[] arrayOfString3 = ((String)localObject).split("_");
        
        if ((arrayOfString3 != null) && (arrayOfString3.length > 1)) {
          localAppConfig2.primaryUploadMaxSize = ValueParser.parseLong(arrayOfString3[0]);
          localAppConfig2.secondaryUploadMaxSize = ValueParser.parseLong(arrayOfString3[1]);
        }
      }
    }
    catch (Exception localException) {}
    
    // Initialised before the permission request below, which runs through `HttpTask`.
    TaskContext.init(getApplicationContext());
    
    PermissionConfig localPermissionConfig = PermissionConfig.getInstance(this);
    
    // The bundled `permission.config` asset is used only when no local file could be loaded, and
    // it is written back with `saveToFile` so later starts find the file. A failure is logged and
    // the request below still runs.
    if (!localPermissionConfig.loadFromLocalFile()) {
      AssetManager localAssetManager = localPermissionConfig.context.getAssets();
      
      try {
        InputStream localInputStream = localAssetManager.open("permission.config");
        JSONObject localJSONObject = new JSONObject(new String(CommonUtils.readAllBytes(localInputStream)));
        localInputStream.close();
        localPermissionConfig.loadFromJson(localJSONObject);
        localPermissionConfig.saveToFile();
      } catch (Exception localException2) {
        Logger.errorWithThrowable("PermissionConfig", "initLocalConfig error", localException2);
      }
    }
    // Asks the server for the permission config, with `PermissionConfig` itself as the response
    // parser. A `createtime` of "0" is sent on every start, and any error while building the
    // request is logged rather than thrown.
    try
    {
      HashMap localHashMap = new HashMap();
      localHashMap.put("appid", instance.appId);
      localHashMap.put("appversion", localPermissionConfig.context.getPackageManager().getPackageInfo(localPermissionConfig.context.getPackageName(), 0).versionName);
      localHashMap.put("createtime", "0");
      HttpTask localHttpTask = new HttpTask(ApiUrls.getPermissionUrl(), localHashMap, 1, localPermissionConfig);
      PermissionConfigCallback localPermissionConfigCallback = new PermissionConfigCallback();
      localHttpTask.listeners.add(localPermissionConfigCallback);
      localHttpTask.execute();
    }
    catch (Exception localException3) {
      Logger.errorWithThrowable("PermissionConfig", "updatePerConfig error", localException3);
    }
    
    // Runs after the permission steps, so a failure there does not stop emoticon loading.
    loadEmoticons();
    
    // Disk-cache cleanup is started on its own thread only when the network checker reports a
    // connection at startup.
    if (NetworkChecker.getInstance(this).isAvailable()) {
      DiskImageCache localDiskImageCache = DiskImageCache.getInstance(getApplicationContext());
      new CacheCleanupThread(localDiskImageCache, 259200000L, null)
        .start();
    }
    
    DFService.start(this);
    
    // The location client is created and given the manager's listener only when the `lbsuser` flag
    // was set; otherwise `locationClient` is never assigned here.
    if (AppConfig.getInstance().lbsUser) {
      LocationManager localLocationManager = LocationManager.getInstance();
      localLocationManager.locationClient = new LocationClient(this);
      localLocationManager.locationClient.registerLocationListener(localLocationManager.locationListener);
    }
  }
}
