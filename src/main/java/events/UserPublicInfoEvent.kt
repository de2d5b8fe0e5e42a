package events

/** The server's answer to a change of the user's public info; type 1 is the avatar, 0 the rest. */
class UserPublicInfoEvent(@JvmField val success: Boolean, info: String?, @JvmField val response: com.asim.protobuf.Akeychat.UserPublicSetResponse?) {
    @JvmField
    val type: Int = if (info == "avatar") 1 else 0
}
