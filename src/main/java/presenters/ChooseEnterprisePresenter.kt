package presenters

/**
 * Finds and chooses the server for the server-choice screen.
 */
interface ChooseEnterprisePresenter {
    fun init()

    /** Queries the server that a scanned code names. */
    fun loadServer(scanResult: String)

    /** Queries the server of the id; throws IllegalArgumentException when the query can't be made. */
    fun queryEnterprise(id: String, fromScan: Boolean)

    fun getTrailServerSpannableString(): CharSequence

    /** Makes the found server the current one; with save, the login config is saved too. */
    fun chooseEnterprise(save: Boolean)

    fun chooseEnterpriseAgain()
}
