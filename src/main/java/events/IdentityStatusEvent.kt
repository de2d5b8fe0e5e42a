package events

/** The account's identification status changed (UserManager.getIdentityStatus). */
class IdentityStatusEvent
