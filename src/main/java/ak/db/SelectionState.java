package ak.db;

import java.util.HashSet;
import java.util.Set;

/**
 * The items selected across screens; cleared when the server changes.
 */
public final class SelectionState {
    private static final Set<String> selected = new HashSet<>();

    private SelectionState() {
    }

    public static void destroy() {
        selected.clear();
    }
}
