package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loads the resources of the application.
 */
public final class ResourceLoader {
    /**
     * Loads an image.
     * @param path The resource path of the image.
     * @return The image, or null when it can't be read.
     */
    public static Image load(final String path) {
        try {
            return Image.createImage(path);
        } catch (final Exception e) {
            return null;
        }
    }
}
