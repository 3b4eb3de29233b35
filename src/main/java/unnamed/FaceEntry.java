package unnamed;

public final class FaceEntry {
    public String name;
    public String fileName;
}
