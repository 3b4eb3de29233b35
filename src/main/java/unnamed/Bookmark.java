/*
 * Plain holder pairing a name with a value and a required flag.
 */
package unnamed;

public final class Bookmark {
  public String name;
  public String value;
  public boolean required;
}
