/*
 * Marker for where u began; closing it sets an UnderlineSpan.
 */
package unnamed;

class UnderlineMarker {

  private UnderlineMarker() {

  }

  UnderlineMarker(byte b) {
    this();
  }

}
