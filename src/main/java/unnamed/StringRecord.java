/*
 * Mutable holder of three strings, all null until set.
 */
package unnamed;

public final class StringRecord {
  public String first;
  public String second;
  public String third;
}
