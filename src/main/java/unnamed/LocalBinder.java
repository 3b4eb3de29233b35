package unnamed;

import android.os.Binder;

/**
 * The Binder returned when DFService is bound; it offers no interface.
 */
public final class LocalBinder extends Binder {
}
