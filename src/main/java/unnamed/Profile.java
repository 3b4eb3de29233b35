/*
 * Holder for content, title and author strings with a count.
 */
package unnamed;

public final class Profile {
    public String content;
    public String title;
    public String author;
    public int count;
}
