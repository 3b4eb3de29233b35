/*
 * Pairs a thread type id with its name, as read by Forum.parseThreadTypes.
 */
package unnamed;

public final class ThreadType {
  public int typeId;
  public String typeName;
}
