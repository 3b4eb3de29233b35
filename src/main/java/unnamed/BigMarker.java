package unnamed;

/**
 * HTML Markup，标注某些样式 used to convert HTML to Spanned
 * 
 */
class BigMarker {

  /**
   * Marks where big opened; closing turns it into RelativeSizeSpan 1.25.
   */
  private BigMarker() {

  }

  BigMarker(byte b) {
    this();
  }

}
