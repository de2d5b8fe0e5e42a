package ak.im.module

import com.google.gson.annotations.SerializedName

/**
 * A chat session: its id, the one chatted with (a user's or a group's name, as the server names
 * the chat), its type ("single", "group", "feedback", ...), its name and its last message; how far
 * it is read and its unread count come with AKSessionBean.
 */
class AKSession(
    @field:SerializedName("session_id") val sessionId: String?,
    with: String,
    @field:SerializedName("chat_type") val chatType: String,
    val name: String
) : AKSessionBean(with) {
    @field:SerializedName("last_message")
    var lastMessage: ChatMessage? = null
}
