package unnamed;

/**
 * Interface for handling screens of the app.
 */
public interface ScreenHost {
	int getLimit(int screens);

	void setScreen(Screen screen);

	void setDisplay(Display display);

	/**
	 * Screens are queried by int id here, while setScreen takes Screen objects.
	 */
	boolean isActive(int screenId);
}
