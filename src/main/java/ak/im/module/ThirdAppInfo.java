package ak.im.module;

/**
 * An outside app that shares into this one: its key and name.
 */
public class ThirdAppInfo {
    public final String appKey;
    public final String name;

    public ThirdAppInfo(String appKey, String name) {
        this.appKey = appKey;
        this.name = name;
    }

    @Override
    public String toString() {
        return name + "(" + appKey + ")";
    }
}
