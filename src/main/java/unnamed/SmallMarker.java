/*
 * Marker for where small began; closing it applies 0.8 relative size.
 */
package unnamed;

class SmallMarker {

  private SmallMarker() {

  }

  SmallMarker(byte b) {
    this();
  }

}
