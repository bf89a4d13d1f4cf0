package unnamed;

/**
 * Internal utility class for handling the main loop of the game.
 */
final class GameLoop implements Runnable {
	/**
	 * Creates a new instance.
	 * @param fTimer The underlying FrameTimer.
	 */
	GameLoop(final FrameTimer fTimer) {
		this.loop = fTimer;
	}

	/**
	 * Handles the main loop of the game.
	 */
	public final void run() {
		// The flag is checked once per frame, so a stop takes effect after the current frame
		// finishes.
		while (this.loop.running) {
			final long beforeTime = System.currentTimeMillis();

			this.loop.tick();
			FrameTimer.waitFrame();
			Display.current.serviceRepaints();

			// Sleeps only the rest of frameDelay. For example, frameDelay 50 with 30 ms of work
			// sleeps 20. Frames of 50 ms or more start the next one at once.
			final long timeDiff = System.currentTimeMillis() - beforeTime;
			if (timeDiff < this.loop.frameDelay) {
				try {
					Thread.sleep(this.loop.frameDelay - timeDiff);
				} catch (final Exception ex) {}
			}
		}
	}

	/**
	 * A reference to the underlying Frametimer.
	 */
	private final FrameTimer loop;
}
