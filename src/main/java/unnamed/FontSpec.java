/*
 * Marker holding a font tag's color and face until the tag closes.
 */
package unnamed;

class FontSpec {
  
  public FontSpec(String color, String face) {
    this.color = color;
    this.face = face;
  }

  public String color;
  public String face;
}
