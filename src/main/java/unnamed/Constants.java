package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The styles and the state that all screens share.
 */
public final class Constants {
    /**
     * The style of the scroll indicator: the track is its background, the thumb its colour.
     */
    public static Layout indicatorStyle = new Layout("indicator", 0,
            new Background(0xDDDDDD), null, 0, 0, 0x336699, Font.SIZE_SMALL, Font.STYLE_PLAIN);

    /**
     * The style of the command bar.
     */
    public static Layout commandStyle = new Layout("command", 0,
            new Background(0x223355), null, 2, 0, 0xFFFFFF, Font.SIZE_MEDIUM, Font.STYLE_BOLD);

    /**
     * The style of the title label of a screen.
     */
    public static Layout labelStyle = new Layout("label", 0x3,
            null, null, 2, 0, 0x223355, Font.SIZE_MEDIUM, Font.STYLE_BOLD);

    /**
     * The style of a command in the list of the command bar; its background marks the chosen one.
     */
    public static Layout defaultLayout = new Layout("default", 0,
            new Background(0x4466AA), null, 2, 0, 0xFFFFFF, Font.SIZE_MEDIUM, Font.STYLE_PLAIN);

    /**
     * The screen that is shown, or null.
     */
    public static Screen current;

    /**
     * @param screen A screen.
     * @return The title of the screen.
     */
    public static String titleOf(final Screen screen) {
        return screen.title;
    }
}
