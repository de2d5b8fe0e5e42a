/*
 * Tests the preview screen for picked images and videos, which gets its paths in string-list
 * extras and lets the user uncheck items while paging. Tapping Send finishes the screen with a
 * result listing the checked images and the videos. Pressing Back instead posts the current
 * choices as a `SelectedPhotosEvent`. The test images are real 3000 by 2000 JPEG files in a
 * temporary folder, and the returned files' sizes are checked by decoding them.
 */
package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ak.im.module.PhotoModel;
import app.im.R;
import app.start.AppTest;
import app.start.StartApp;
import event.SelectedPhotosEvent;

import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes bitmaps encode and decode real pixels, which the JPEG writing and the
 * 1280 width check depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectPreviewActivityTest extends AppTest {
    /**
     * A fresh folder for each test, removed afterwards, holds the picked files.
     */
    @Rule
    public TemporaryFolder gallery = new TemporaryFolder();

    /**
     * Paths of the picked files, set by `open` or by a test that builds its own intent, and
     * compared with the paths the screen returns.
     */
    private String a, b, c, video, videoThumb;

    private String picture(String name) throws IOException {
        File file = gallery.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Blank 3000 by 2000 pixels saved as a JPEG at quality 95, large enough that the
            // screen's compression must scale them down.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    /** Three picked images and one video, as the chat screen's picking hands them over. */
    private ImageSelectPreviewActivity open(boolean original, String purpose) throws IOException {
        a = picture("a.jpg");
        b = picture("b.jpg");
        c = picture("c.jpg");
        // The video thumbnail is a picture too and also goes into "photodata" below, so the screen
        // pages over four items, not three.
        videoThumb = picture("v_thumb.jpg");
        video = gallery.newFile("v.mp4").getAbsolutePath();
        // "is_original" and "purpose" are the two extras the tests vary; a null purpose means a
        // plain send.
        Intent intent = new Intent().setClassName("app.im", ImageSelectPreviewActivity.class.getName())
                .putStringArrayListExtra("photodata", new ArrayList<>(Arrays.asList(a, b, c, videoThumb)))
                .putStringArrayListExtra("videodata", new ArrayList<>(List.of(video)))
                .putStringArrayListExtra("videothumbdata", new ArrayList<>(List.of(videoThumb)))
                .putExtra("is_original", original)
                .putExtra("purpose", purpose);
        return (ImageSelectPreviewActivity) StartApp.land(intent);
    }

    /** Pages to the second image and unchecks it. */
    private void uncheckSecond(ImageSelectPreviewActivity screen) {
        ((ViewPager) screen.findViewById(R.id.viewpager_image_seleted)).setCurrentItem(1);
        // The title counts pages from one, over all four picked items.
        assertEquals("2/4", ((TextView) screen.findViewById(R.id.tv_title_back)).getText().toString());
        screen.findViewById(R.id.selectedIV).performClick();
    }

    private Intent send(ImageSelectPreviewActivity screen) {
        screen.findViewById(R.id.sendBtn).performClick();
        // The result is set before the screen finishes, so it is read only once finishing is seen,
        // and it must be `RESULT_OK`.
        StartApp.waitFor(screen::isFinishing);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return shadow.getResultIntent();
    }

    @Test
    public void sendingReturnsTheCheckedImagesCompressedAndTheVideo() throws IOException {
        ImageSelectPreviewActivity screen = open(false, null);
        uncheckSecond(screen);
        // With b unchecked, three of the four items remain checked.
        assertEquals("Send (3/4)", ((TextView) screen.findViewById(R.id.sendBtn)).getText().toString());

        Intent result = send(screen);
        List<String> images = result.getStringArrayListExtra("imageUrl");
        String cache = screen.getCacheDir().getAbsolutePath() + "/";
        // Without the original flag each checked image comes back as a "small_" copy in the cache
        // folder, b is left out as unchecked, and the video thumbnail is not returned as an image.
        assertEquals(List.of(cache + "small_a.jpg", cache + "small_c.jpg"), images);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(images.get(0), opts);
        // The 3000-pixel-wide picture is scaled to 1280 pixels wide; only the bounds are decoded
        // for this check.
        assertEquals(1280, opts.outWidth);
        assertEquals(List.of(video), result.getStringArrayListExtra("videoUrl"));
        assertEquals(1, result.getStringArrayListExtra("videoThumbUrl").size());
    }

    @Test
    public void withOriginalOnTheImagesAreReturnedAsTheyAre() throws IOException {
        // With the original flag the picked paths come back unchanged and no copies are made,
        // while the video thumbnail is still left out of the images.
        Intent result = send(open(true, null));
        assertEquals(List.of(a, b, c), result.getStringArrayListExtra("imageUrl"));
        assertEquals(List.of(video), result.getStringArrayListExtra("videoUrl"));
    }

    @Test
    public void aVideoPickedByItsOwnPathIsNotSentAsAnImage() throws IOException {
        a = picture("a.jpg");
        video = gallery.newFile("v.mp4").getAbsolutePath();
        // The video's own path is also listed among the photos, yet only a comes back as an image
        // and the video only as a video.
        Intent intent = new Intent().setClassName("app.im", ImageSelectPreviewActivity.class.getName())
                .putStringArrayListExtra("photodata", new ArrayList<>(Arrays.asList(a, video)))
                .putStringArrayListExtra("videodata", new ArrayList<>(List.of(video)))
                .putExtra("is_original", true);
        Intent result = send((ImageSelectPreviewActivity) StartApp.land(intent));
        assertEquals(List.of(a), result.getStringArrayListExtra("imageUrl"));
        assertEquals(List.of(video), result.getStringArrayListExtra("videoUrl"));
    }

    @Test
    public void theEmoticonPurposeReturnsOnlyThePurpose() throws IOException {
        Intent result = send(open(false, "add_emoticon"));
        // With the emoticon purpose the result carries the purpose under its own key and no image
        // list.
        assertEquals("add_emoticon", result.getStringExtra("add_emoticon"));
        assertNull(result.getStringArrayListExtra("imageUrl"));
    }

    /**
     * EventBus subscriber that keeps the last event it got; `event` stays null until one is
     * posted, and EventBus requires its subscriber methods to be public.
     */
    public static class Receiver {
        SelectedPhotosEvent event;

        @Subscribe
        public void onEvent(SelectedPhotosEvent event) {
            this.event = event;
        }
    }

    @Test
    public void backHandsTheCurrentChoiceBackByItsEvent() throws IOException {
        ImageSelectPreviewActivity screen = open(false, null);
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        uncheckSecond(screen);
        // Android acts on Back when a tracked key-down is followed by its key-up, so both events
        // are sent.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        List<Boolean> checked = new ArrayList<>();
        for (PhotoModel photo : receiver.event.getPhotos()) {
            checked.add(photo.isChecked());
        }
        // The event lists all four items in their picking order, with only the unchecked second
        // one false.
        assertEquals(List.of(true, false, true, true), checked);
        assertTrue(screen.isFinishing());
    }
}
