package unnamed;

/**
 * Callbacks for a panel being shown or hidden.
 */
public interface PanelVisibilityListener {
    void onShow();
    void onHide();
}
