package ak.im.module;

/**
 * The load state of a department's members in the tree: 0 load on click, 1 loading, 2 done.
 */
public class AddressLoadStatus {
    private final String id;
    private final int status;
    private final int level;

    public AddressLoadStatus(String id, int status, int level) {
        this.id = id;
        this.status = status;
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public int getLevel() {
        return level;
    }
}
