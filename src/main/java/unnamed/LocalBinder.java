package unnamed;

import android.os.Binder;

/**
 * DFService 绑定时返回的 Binder，不提供任何接口。
 */
public final class LocalBinder extends Binder {
}
