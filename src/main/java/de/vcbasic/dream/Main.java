package de.vcbasic.dream;

import unnamed.BaseMidlet;
import unnamed.FrameTimer;
import unnamed.SplashScreen;

/**
 * The MIDlet of the app. It shows the splash screen and runs the frame loop.
 */
public final class Main extends BaseMidlet {
    /**
     * The running MIDlet.
     */
    public static Main instance;

    /**
     * The frame loop, while it runs.
     */
    private FrameTimer frameTimer;

    /**
     * Shows the splash screen on the first start, then starts the frame loop.
     */
    protected void startApp() {
        if (instance != this) {
            instance = this;
            this.setScreen(new SplashScreen(this.getMidletVersion()));
        }
        this.frameTimer = new FrameTimer();
        this.frameTimer.start();
    }

    /**
     * Stops the frame loop.
     */
    protected void pauseApp() {
        this.frameTimer.stop();
    }

    /**
     * Stops the frame loop.
     * @param unconditional Not used.
     */
    protected void destroyApp(final boolean unconditional) {
        this.frameTimer.stop();
    }
}
