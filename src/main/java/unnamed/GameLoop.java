package unnamed;

/**
 * Internal utility class for handling the main loop of the game.
 */
final class GameLoop implements Runnable {
	/**
	 * Creates a new instance.
	 * @param frameTimer The underlying FrameTimer.
	 */
	GameLoop(final FrameTimer frameTimer) {
		this.timer = frameTimer;
	}

	/**
	 * Handles the main loop of the game.
	 */
	public final void run() {
		// The flag is checked once per frame, so a stop takes effect after the current frame
		// finishes.
		while (this.timer.running) {
			final long beforeTime = System.currentTimeMillis();

			this.timer.tick();
			FrameTimer.waitFrame();
			Display.current.serviceRepaints();

			// Sleeps only the rest of frameDelay. For example, frameDelay 50 with 30 ms of work
			// sleeps 20. Frames of 50 ms or more start the next one at once.
			final long timeDiff = System.currentTimeMillis() - beforeTime;
			if (timeDiff < this.timer.frameDelay) {
				try {
					Thread.sleep(this.timer.frameDelay - timeDiff);
				} catch (final Exception ex) {}
			}
		}
	}

	/**
	 * A reference to the underlying FrameTimer.
	 */
	private final FrameTimer timer;
}
