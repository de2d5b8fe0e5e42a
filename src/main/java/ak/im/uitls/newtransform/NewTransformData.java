/*
 * Two enums name the kinds of content a forward can carry and the two ways a forward can fail;
 * each keeps a list of its constants in declaration order, returned by its getEntries().
 */
package ak.im.uitls.newtransform;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public class NewTransformData {
    public enum AKCForwardContentType
    {
        AKCForwardContentType_Message,
        AKCForwardContentType_Card,
        AKCForwardContentType_ExportFile,
        AKCForwardContentType_ExportMyText,
        AKCForwardContentType_ImportFile,
        AKCForwardContentType_ImportWeb;

        /**
         * Built once from values(), so every getEntries() call returns this same list rather than
         * a fresh array copy.
         */
        private static final EnumEntries<AKCForwardContentType> entries = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries<AKCForwardContentType> getEntries() {
            return entries;
        }
    }

    public enum ForwardFailed
    {
        ForwardFailed_CanNotSent,
        ForwardFailed_FileErr;

        private static final EnumEntries<ForwardFailed> entries = EnumEntriesKt.enumEntries(values());

        @NotNull
        public static EnumEntries<ForwardFailed> getEntries() {
            return entries;
        }
    }
}
