package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Writes and reads objects as a type tag followed by the value. It handles null, String, Integer,
 * Long, Boolean, and Vector and Hashtable of these.
 */
public final class Serializer {
    private static final byte NULL = 0;
    private static final byte STRING = 1;
    private static final byte INTEGER = 2;
    private static final byte LONG = 3;
    private static final byte BOOLEAN = 4;
    private static final byte VECTOR = 5;
    private static final byte HASHTABLE = 6;

    /**
     * Writes an object.
     * @param obj The object to write.
     * @param out The stream to write to.
     * @throws IOException when the object is of another type, or the stream fails.
     */
    public static void write(final Object obj, final DataOutputStream out) throws IOException {
        if (obj == null) {
            out.writeByte(NULL);
        } else if (obj instanceof String) {
            out.writeByte(STRING);
            out.writeUTF((String) obj);
        } else if (obj instanceof Integer) {
            out.writeByte(INTEGER);
            out.writeInt(((Integer) obj).intValue());
        } else if (obj instanceof Long) {
            out.writeByte(LONG);
            out.writeLong(((Long) obj).longValue());
        } else if (obj instanceof Boolean) {
            out.writeByte(BOOLEAN);
            out.writeBoolean(((Boolean) obj).booleanValue());
        } else if (obj instanceof Vector) {
            final Vector vector = (Vector) obj;
            out.writeByte(VECTOR);
            out.writeInt(vector.size());
            for (int i = 0; i < vector.size(); i++) {
                write(vector.elementAt(i), out);
            }
        } else if (obj instanceof Hashtable) {
            final Hashtable table = (Hashtable) obj;
            out.writeByte(HASHTABLE);
            out.writeInt(table.size());
            for (final Enumeration keys = table.keys(); keys.hasMoreElements();) {
                final Object key = keys.nextElement();
                write(key, out);
                write(table.get(key), out);
            }
        } else {
            throw new IOException("Cannot serialize " + obj.getClass().getName());
        }
    }

    /**
     * Reads an object that write has written.
     * @param in The stream to read from.
     * @return The object.
     * @throws IOException when the type tag is unknown, or the stream fails.
     */
    public static Object read(final DataInputStream in) throws IOException {
        final byte type = in.readByte();
        switch (type) {
            case NULL:
                return null;
            case STRING:
                return in.readUTF();
            case INTEGER:
                return new Integer(in.readInt());
            case LONG:
                return new Long(in.readLong());
            case BOOLEAN:
                return in.readBoolean() ? Boolean.TRUE : Boolean.FALSE;
            case VECTOR: {
                final int size = in.readInt();
                final Vector vector = new Vector(size);
                for (int i = 0; i < size; i++) {
                    vector.addElement(read(in));
                }
                return vector;
            }
            case HASHTABLE: {
                final int size = in.readInt();
                final Hashtable table = new Hashtable();
                for (int i = 0; i < size; i++) {
                    final Object key = read(in);
                    table.put(key, read(in));
                }
                return table;
            }
            default:
                throw new IOException("Unknown type " + type);
        }
    }
}
