/*
 * Turns post markup into HTML fragments whose links and images call back through window.android
 * and load files from the app's assets. Most public methods run the same ordered pipeline.
 * escapeText normalises quotes, backslashes and newlines. convertUrlTags rewrites url elements
 * into script-driven anchors, and replaceAttachments swaps attachment ids for image tags. Quote
 * markers then become asset images, replaceFaces inserts emoticon images, and a final pass
 * backslash-escapes every single quote. The order matters because each pattern expects the
 * single-quoted, newline-free text produced by the steps before it. The remaining helpers extract
 * one quote, link or stripped text instead of building a full fragment.
 */
package unnamed;

import android.text.TextUtils;

import com.lanvelin.app.BFDApplication;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PostHtmlFormatter {

    /**
     * Matches self-closing img tags whose first attribute is a single-quoted src. Tags that start
     * with another attribute, like the attachment images built here, do not match.
     */
    private static final Pattern IMG_TAG = Pattern.compile("<img\\s*src=\\'.+?\\'\\s*/>");
    /**
     * The lazy .+? parts keep adjacent url elements as separate matches, and the numeric type is
     * captured. Double-quoted attributes match only after escapeText has turned them into single
     * quotes.
     */
    private static final Pattern URL_TAG = Pattern
                    .compile("<url\\s*type=\\'(\\d+)\\'\\s*href=\\'.+?\\'\\s*>.+?</url>");
    /**
     * Attachment ids may contain only ASCII letters and digits; any other id leaves its tag
     * untouched.
     */
    private static final Pattern ATTACH_TAG = Pattern.compile("<attach\\s*>[0-9a-zA-Z]+</attach>");
    /**
     * Matches a quote only when <br/> follows it directly, which escapeText produces from the
     * newline after the quote. The lazy .+? stops at the first </quote>.
     */
    private static final Pattern QUOTE_TAG = Pattern.compile("<quote>.+?</quote><br/>");

    /**
     * Pipeline for text that has no attachments. After faces are inserted, every <br/> is removed,
     * so the newlines in the input do not survive into the output.
     */
    public static String textToHtml(String textString) {
        // Must run before convertUrlTags, because URL_TAG recognises only <url, not <a.
        textString = textString.replaceAll("<a", "<url").replaceAll("</a>", "</url>");
        textString = escapeText(textString);

        textString = convertUrlTags(textString);

        textString = textString.replaceAll("<quote>",
                        "<img class='quote_start' src=\\\"file:///android_asset/quote_start.png\\\">")
                        .replaceAll("</quote>",
                                        "<img class='quote_end' src=\\\"file:///android_asset/quote_end.png\\\">")
                        .replaceAll("<blockquote>",
                                        "<img class='quote_start' src=\\\"file:///android_asset/quote_start.png\\\">")
                        .replaceAll("</blockquote>",
                                        "<img class='quote_end' src=\\\"file:///android_asset/quote_end.png\\\">");
        textString = replaceFaces(textString);
        textString = textString.replaceAll("<br/>", "");
        // Runs last so that quotes added by earlier steps are escaped too; for example
        // class='face' becomes class=\'face\'. In a replaceAll replacement a backslash escapes the
        // next character, so "\\\\'" inserts a single backslash before each quote.
        textString = textString.replaceAll("'", "\\\\'");
        Logger.info("PostToHtml", textString);

        return textString;
    }

    /**
     * For each attach tag, looks up its id on the post. Only image attachments are replaced; any
     * other attachment stays as a literal tag. The new img points src at a bundled placeholder and
     * keeps the real address in xSrc, along with its size, key and the post's display order. The
     * matcher scans the original string while textString is rewritten, so each step finds its tag
     * again with indexOf and replaces only the first copy. Repeated ids are therefore replaced one
     * at a time, in order.
     */
    private static String replaceAttachments(String textString, ThreadItem currentPost) {
        Matcher m = ATTACH_TAG.matcher(textString);
        while (m.find()) {
            String tag = m.group();
            String id = tag.replaceAll("<attach\\s*>", "").replaceAll("</attach>", "");
            Attachment attachment = currentPost.getAttachment(id);

            if (attachment != null && attachment.isImage) {
                String imgTag = "<img xWidth='"
                                + attachment.width
                                + "' xHeight='"
                                + attachment.height
                                + "' width='100%' pid='"
                                + currentPost.getDisplayOrder()
                                + "' id='"
                                + attachment.key
                                + "' "
                                + "class='scrollLoading' src='file:///android_asset/home_boarder.png' "
                                + "onClick=\\\"window.android.onImgClick('" + attachment.key
                                + "')\\\" "
                                + "xSrc='" + attachment.url + "' " + "/><br/>";

                // Make sure the image stands on its own line
                try {
                    // Reads the five characters that end just before the tag. Example: in
                    // "a<br/><attach>7</attach>" the tag starts at index 6, indices 1 to 5 spell
                    // "<br/>", and no extra break is added. With one to four characters before the
                    // tag a break is always added; with none, no break is added.
                    int index = textString.indexOf(tag);
                    if (index != -1) {
                        int prefixIndex = index - 1;
                        if (prefixIndex >= 0) {
                            if (prefixIndex - 4 >= 0) {
                                String prefixValue = "";
                                for (int i = 0; i < 5; i++) {
                                    prefixValue = textString.charAt(prefixIndex - i) + prefixValue;
                                }
                                if (!"<br/>".equalsIgnoreCase(prefixValue)) {
                                    imgTag = "<br/>" + imgTag;
                                }
                            }
                            else {
                                imgTag = "<br/>" + imgTag;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                try {
                    int index = textString.indexOf(tag);
                    if (index != -1) {
                        // Mirrors the prefix check on the five characters after the tag. If one to
                        // four characters follow, a break is always appended; at the very end of
                        // the string, nothing is appended. The template already ends in <br/>, so
                        // an appended break doubles it.
                        int suffixIndex = index + tag.length();
                        if (suffixIndex < textString.length()) {
                            if (suffixIndex + 4 < textString.length()) {
                                String suffixValue = "";
                                for (int i = 0; i < 5; i++) {
                                    suffixValue = suffixValue + textString.charAt(suffixIndex + i);
                                }
                                if (!"<br/>".equalsIgnoreCase(suffixValue)) {
                                    imgTag = imgTag + "<br/>";
                                }
                            }
                            else {
                                imgTag = imgTag + "<br/>";
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Pattern.quote makes the tag match literally. In the replacement string each \"
                // collapses to a plain double quote, so onClick ends up with ordinary double
                // quotes.
                textString = textString.replaceFirst(Pattern.quote(tag), imgTag);
            }
        }
        return textString;
    }

    /**
     * Full post body with attachments. Unlike textToHtml it keeps the <br/> breaks and does not
     * rename <a tags. The post message must be non-null, because escapeText passes null through
     * and convertUrlTags then builds a matcher on it.
     */
    public static String postToHtml(ThreadItem currentPost) {
        String textString = escapeText(currentPost.getMessage());
        textString = convertUrlTags(textString);
        textString = replaceAttachments(textString, currentPost);

        textString = textString.replaceAll("<quote>",
                        "<img class='quote_start' src=\\\"file:///android_asset/quote_start.png\\\">")
                        .replaceAll("</quote>",
                                        "<img class='quote_end' src=\\\"file:///android_asset/quote_end.png\\\">")
                        .replaceAll("<blockquote>",
                                        "<img class='quote_start' src=\\\"file:///android_asset/quote_start.png\\\">")
                        .replaceAll("</blockquote>",
                                        "<img class='quote_end' src=\\\"file:///android_asset/quote_end.png\\\">");
        textString = replaceFaces(textString);
        textString = textString.replaceAll("'", "\\\\'");
        Logger.info("PostToHtml", textString);
        return textString;
    }

    /**
     * Runs the same steps as textToHtml, except that the result is not logged.
     */
    public static String textToHtmlWithoutBreaks(String textString) {
        textString = textString.replaceAll("<a", "<url").replaceAll("</a>", "</url>");
        textString = escapeText(textString);
        textString = convertUrlTags(textString);

        textString = textString.replaceAll("<quote>",
                        "<img class='quote_start' src=\\\"file:///android_asset/quote_start.png\\\">")
                        .replaceAll("</quote>",
                                        "<img class='quote_end' src=\\\"file:///android_asset/quote_end.png\\\">")
                        .replaceAll("<blockquote>",
                                        "<img class='quote_start' src=\\\"file:///android_asset/quote_start.png\\\">")
                        .replaceAll("</blockquote>",
                                        "<img class='quote_end' src=\\\"file:///android_asset/quote_end.png\\\">");
        textString = replaceFaces(textString);
        textString = textString.replaceAll("<br/>", "");
        textString = textString.replaceAll("'", "\\\\'");

        return textString;
    }

    /**
     * Builds the body with quoted blocks removed and marks each img whose first attribute is src
     * with class='remote'. Quotes are dropped before faces are added, and the <br/> that follows
     * each quote is removed together with it.
     */
    public static String remoteImagesToHtml(ThreadItem currentPost) {
        String textString = escapeText(currentPost.getMessage());
        textString = convertUrlTags(textString);
        textString = replaceAttachments(textString, currentPost);
        textString = textString.replaceAll("<quote>.+?</quote><br/>", "");
        Matcher m = IMG_TAG.matcher(textString);

        while (m.find()) {
            String tag = m.group();
            // String.replace is literal and changes every copy of the tag at once. When the
            // matcher later meets a repeated copy, nothing is left to change, so no tag gets the
            // class twice.
            textString = textString.replace(tag, tag.replace("<img", "<img class='remote'"));
        }
        textString = replaceFaces(textString);
        textString = textString.replaceAll("'", "\\\\'");
        Logger.info("PostToHtml", textString);
        return textString;
    }


    /**
     * Removes only the markers and keeps the id text, for example <attach>ab12</attach> becomes
     * ab12.
     */
    public static String stripAttachTags(String textString) {
        textString = textString.replaceAll("<attach\\s*>", "").replaceAll("</attach>", "");
        return textString;
    }


    /**
     * Works on the post summary instead of the full message. The lookahead renames only a bare <a,
     * so tags such as <abbr keep their names.
     */
    public static String contentToHtml(ThreadItem currentPost) {
        String textString = escapeText(currentPost.getSummary());
        textString = textString.replaceAll("<a(?![a-zA-Z])", "<url").replaceAll("</a>", "</url>");
        textString = convertUrlTags(textString);
        textString = replaceAttachments(textString, currentPost);
        textString = textString.replaceAll("<quote>",
                        "<img class='quote_start' src=\\\"file:///android_asset/quote_start.png\\\">")
                        .replaceAll("</quote>",
                                        "<img class='quote_end' src=\\\"file:///android_asset/quote_end.png\\\">")
                        .replaceAll("<blockquote>",
                                        "<img class='quote_start' src=\\\"file:///android_asset/quote_start.png\\\">")
                        .replaceAll("</blockquote>",
                                        "<img class='quote_end' src=\\\"file:///android_asset/quote_end.png\\\">");
        textString = replaceFaces(textString);
        textString = textString.replaceAll("'", "\\\\'");
        Logger.info("PostToHtml", textString);

        return textString;
    }

    /**
     * Returns the raw markup of the first type-2 url element, such as <url type='2'
     * href='h'>Title</url>, or null if there is none. Links are not converted, so the result still
     * uses url tags.
     */
    public static String findUrlOfType(String textString) {
        textString = escapeText(textString);
        textString = textString.replaceAll("<a", "<url").replaceAll("</a>", "</url>");
        Matcher m = URL_TAG.matcher(textString);
        String urlText = null;
        while (m.find()) {
            String tag = m.group();
            int type = extractType(tag);
            if (type == 2) {
                urlText = tag;
                break;
            }
        }
        return urlText;
    }



    /**
     * Concatenates every quote that is followed by a break, with its markers turned into images.
     * It then trims five characters, which is the final <br/>. No quotes are found gives an empty
     * string. Single quotes are not escaped here.
     */
    public static String extractQuoteHtml(ThreadItem currentPost) {
        StringBuffer textBuffer = new StringBuffer();
        String postMessage = currentPost.getMessage();
        postMessage = escapeText(postMessage);

        Matcher m = QUOTE_TAG.matcher(postMessage);
        while (m.find()) {
            String tag = m.group();
            tag = tag
                            .replaceAll("<quote>",
                                            "<img class='quote_start' src=\\\"file:///android_asset/quote_start.png\\\">")
                            .replaceAll("</quote>",
                                            "<img class='quote_end' src=\\\"file:///android_asset/quote_end.png\\\">")
                            .replaceAll("<blockquote>",
                                            "<img class='quote_start' src=\\\"file:///android_asset/quote_start.png\\\">")
                            .replaceAll("</blockquote>",
                                            "<img class='quote_end' src=\\\"file:///android_asset/quote_end.png\\\">");
            textBuffer.append(tag);
        }
        if (textBuffer.length() > 5) {
            textBuffer.delete(textBuffer.length() - 5, textBuffer.length());
        }

        return textBuffer.toString();
    }


    /**
     * Like findUrlOfType, but returns only the link text; for example <url type='2'
     * href='h'>Title</url> gives Title. Returns null when there is no type-2 link.
     */
    public static String extractUrlText(String textString) {
        textString = escapeText(textString);
        textString = textString.replaceAll("<a", "<url").replaceAll("</a>", "</url>");
        Matcher m = URL_TAG.matcher(textString);
        String urlText = null;
        while (m.find()) {
            String tag = m.group();
            int type = extractType(tag);
            if (type == 2) {
                urlText = tag.replaceAll("<url\\s*type=\\'(\\d+)\\'\\s*href=\\'.+?\\'\\s*>", "")
                                .replace("</url>", "");
                break;
            }
        }
        return urlText;
    }

    /**
     * Returns the escaped message with each quote and the <br/> after it removed. Links, faces and
     * single quotes are left unconverted.
     */
    public static String stripQuotes(ThreadItem currentPost) {
        String postMessage = currentPost.getMessage();
        postMessage = escapeText(postMessage);
        postMessage = postMessage.replaceAll("<quote>.+?</quote><br/>", "");
        return postMessage;
    }

    /**
     * Escapes, converts links, turns quotes into images and escapes single quotes. There is no
     * attachment or face handling, and breaks are kept.
     */
    public static String formatHtml(String htmlText) {
        htmlText = escapeText(htmlText);
        htmlText = convertUrlTags(htmlText);
        htmlText = htmlText.replaceAll("<quote>",
                        "<img class='quote_start' src=\\\"file:///android_asset/quote_start.png\\\">")
                        .replaceAll("</quote>",
                                        "<img class='quote_end' src=\\\"file:///android_asset/quote_end.png\\\">")
                        .replaceAll("<blockquote>",
                                        "<img class='quote_start' src=\\\"file:///android_asset/quote_start.png\\\">")
                        .replaceAll("</blockquote>",
                                        "<img class='quote_end' src=\\\"file:///android_asset/quote_end.png\\\">");
        htmlText = htmlText.replaceAll("'", "\\\\'");
        return htmlText;
    }

    /**
     * Each emoticon key is used as a regular expression, so metacharacters in a key follow regex
     * rules. The map's iteration order decides which replacement runs first when keys overlap.
     */
    private static String replaceFaces(String textString) {
        final Map<String, FaceEntry> faceMap = BFDApplication.getEmoticonMap();
        for (Map.Entry<String, FaceEntry> entry : faceMap.entrySet()) {
            textString = textString.replaceAll(entry.getKey(), "<img class='face' src=\\\"file:///android_asset/"
                            + entry.getValue().resourceName + "\\\" />");
        }
        return textString;
    }

    /**
     * null is returned unchanged. Example: a\b, then a newline, then "c" becomes a\\b<br/>'c'. A
     * CRLF pair yields a single <br/> because \r is removed after \n is converted.
     */
    private static String escapeText(String text) {
        if (text != null) {
            // Double backslashes, turn newlines into <br/> and double quotes into single quotes
            text = text.replaceAll("\\\\", "\\\\\\\\");
            text = text.replaceAll("\n", "<br/>");
            text = text.replaceAll("\r", "");
            text = text.replaceAll("\"", "'");
        }
        return text;
    }

    /**
     * Converts url elements into anchors one match at a time. A type-2 tag stores its pid as
     * title, or "-1" when the tag has no pid. Types 0, 1, 2, 5 and 15 get href='#' plus an onClick
     * that calls window.android.href with the type, the href and, when title is set, the title.
     * Example: <url type='1' href='42'>Bob</url> becomes <a  href='#'
     * onClick="window.android.href('1','42')">Bob</a>.
     */
    private static String convertUrlTags(String textString) {
        Matcher m = URL_TAG.matcher(textString);
        String title = "";
        while (m.find()) {
            String tag = m.group();
            int type = extractType(tag);
            String urlText = tag.replaceAll("<url\\s*type=\\'(\\d+)\\'\\s*href=\\'.+?\\'\\s*>", "")
                            .replace("</url>", "");
            if (type == 2) {
                title = ("" + extractPid(tag));
            }

            switch (type) {
                case 0:
                case 1:
                case 2:
                case 5:
                case 15:
                    Matcher hrefMatcher = Pattern.compile("href=\\'.+?\\'").matcher(tag);
                    String href = null;
                    if (hrefMatcher.find()) {
                        // Strips the quotes and the attribute name, leaving only the address, for
                        // example href='42' gives 42.
                        href = hrefMatcher.group().replaceAll("'", "").replace("href=", "");
                    }
                    if (href != null) {
                        if (TextUtils.isEmpty(title)) {
                            tag = tag.replaceAll("href=\\'.+?\\'", "href='#' onClick=\\\"window.android.href('"
                                            + type + "','" + href + "')\\\"");
                        }
                        else {
                            tag = tag.replaceAll("href=\\'.+?\\'", "href='#' onClick=\\\"window.android.href('"
                                            + type + "','" + href + "','" + title + "')"
                                            + "\\\"");
                        }
                    }
            }
            // Runs for every type, so a type outside the switch becomes a plain anchor that keeps
            // its original href.
            tag = tag.replaceAll("type=\\'(\\d+)\\'", "").replaceAll("<url", "<a")
                            .replaceAll("</url>", "</a>");

            if (type == 15) {// 媒体
                // For media links the visible text is replaced by a bundled icon image.
                tag = tag.replace(urlText, "<img src='file:///android_asset/ic_media.png'>");
            }
            // The pattern finds the first url element still in the text. That is the current
            // match, because every earlier one has already been renamed to <a.
            textString = textString.replaceFirst("<url\\s*type=\\'(\\d+)\\'\\s*href=\\'.+?\\'\\s*>.+?</url>", tag);
        }
        return textString;
    }

    /**
     * Returns the digits of the first pid='n' attribute. It returns -1 when the attribute is
     * absent or the number does not fit in an int.
     */
    private static int extractPid(String tag) {
        int result = -1;
        Matcher mtitle = Pattern.compile("pid=\\'(\\d+)\\'").matcher(tag);
        if (mtitle.find()) {
            String value = mtitle.group().replaceAll("'", "").replace("pid=", "");
            try {
                result = Integer.valueOf(value);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Returns the number in the first type='n' attribute. It falls back to 0 when the attribute is
     * absent or the number overflows an int.
     */
    private static int extractType(String tag) {
        int result = 0;
        Matcher mtitle = Pattern.compile("type=\\'(\\d+)\\'").matcher(tag);
        if (mtitle.find()) {
            String value = mtitle.group().replaceAll("'", "").replace("type=", "");
            try {
                result = Integer.valueOf(value);
            } catch (Exception e) {
            }
        }
        return result;
    }


}
