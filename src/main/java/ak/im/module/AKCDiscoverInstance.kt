package ak.im.module

/**
 * A discovery server and where it is. The app knows the one it is set to, whose place is not known.
 */
class AKCDiscoverInstance(val key: String, val location: String?) {
    companion object {
        /** The discovery server searched with the key; none is known by its key here. */
        fun queryDiscoverInstanceBy(key: String?): AKCDiscoverInstance? = null
    }

    /** Where the discovery server stands (coordinates); not known here. */
    val geo: String? = null
}
