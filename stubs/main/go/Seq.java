package go;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the gomobile bindings' runtime class (go.Seq). Only the members the BrileRa files
 * call: it keeps the reference count of each Go object a Java proxy stands for. The native core it
 * would load is stood in for by the Robolectric shadows in stubs/shadows.
 */
public class Seq {
    public interface Proxy {
        int incRefnum();
    }

    private static final Map<Integer, Integer> refs = new HashMap<>();

    private Seq() {
    }

    /** Loads the runtime; there is no native library to load here. */
    public static void touch() {
    }

    /** A reference to the Go object is handed across: one more holder. */
    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        refs.merge(refnum, 1, Integer::sum);
    }

    /** A Java proxy now stands for the Go object. */
    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        refs.merge(refnum, 1, Integer::sum);
    }
}
