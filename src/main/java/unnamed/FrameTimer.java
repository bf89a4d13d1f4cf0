package unnamed;

/**
 * Runs the frame loop: each frame updates the screen that is shown.
 */
public final class FrameTimer {
    /**
     * Starts the frame loop on a thread of its own.
     */
    public void start() {
        this.running = true;
        new Thread(new GameLoop(this)).start();
    }

    /**
     * Stops the frame loop after the current frame.
     */
    public void stop() {
        this.running = false;
    }

    /**
     * Updates the screen that is shown, if any.
     */
    void tick() {
        final Screen screen = Constants.current;
        if (screen != null) {
            screen.update(System.currentTimeMillis(), Display.current);
        }
    }

    /**
     * Holds the loop while no Display is shown.
     */
    static void waitFrame() {
        while (Display.instance == null) {
            try {
                Thread.sleep(100);
            } catch (final InterruptedException e) {}
        }
    }

    /**
     * True while the loop is to go on.
     */
    volatile boolean running;

    /**
     * The time of a frame in milliseconds.
     */
    int frameDelay = 40;
}
