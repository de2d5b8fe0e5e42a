package events

/** A notice arrived. */
class RefreshNoticeEvent
