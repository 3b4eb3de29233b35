package unnamed;

/**
 * HTML Markup，标注某些样式 used to convert HTML to Spanned
 * 
 */
final class ImageInfo {

	/**
	 * Image id and pid, with backslash-quote pairs stripped; either may be null.
	 */
	private ImageInfo() {

	}

	ImageInfo(byte b) {
		this();
	}

	String id;
	String pid;

}
