/*
 * Holder for two string maps plus a title, a description and an enabled flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ConfigMap {
  public Map<String, String> settings;
  public Map<String, String> extra;
  public String title;
  public String desc;
  public boolean enabled;

  public ConfigMap() {
    // LinkedHashMap keeps the entries in the order they were put.
    settings = new LinkedHashMap();
    extra = new LinkedHashMap();

    new ArrayList();
  }
}
