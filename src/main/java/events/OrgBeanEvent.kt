package events

/** A department changed; status STATUS_MINE when it is the user's own. */
class OrgBeanEvent(@JvmField val bean: ak.im.module.OrganizationBean?, @JvmField val status: Int) {
    companion object {
        const val STATUS_MINE = 1
    }
}
