/*
 * Marker for where sup began; closing it sets a SuperscriptSpan.
 */
package unnamed;

class SuperscriptMarker {

  private SuperscriptMarker() {

  }

  SuperscriptMarker(byte b) {
    this();
  }

}
