/*
 * ThreadItem that also carries a PollInfo draft. It is built by copying a ThreadItem's instance
 * fields through reflection, and setting the draft stamps it with this thread's tid.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class ThreadDetail extends ThreadItem {
    private PollInfo draft;

    public ThreadDetail() {
    }

    /**
     * If a field copy throws, the remaining fields keep their defaults and the error is dropped.
     * Maps and lists are copied by reference, so they are shared with the source item.
     */
    public ThreadDetail(ThreadItem item) {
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
        }

    }

    public final PollInfo getDraft() {
        return draft;
    }

    public final void setDraft(PollInfo draft) {
        this.draft = draft;
        if (null != draft) {
            // tid is read when the draft is set; a later setTid does not change the draft.
            this.draft.tid = this.tid;
        }

    }

}
