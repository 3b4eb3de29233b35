/*
 * Converts an HTML string into a styled Spanned by acting as the SAX content handler for the given
 * parser. toSpanned starts the parse and characters appends text with whitespace collapsed.
 * startElement drops a zero-length marker object at the current end of the output, and endElement
 * finds the newest marker of that kind, removes it and sets the real style span over the text
 * written in between. Block tags add paragraph breaks around their content, and img tags insert a
 * replacement character carrying a drawable from the image getter. After parsing, paragraph spans
 * are trimmed and reset before the builder is returned.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;

import org.ccil.cowan.tagsoup.Parser;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class HtmlSpannedBuilder implements ContentHandler {

	private String html;
	/**
	 * Shared output that every callback appends to and sets spans on; toSpanned returns this same
	 * builder.
	 */
	private SpannableStringBuilder output;
	/**
	 * May be null, in which case every image falls back to the placeholder icon.
	 */
	private HtmlImageGetter imageGetter;
	private XMLReader reader;

	public HtmlSpannedBuilder(String html, HtmlImageGetter imageGetter,
			Parser reader) {
		this.html = html;
		this.output = new SpannableStringBuilder();
		this.imageGetter = imageGetter;
		this.reader = reader;
	}

	/**
	 * Named colors as 24-bit RGB values with no alpha byte; endElement ORs in an opaque alpha
	 * before use. Keys are lowercase to match the lookup in parseColor.
	 */
	private static HashMap colorMap;

	static {
		HashMap colors = new HashMap<String, Integer>();
		colors.put("aqua", Integer.valueOf(65535));
		colors.put("black", Integer.valueOf(0));
		colors.put("blue", Integer.valueOf(255));
		colors.put("fuchsia", Integer.valueOf(16711935));
		colors.put("green", Integer.valueOf(32768));
		colors.put("grey", Integer.valueOf(8421504));
		colors.put("lime", Integer.valueOf(65280));
		colors.put("maroon", Integer.valueOf(8388608));
		colors.put("navy", Integer.valueOf(128));
		colors.put("olive", Integer.valueOf(8421376));
		colors.put("purple", Integer.valueOf(8388736));
		colors.put("red", Integer.valueOf(16711680));
		colors.put("silver", Integer.valueOf(12632256));
		colors.put("teal", Integer.valueOf(32896));
		colors.put("white", Integer.valueOf(16777215));
		colors.put("yellow", Integer.valueOf(16776960));
		colorMap = colors;
	}

	/**
	 * Resolves a font color: a known name in any case wins, otherwise the text is parsed as a
	 * number, and -1 means neither worked, which endElement treats as no color. For example "Red"
	 * gives 0xFF0000 and "#00ff00" gives 0x00FF00.
	 */
	private static int parseColor(String color) {
		Integer e = (Integer) colorMap.get(color.toLowerCase());
		return e != null ? e.intValue() : (color == null ? -1 : parseInt(
				color, -1));
	}

	/**
	 * Parses a signed decimal, octal (leading 0), hex (leading 0x or 0X) or '#'-prefixed hex
	 * integer, returning defaultVal when Integer.parseInt rejects the digits. j indexes the first
	 * digit and i holds the sign: "-0x1F" sets i=-1 and j=1, sees '0' then 'x', moves j to 3 and
	 * returns -31, while "010" is octal 8 and a lone "0" returns 0 before the prefix check reads
	 * past the end.
	 */
	private static int parseInt(String src, int defaultVal) {
		try {
			int i = 1;
			int j = 1;
			int k = src.length();
			int r = 10;
			char c = src.charAt(0);
			if (c == '-') {
				i = -1;
			} else {
				j = 0;
			}
			c = src.charAt(j);
			if (c == '0') {
				if (j == k - 1) {
					return 0;
				}
				c = src.charAt((j + 1));
				if (c == 'x' || c == 'X') {
					j += 2;
					r = 16;
				} else {
					j++;
					r = 8;
				}
			} else if (c == '#') {
				j++;
				r = 16;
			}
			return Integer.parseInt(src.substring(j), r) * i;
		} catch (NumberFormatException numberformatexception) {
			return defaultVal;
		}
	}

	/**
	 * Ensures the text ends in a blank line (two newlines) without stacking more: "abc" gains
	 * "\n\n", "abc\n" gains one "\n", "abc\n\n" is left alone, and an empty builder stays empty so
	 * output never starts with blank lines. Because a repeated call adds nothing, back-to-back p,
	 * div, blockquote and heading tags yield a single break.
	 */
	private static void appendParagraphBreak(SpannableStringBuilder b) {
		int len = b.length();
		if (len > 0 && b.charAt(len - 1) == '\n') {
			if (len >= 2 && b.charAt(len - 2) == '\n') {
				;
			} else
			b.append("\n");
		} else {
			if (len != 0)
				b.append("\n\n");
		}
	}

	/**
	 * Closes the most recent open marker of the given kind. Nothing is set when the element held
	 * no text. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later unstyled.
	 */
	private static void replaceLastSpan(SpannableStringBuilder b, Class kind,
			Object repl) {
		int end = b.length();
		Object[] obj = b.getSpans(0, b.length(), kind);
		int length = obj.length;
		Object obj1 = length != 0 ? obj[length - 1] : null;
		int a = b.getSpanStart(obj1);
		b.removeSpan(obj1);
		if (a != end)
			b.setSpan(repl, a, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Closes the newest heading marker and applies its size and bold to the text since it, minus
	 * trailing newlines. endElement appends the paragraph break first, so for "Title\n\n" from
	 * offset 0 the styled range shrinks from 0-7 to 0-5. The literal 33 is the value of
	 * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
	 */
	private static void closeHeading(SpannableStringBuilder b) {
		int start;
		int end;
		Object obj;
		start = b.length();
		Object[] spans = b.getSpans(0, b.length(), HeadingLevel.class);
		end = spans.length;
		obj = end != 0 ? spans[end - 1] : null;
		end = b.getSpanStart(obj);
		b.removeSpan(obj);
		while (start > end && b.charAt(start - 1) == '\n') {
			start--;
		}

		if (end != start) {
			b.setSpan(new RelativeSizeSpan(headingScales[((HeadingLevel) obj).level]), end,
					start, 33);
			b.setSpan(new StyleSpan(Typeface.BOLD), end, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return;
	}

	/**
	 * Relative sizes indexed by heading level 0 to 5, so h1 is 1.5 times the size and h6 is normal
	 * size.
	 */
	private static final float[] headingScales = new float[] { 1.5F, 1.4F,
			1.3F, 1.2F, 1.1F, 1.0F };

	/**
	 * Runs the whole conversion synchronously; parser I/O and SAX errors are rethrown unchecked,
	 * so a caller gets either the finished Spanned or an exception.
	 */
	public final Spanned toSpanned() {
		this.reader.setContentHandler(this);
		try {
			this.reader.parse(new InputSource(new StringReader(this.html)));
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (SAXException e) {
			throw new RuntimeException(e);
		}
		// Each paragraph span ending in two newlines is trimmed by one, so it leaves out the blank
		// line. It is then re-set with SPAN_PARAGRAPH, whose end must still fall right after a
		// newline. Spans left empty are removed.
		Object[] obj = output.getSpans(0, output.length(),
				ParagraphStyle.class);
		for (int i = 0; i < obj.length; i++) {
			int a = output.getSpanStart(obj[i]);
			int b = output.getSpanEnd(obj[i]);
			if (b - 2 >= 0 && output.charAt(b - 1) == '\n'
					&& output.charAt(b - 2) == '\n')
				b--;
			if (b == a)
				output.removeSpan(obj[i]);
			else
				this.output.setSpan(obj[i], a, b, Spanned.SPAN_PARAGRAPH);
		}

		return output;
	}

	/**
	 * Appends a text chunk, turning each space or newline into one space and dropping it when the
	 * previous character, in this chunk or at the end of the output, is already a space or
	 * newline, or when the output is still empty. For example "  a \n b" into empty output gives
	 * "a b". Looking back into the output lets collapsing work across SAX chunk boundaries; other
	 * whitespace such as tabs is kept as is.
	 */
	public final void characters(char ch[], int start, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			char c = ch[i + start];
			if (c == ' ' || c == '\n') {
				char pred;
				int len = sb.length();
				if (len == 0) {
					len = output.length();
					if (len == 0)
						pred = '\n';
					else
						pred = output.charAt(len - 1);
				} else {
					pred = sb.charAt(len - 1);
				}
				if (pred != ' ' && pred != '\n') {
				} else {
					continue;
				}
				c = ' ';
			}
			sb.append(c);
		}

		this.output.append(sb);
	}

	public final void endDocument() {
	}

	/**
	 * Closes the element opened in startElement: most tags pop their marker through
	 * replaceLastSpan, while font, a and headings do their own lookup because their marker carries
	 * data. Unknown tags are ignored.
	 */
	public final void endElement(String namespaceURI, String localName,
			String qName) {
		if (localName.equalsIgnoreCase("br")) {
			// br inserts its line break on close; startElement does nothing for it.
			this.output.append("\n");
		} else if (localName.equalsIgnoreCase("p")) {
			appendParagraphBreak(this.output);
		} else if (localName.equalsIgnoreCase("div")) {
			appendParagraphBreak(this.output);
		} else if (localName.equalsIgnoreCase("em")) {
			// em and b both close as a bold StyleSpan.
			replaceLastSpan(this.output, EmphasisMarker.class, new StyleSpan(Typeface.BOLD));
		} else if (localName.equalsIgnoreCase("b")) {
			replaceLastSpan(this.output, EmphasisMarker.class, new StyleSpan(Typeface.BOLD));
		} else if (localName.equalsIgnoreCase("strong")) {
			// strong, cite, dfn and i all close as an italic StyleSpan.
			replaceLastSpan(this.output, StrongMarker.class, new StyleSpan(Typeface.ITALIC));
		} else if (localName.equalsIgnoreCase("cite")) {
			replaceLastSpan(this.output, StrongMarker.class, new StyleSpan(Typeface.ITALIC));
		} else if (localName.equalsIgnoreCase("dfn")) {
			replaceLastSpan(this.output, StrongMarker.class, new StyleSpan(Typeface.ITALIC));
		} else if (localName.equalsIgnoreCase("i")) {
			replaceLastSpan(this.output, StrongMarker.class, new StyleSpan(Typeface.ITALIC));
		} else if (localName.equalsIgnoreCase("big")) {
			replaceLastSpan(this.output, BigMarker.class, new RelativeSizeSpan(
					1.25F));
		} else if (localName.equalsIgnoreCase("small")) {
			replaceLastSpan(this.output, SmallMarker.class,
					new RelativeSizeSpan(0.8F));
		} else if (localName.equalsIgnoreCase("font")) {
			SpannableStringBuilder b = this.output;
			int end = b.length();
			Object[] obj = b.getSpans(0, b.length(), FontSpec.class);
			int length = obj.length;
			Object obj2 = length != 0 ? obj[length - 1] : null;
			int start = b.getSpanStart(obj2);
			b.removeSpan(obj2);
			// Color and face are applied independently, so a font tag with only a face still gets
			// a TypefaceSpan.
			if (start != end) {
				FontSpec fs = (FontSpec) obj2;
				if (!TextUtils.isEmpty(fs.color)) {
					// A value beginning with @ names an Android system color resource;
					// getIdentifier returns 0 for unknown names, which are then skipped.
					if (fs.color.startsWith("@")) {
						Resources res = Resources.getSystem();
						int colorRes = res.getIdentifier(fs.color.substring(1),
								"color", "android");
						if (colorRes != 0) {
							ColorStateList csl = res.getColorStateList(colorRes);
							b.setSpan(new TextAppearanceSpan(null, 0, 0, csl,
									null), start, end, 33);
						}
					} else {
						int color = parseColor(fs.color);
						if (color != -1) {
							// Forces full alpha onto the 24-bit value, so red 0xFF0000 becomes
							// 0xFFFF0000.
							b.setSpan(new ForegroundColorSpan(0xff000000 | color),
									start, end, 33);
						}
					}
				}
				if (fs.face != null) {
					b.setSpan(new TypefaceSpan(fs.face), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		} else if (localName.equalsIgnoreCase("blockquote")) {
			// The break is added before the quote span is set, so the span covers the trailing
			// blank line, which toSpanned later trims by one newline.
			appendParagraphBreak(this.output);
			replaceLastSpan(this.output, QuoteMarker.class, new QuoteSpan());
		} else if (localName.equalsIgnoreCase("tt")) {
			replaceLastSpan(this.output, TeletypeMarker.class, new TypefaceSpan(
					"monospace"));
		} else if (localName.equalsIgnoreCase("a")) {
			SpannableStringBuilder b = this.output;
			int end = b.length();
			Object[] obj = b.getSpans(0, b.length(), LinkSpec.class);
			int length = obj.length;
			Object obj2 = length != 0 ? obj[length - 1] : null;
			int start = b.getSpanStart(obj2);
			b.removeSpan(obj2);
			if (start != end) {
				LinkSpec ls = (LinkSpec) obj2;
				// onclick loses its backslashes and is split on single quotes: f('12','news','x')
				// gives 7 parts, account 12, board "news", alt "x". It must yield at least 4 parts
				// with a number in the second, or the link is skipped. The span is set only when
				// href is also present.
				if (ls.onclick != null) {
					String onclick = ls.onclick;
					onclick = onclick.replaceAll("\\\\", "");
					try {
					String[] info_array = onclick.split("'");
					int account_id = Integer.valueOf(info_array[1]);
					String board_name = info_array[3];
					// Strips any href= text that ended up inside the board segment.
					board_name = board_name.replace("href=", "");
					// alt is read only when the split gives at least 7 parts; otherwise it is
					// empty.
					String alt = info_array.length >= 7 ? info_array[5] : "";

					LinkSpan span = new LinkSpan(account_id,
							board_name, alt);
					if (ls.href != null) {
						b.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					} catch (NumberFormatException e) {
					} catch (ArrayIndexOutOfBoundsException e) {
					}
				}
			}
		} else if (localName.equalsIgnoreCase("u")) {
			replaceLastSpan(this.output, UnderlineMarker.class,
					new UnderlineSpan());
		} else if (localName.equalsIgnoreCase("sup")) {
			replaceLastSpan(this.output, SuperscriptMarker.class,
					new SuperscriptSpan());
		} else if (localName.equalsIgnoreCase("sub")) {
			replaceLastSpan(this.output, SubscriptMarker.class,
					new SubscriptSpan());
		} else if (localName.length() == 2
				&& Character.toLowerCase(localName.charAt(0)) == 'h'
				&& localName.charAt(1) >= '1' && localName.charAt(1) <= '6') {
			// Break first so closeHeading sees and trims the trailing newlines.
			appendParagraphBreak(this.output);
			closeHeading(this.output);
		}
	}

	public final void endPrefixMapping(java.lang.String prefix) {
	}

	public final void ignorableWhitespace(char ch[], int start, int length) {
	}

	public final void processingInstruction(java.lang.String target,
			java.lang.String data) {
	}

	public final void setDocumentLocator(Locator locator) {
	}

	public final void skippedEntity(java.lang.String name) {
	}

	public final void startDocument() {
	}

	/**
	 * Records the start of an element, usually as a zero-length marker at the current output end;
	 * block tags first add a paragraph break so their content starts a new paragraph.
	 */
	public final void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {
		// br adds nothing on open; its newline is appended in endElement.
		if (localName.equalsIgnoreCase("br"))
			;
		else if (localName.equalsIgnoreCase("p")) {
			appendParagraphBreak(this.output);
		} else if (localName.equalsIgnoreCase("div")) {
			appendParagraphBreak(this.output);
		} else if (localName.equalsIgnoreCase("em")) {
			SpannableStringBuilder b = this.output;
			EmphasisMarker mk = new EmphasisMarker((byte) 0);
			int end = b.length();
			// With SPAN_MARK_MARK the zero-length marker keeps this offset as text is appended
			// after it, so its start records where the element began.
			b.setSpan(mk, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("b")) {
			SpannableStringBuilder b = this.output;
			EmphasisMarker mk = new EmphasisMarker((byte) 0);
			int end = b.length();
			b.setSpan(mk, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("strong")) {
			SpannableStringBuilder b = this.output;
			StrongMarker mk = new StrongMarker((byte) 0);
			int end = b.length();
			b.setSpan(mk, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("cite")) {
			SpannableStringBuilder b = this.output;
			StrongMarker mk = new StrongMarker((byte) 0);
			int end = b.length();
			b.setSpan(mk, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("dfn")) {
			SpannableStringBuilder b = this.output;
			StrongMarker mk = new StrongMarker((byte) 0);
			int end = b.length();
			b.setSpan(mk, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("i")) {
			SpannableStringBuilder b = this.output;
			StrongMarker mk = new StrongMarker((byte) 0);
			int end = b.length();
			b.setSpan(mk, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("big")) {
			SpannableStringBuilder b = this.output;
			BigMarker mk = new BigMarker((byte) 0);
			int end = b.length();
			b.setSpan(mk, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("small")) {
			SpannableStringBuilder b = this.output;
			SmallMarker mk = new SmallMarker((byte) 0);
			int end = b.length();
			b.setSpan(mk, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("font")) {
			SpannableStringBuilder b = this.output;
			// Attributes are captured now because endElement receives only the tag name.
			FontSpec fs = new FontSpec(atts.getValue("", "color"),
					atts.getValue("", "face"));
			int end = b.length();
			b.setSpan(fs, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("blockquote")) {
			appendParagraphBreak(this.output);
			SpannableStringBuilder b = this.output;
			QuoteMarker mk = new QuoteMarker((byte) 0);
			int end = b.length();
			b.setSpan(mk, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("tt")) {
			SpannableStringBuilder b = this.output;
			TeletypeMarker mk = new TeletypeMarker((byte) 0);
			int end = b.length();
			b.setSpan(mk, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("a")) {
			SpannableStringBuilder b = this.output;
			String href = atts.getValue("", "href");
			// The onclick value is stored as the LinkSpec's second field and parsed only when the
			// link closes.
			String forumAlt = atts.getValue("", "onclick");
			LinkSpec ls = new LinkSpec(href, forumAlt);
			int end = b.length();
			b.setSpan(ls, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("u")) {
			SpannableStringBuilder b = this.output;
			UnderlineMarker mk = new UnderlineMarker((byte) 0);
			int end = b.length();
			b.setSpan(mk, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("sup")) {
			SpannableStringBuilder b = this.output;
			SuperscriptMarker mk = new SuperscriptMarker((byte) 0);
			int end = b.length();
			b.setSpan(mk, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("sub")) {
			SpannableStringBuilder b = this.output;
			SubscriptMarker mk = new SubscriptMarker((byte) 0);
			int end = b.length();
			b.setSpan(mk, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.length() == 2
				&& Character.toLowerCase(localName.charAt(0)) == 'h'
				&& localName.charAt(1) >= '1' && localName.charAt(1) <= '6') {
			appendParagraphBreak(this.output);
			SpannableStringBuilder b = this.output;
			// Subtracting 49, the code of '1', maps h1 to h6 onto levels 0 to 5 for headingScales.
			HeadingLevel h = new HeadingLevel(localName.charAt(1) - 49);
			int end = b.length();
			b.setSpan(h, end, end, Spanned.SPAN_MARK_MARK);
		} else if (localName.equalsIgnoreCase("img")) {
			SpannableStringBuilder b = this.output;
			HtmlImageGetter ig = this.imageGetter;
			String class_att = atts.getValue("", "class");
			// Image kind handed to the getter: 1 for class scrollLoading, 2 for face, 3 for
			// quote_start or quote_end, 4 for remote and 0 otherwise. Kinds 1, 2 and 4 match only
			// when the class value keeps its backslash-quote wrapping as literal text.
			int is_scroll = 0;
			if ("\\'scrollLoading\\'".equals(class_att))
				is_scroll = 1;
			else if ("\\'face\\'".equals(class_att))
				is_scroll = 2;
			else if ("quote_start".equals(class_att)
					|| "quote_end".equals(class_att))
				is_scroll = 3;
			else if ("\\'remote\\'".equals(class_att))
				is_scroll = 4;

			String src_att = atts.getValue("", "src");
			String xsrc = atts.getValue("", "xsrc");
			String xwidth = atts.getValue("", "xwidth");
			String xheight = atts.getValue("", "xheight");
			String width = atts.getValue("", "width");
			String height = atts.getValue("", "height");
			ImageInfo info = new ImageInfo((byte) 0);
			info.id = atts.getValue("", "id");
			info.pid = atts.getValue("", "pid");
			// Backslash-quote pairs are stripped from the size and id attributes; height also
			// loses any slash.
			if (!TextUtils.isEmpty(xwidth))
				xwidth = xwidth.replaceAll("\\\\'", "");
			if (!TextUtils.isEmpty(xheight))
				xheight = xheight.replaceAll("\\\\'", "");
			if (!TextUtils.isEmpty(width))
				width = width.replace("\\'", "");
			if (!TextUtils.isEmpty(height))
				height = height.replace("\\'", "").replace("/", "");
			if (!TextUtils.isEmpty(info.id))
				info.id = info.id.replaceAll("\\\\'", "");
			if (!TextUtils.isEmpty(info.pid))
				info.pid = info.pid.replaceAll("\\\\'", "");
			Drawable d = null;
			// Kind-1 images take their address from xsrc instead of src.
			String real_src = is_scroll == 1 ? xsrc : src_att;
			if (ig != null && real_src != null) {
				// The getter receives the sizes as a JSON string; null attributes are left out,
				// since JSONObject.put with a null value removes the key.
				JSONObject param = new JSONObject();
				try {
					param.put("src", real_src);
					param.put("width", xwidth);
					param.put("height", xheight);
					param.put("rfwidth", width);
					param.put("rfheight", height);
				} catch (JSONException e) {
				}

				d = ig.createDrawable(is_scroll, param.toString());

			}
			// With no getter, no source or no drawable returned, a system icon with empty bounds
			// keeps the replacement character present but zero-sized.
			if (d == null) {
				d = Resources.getSystem().getDrawable(android.R.drawable.ic_delete);
				d.setBounds(0, 0, 0, 0);
			}
			int len = b.length();
			// The object replacement character is the single character that the image spans cover.
			b.append("\uFFFC");
			b.setSpan(new DrawableSpan(d), len, b.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Only kind-1 images are tappable, opening the viewer with this image's id and pid.
			if (is_scroll == 1) {
				b.setSpan(new ImageClickSpan(info), len, b.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		}
	}

	public final void startPrefixMapping(java.lang.String prefix,
			java.lang.String uri) {
	}
}
