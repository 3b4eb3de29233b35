/*
 * Zero-length marker recording where a blockquote opened, replaced by a QuoteSpan on close.
 */
package unnamed;

class QuoteMarker {

  private QuoteMarker() {
  }

  QuoteMarker(byte b) {
    this();
  }
}
