package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class PostDetail extends ThreadItem {
    private ActivityInfo detail;

    public PostDetail() {
    }

    /**
     * Copies every instance field declared in ThreadItem through reflection. If any
     * field fails, the fields after it stay at their defaults and only a log line is written.
     */
    public PostDetail(ThreadItem item) {
        Field[] fields = ThreadItem.class.getDeclaredFields();

        try {
            Field[] fieldsArray = fields;
            int len = fields.length;

            for (int i = 0; i < len; ++i) {
                Field f = fieldsArray[i];
                // Static fields (the attachment pattern) belong to the class, not to the item.
                if (Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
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
