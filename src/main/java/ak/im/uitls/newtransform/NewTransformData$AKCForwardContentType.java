package ak.im.uitls.newtransform;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum NewTransformData$AKCForwardContentType
{
    AKCForwardContentType_Message,
    AKCForwardContentType_Card,
    AKCForwardContentType_ExportFile,
    AKCForwardContentType_ExportMyText,
    AKCForwardContentType_ImportFile,
    AKCForwardContentType_ImportWeb;

    /**
     * Built once from values(), so it keeps declaration order; inserting or reordering constants
     * shifts every index and ordinal.
     */
    private static final EnumEntries<NewTransformData$AKCForwardContentType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<NewTransformData$AKCForwardContentType> getEntries() {
        return entries;
    }
}
