package events

/** A chat's info was refreshed. */
class ChatRefreshEvent
