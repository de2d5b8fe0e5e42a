package events

/** The mine tab shows the user anew. */
class MineRefreshEvent
