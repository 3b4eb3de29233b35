package unnamed;

import java.lang.reflect.Field;

public final class PostDetail extends ThreadItem {
    private ActivityInfo detail;

    public PostDetail() {
    }

    /**
     * Copies every field declared in ThreadItem, static ones included, through reflection. If any
     * field fails, the fields after it stay at their defaults and only a log line is written.
     */
    public PostDetail(ThreadItem item) {
        Field[] fields = ThreadItem.class.getDeclaredFields();

        try {
            Field[] fieldsArray = fields;
            int len = fields.length;

            for (int i = 0; i < len; ++i) {
                Field f = fieldsArray[i];
                f.setAccessible(true);
                f.set(this, f.get(item));
            }
        } catch (Exception e) {
            Logger.info("PostActivity", "copy post fields fail");
        }

    }

    public final ActivityInfo getDetail() {
        return detail;
    }

    public final void setDetail(ActivityInfo detail) {
        this.detail = detail;
    }
}
