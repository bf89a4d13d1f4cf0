package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image. Its size is the size of the image.
 */
public class ImageItem extends Item {
    /**
     * Creates a new image item.
     * @param label   Not used.
     * @param image   The image, or null for an empty item.
     * @param layout  Not used.
     * @param altText Not used.
     * @param style   The style of the item.
     */
    public ImageItem(final String label, final Image image, final int layout, final String altText, final Layout style) {
        super(style);
        this.image = image;
    }

    protected void layout(final int firstLineWidth, final int availWidth, final int availHeight) {
        this.width = this.image == null ? 0 : this.image.getWidth();
        this.height = this.image == null ? 0 : this.image.getHeight();
    }

    public void paintRange(final int x, final int y, final int leftBorder, final int rightBorder, final Graphics g) {
        if (this.image != null) {
            g.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The image, or null.
     */
    private final Image image;
}
