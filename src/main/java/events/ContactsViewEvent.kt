package events

/** Whether the address book is shown changed. */
class ContactsViewEvent
