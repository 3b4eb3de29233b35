package unnamed;

/**
 * HTML Markup，标注某些样式 used to convert HTML to Spanned
 * 
 */
class LinkSpec {

  /**
   * Raw href and onclick of an a tag; onclick is parsed on close.
   */
  public LinkSpec(String href, String forumAlt) {
    this.href = href;
    this.onclick = forumAlt;
  }

  public String href;
  public String onclick;
}
