package contract

/**
 * Loads one type of the user's workflow list, a page at a time.
 */
interface ApprovalPresenter {
    /** Loads the first page again; with showDialog a progress dialog shows while it loads. */
    fun loadApprovals(showDialog: Boolean)

    /** Loads the page after the rows shown, unless the last page was reached. */
    fun loadNextPage()

    fun destroy()
}
