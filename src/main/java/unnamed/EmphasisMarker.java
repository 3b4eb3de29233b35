package unnamed;

/**
 * HTML Markup，标注某些样式 used to convert HTML to Spanned
 * 
 */
class EmphasisMarker {

  /**
   * Marks where em or b opened; closing turns it into bold.
   */
  private EmphasisMarker() {

  }

  EmphasisMarker(byte b) {
    this();
  }

}
