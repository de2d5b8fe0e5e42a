package events

/** The result of the login: code 0 on success, else the server's code and description (sticky). */
class LoginResultEvent(val code: Int, val str: String?)
