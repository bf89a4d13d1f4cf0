package unnamed;

/**
 * A screen that a menu screen can open.
 */
public interface Page {
}
