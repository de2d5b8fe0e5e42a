package ak.smack;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 for binary payloads carried as XML text.
 */
public final class XmlBase64 {
    private XmlBase64() {
    }

    public static final class Base64Coder {
        private Base64Coder() {
        }

        /** The bytes of a base64 text; line breaks and spaces in it are skipped. */
        public static byte[] decode(String text) {
            return text == null ? new byte[0] : Base64.getMimeDecoder().decode(text.getBytes(StandardCharsets.US_ASCII));
        }

        public static String encodeBytes(byte[] bytes) {
            return Base64.getEncoder().encodeToString(bytes);
        }
    }
}
