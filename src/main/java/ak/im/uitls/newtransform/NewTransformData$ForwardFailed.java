package ak.im.uitls.newtransform;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum NewTransformData$ForwardFailed
{
    ForwardFailed_CanNotSent,
    ForwardFailed_FileErr;

    /**
     * Created once in declaration order; every getEntries call returns this same read-only list.
     */
    private static final EnumEntries<NewTransformData$ForwardFailed> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<NewTransformData$ForwardFailed> getEntries() {
        return entries;
    }
}
