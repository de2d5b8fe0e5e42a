package events

/** What the user typed to choose the server, once it is saved. */
class UserInputEvent(val input: String?)
