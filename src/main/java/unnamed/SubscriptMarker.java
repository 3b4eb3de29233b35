/*
 * Marker for where sub began; closing it sets a SubscriptSpan.
 */
package unnamed;

class SubscriptMarker {

  private SubscriptMarker() {

  }

  SubscriptMarker(byte b) {
    this();
  }

}
