package unnamed;

public final class ShareInfo {
    public String url;
    public String icon;
    public String name;
}
