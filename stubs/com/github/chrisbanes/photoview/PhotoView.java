// Stand-in for com.github.chrisbanes:PhotoView (not served by the registry): an image view that
// shows its whole image centred in its bounds. The library's pinch and double-tap zoom are left out.
package com.github.chrisbanes.photoview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
