package info.garrotra.util;

/** Debug switches. */
public class Debug {

    public static boolean DEBUG_ENABLED = false;
}
