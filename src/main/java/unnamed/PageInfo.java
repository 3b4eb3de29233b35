/*
 * Holds a page number and a page size, both starting at zero.
 */
package unnamed;

public final class PageInfo {
    public int page = 0;
    public int pageSize = 0;

    public PageInfo() {
    }
}
