package unnamed;

/**
 * The base of all screens.
 */
public abstract class Base {
    /**
     * True while the Display shows this screen.
     */
    protected boolean shown;

    /**
     * Repaints the Display that is shown, if any.
     */
    public static void repaintAll() {
        final Display shownDisplay = Display.instance;
        if (shownDisplay != null) {
            shownDisplay.repaint();
        }
    }
}
