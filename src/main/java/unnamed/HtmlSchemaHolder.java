/*
 * Shares one TagSoup HTML schema instance, built when the class loads.
 */
package unnamed;

import org.ccil.cowan.tagsoup.HTMLSchema;

public final class HtmlSchemaHolder
{
  private static final HTMLSchema SCHEMA = new HTMLSchema();

  public static HTMLSchema getSchema()
  {
    return SCHEMA;
  }
}
