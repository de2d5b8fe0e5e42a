package ak.smack;

import com.asim.protobuf.Akeychat;

import ak.im.utils.Log;

/**
 * Reads the result part of an IQ answer.
 */
public final class IqResponseHelper {
    private IqResponseHelper() {
    }

    /** The answer when its result says success (code 0), else null. */
    public static <T> T dealIqResponseParam(Akeychat.IQResult result, T response) {
        if (result == null || result.getCode() != 0) {
            Log.w("IqResponseHelper", "iq failed: " + (result == null ? "no result" : result.getDescription()));
            return null;
        }
        return response;
    }
}
