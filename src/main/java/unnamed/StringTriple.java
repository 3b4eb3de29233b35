/*
 * Holder of three strings set at construction; the fields stay public and mutable.
 */
package unnamed;

public final class StringTriple {
  public String first, second, third;

  public StringTriple(String f, String s, String t) {
    first = f;
    third = t;
    second = s;
  }
}
