/*
 * Marker for where tt began; closing it applies the monospace typeface.
 */
package unnamed;

class TeletypeMarker {

  private TeletypeMarker() {
  }

  TeletypeMarker(byte b) {
    this();
  }
}
