package unnamed;

import de.vcbasic.dream.Main;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * Screen showing the app version and the developer logo.
 */
public final class SplashScreen extends Form implements ActionListener {
	/**
	 * The button which opens the info screen.
	 */
	private Button button = new Button(Texts.get(73), Command.BACK, 10);

	/**
	 * Creates a new instance of the SplashScreen, which can be used
	 * to open the info screen.
	 * @param appVersion The version to show, or null to show none.
	 */
	public SplashScreen(String appVersion) {
		super(Texts.get(7), Layout.splashFormStyle);

		this.append(Texts.get(0), Layout.headingStyle);
		// With a null version, no version line is added and the rest of the layout is unchanged.
		if (appVersion != null) {
			this.append("Version: " + appVersion, Layout.textStyle);
		}
		this.append("Developer", Layout.captionStyle);

		// The path is absolute, so the logo is read from the root of the application resources.
		final Image img = ResourceLoader.load("/vcbLogo.png");
		// The image item has no label, and the form adds no style for it.
		this.append(new ImageItem(null, img, 0, null, Layout.imageStyle), null);

		this.append(Texts.get(1), Layout.textStyle);

		this.addCommand(this.button);
		this.setListener(this);
	}

	/**
	 * Opens the info screen when the button is used.
	 * @param button The button that was used.
	 * @param screen The screen that this button belongs to.
	 */
	public final void onAction(final Button button, final Screen screen) {
		// Reacts only to this screen's own button.
		if (screen == this) {
			if (button == this.button) {
				// Each press builds a new InfoScreen instead of reusing one.
				Display.get(Main.instance).setScreen(new InfoScreen());
			}
		}
	}
}
