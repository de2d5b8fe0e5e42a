package events

/** The account's info was refreshed. */
class AccountRefreshEvent
