package ak.im.module;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A "#topic#" named in a message.
 */
public class AKTopic {
    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");

    /** The first "#topic#" of the text, or null. */
    public static String findTopic(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = TOPIC.matcher(text);
        return m.find() ? m.group() : null;
    }
}
