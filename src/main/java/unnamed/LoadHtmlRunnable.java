/*
 * Renders the current post to HTML and pushes it into the web view by calling the page's
 * addHtmlElement function through a javascript: URL.
 */
package unnamed;

import com.lanvelin.app.PostDetailWebActivity;

public final class LoadHtmlRunnable implements Runnable {
    private PostDetailWebActivity activity;

    public LoadHtmlRunnable(PostDetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.webView.loadUrl("javascript:addHtmlElement(" + toJsStringLiteral(PostHtmlFormatter.postToHtml(this.activity.post)) + ")");
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 16);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>' || c == '&'
                    || c == '\u2028' || c == '\u2029' || c == 0x7f) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('\'');
        return sb.toString();
    }
}
