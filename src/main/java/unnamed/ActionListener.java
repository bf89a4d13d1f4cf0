package unnamed;

/**
 * Receives the commands that are used on a screen.
 */
public interface ActionListener {
    /**
     * Called when a command is used.
     * @param button The button that was used.
     * @param screen The screen that this button belongs to.
     */
    void onAction(Button button, Screen screen);
}
