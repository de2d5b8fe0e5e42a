package events

/** The app's theme mode (day/night) was changed. */
class AppThemeModeEvent
