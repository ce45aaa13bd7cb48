package proto;

/** Picks a constructor; nothing is read from it. */
public final class Marker {

    /** Takes a lifecycle listener read off a dispatcher's list. */
    public static void consume(Object listener) {
    }
}
