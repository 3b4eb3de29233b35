/*
 * Result holder for a post: status and error fields, author display data and an item list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PostInfo {
    public String info;
    public String message;
    public int errorCode;
    public boolean isReply;
    public boolean isSuccess;
    public String name;
    public String time;
    public String url;
    public String avatar;
    public List items = new ArrayList();
}
