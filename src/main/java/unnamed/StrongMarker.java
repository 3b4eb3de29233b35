/*
 * Marker for strong, cite, dfn and i; each closes as italic.
 */
package unnamed;

class StrongMarker {

  private StrongMarker() {

  }

  StrongMarker(byte b) {
    this();
  }
}
