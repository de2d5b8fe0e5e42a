package ak.im.module;

/**
 * A bot; custom bots show a tag in their chats.
 */
public class AKBot {
    public boolean isCustom;
}
