package unnamed;

public final class ShareInfo {
    public String updatedAt;
    public String icon;
    public String name;
}
