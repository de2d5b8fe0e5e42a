// Stands in for me.jessyan:autosize (AndroidAutoSize, served on JitPack only): the screen keeps the
// system's density, so there is nothing to convert.
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSize {
    private AutoSize() {
    }

    public static void autoConvertDensityOfGlobal(Activity activity) {
    }
}
