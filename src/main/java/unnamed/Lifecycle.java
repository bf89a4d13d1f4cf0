package unnamed;

/**
 * A part of the user interface that is told when it is shown and hidden.
 */
public interface Lifecycle {
    /**
     * Called when the part becomes visible.
     */
    void onShow();

    /**
     * Called when the part is no longer visible.
     */
    void onHide();
}
