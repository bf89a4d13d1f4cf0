package unnamed;

/**
 * A cache of the record storage. The storage holds none yet.
 */
public final class Cache {
}
