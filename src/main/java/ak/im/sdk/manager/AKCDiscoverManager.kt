package ak.im.sdk.manager

/**
 * The discovery searches: the key of the last server searched.
 */
class AKCDiscoverManager private constructor() {
    fun getLastServerSearchKey(): String? = AppConfigManager.getInstance().server?.userInput

    companion object {
        private val instance = AKCDiscoverManager()

        fun getInstance(): AKCDiscoverManager = instance
    }
}
