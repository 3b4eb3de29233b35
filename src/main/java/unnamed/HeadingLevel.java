package unnamed;

/**
 * HTML Markup，标注某些样式 used to convert HTML to Spanned
 * 
 */
class HeadingLevel {
  /**
   * Level 0 for h1 up to 5 for h6, indexing headingScales.
   */
  public HeadingLevel(int level) {
    this.level = level;
  }

  int level;
}
