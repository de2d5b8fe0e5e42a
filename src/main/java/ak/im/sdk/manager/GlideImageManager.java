package ak.im.sdk.manager;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

/**
 * Loads the app's images into their views.
 */
public class GlideImageManager {
    private static final GlideImageManager instance = new GlideImageManager();

    public static GlideImageManager getInstance() {
        return instance;
    }

    /**
     * Shows the image of the URL, with the placeholder until it loads or when it can't.
     */
    public void displayImage(String url, int placeholder, ImageView view) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /** Shows the user's avatar; the users here have the default one. */
    public void displayUserAvatar(ak.im.module.User user, ImageView view) {
        view.setImageResource(app.im.R.drawable.ic_default_male);
    }

    /** Shows the group's avatar; the groups here have the default one. */
    public void displayGroupAvatar(ak.im.module.Group group, ImageView view) {
        view.setImageResource(app.im.R.drawable.ic_default_group);
    }

    /**
     * Shows a server's logo, with the placeholder until it loads or when it can't.
     */
    public void displayLogoImage(String url, int placeholder, ImageView view) {
        displayImage(url, placeholder, view);
    }

    /** As displayImage, loaded anew when the file at the path has changed since. */
    public void displayImageWithSign(String path, int placeholder, ImageView view) {
        Glide.with(view).load(path).signature(new ObjectKey(new File(path).lastModified()))
                .placeholder(placeholder).error(placeholder).into(view);
    }

    /** Shows the channel's avatar; the channels here have the default one. */
    public void displayChannel(String avatarKey, ImageView view) {
        view.setImageResource(app.im.R.drawable.ic_default_channel);
    }

    /** Shows the bot's avatar; the bots here have the default one (placeholder). */
    public void displayBot(String avatarKey, ImageView view, int placeholder) {
        view.setImageResource(placeholder);
    }

    public void loadImageFromResource(ImageView view, int resId) {
        Glide.with(view).load(resId).into(view);
    }

    public int getUserDefaultIcon() {
        return app.im.R.drawable.ic_default_male;
    }

    public int getMaleDefaultIcon() {
        return app.im.R.drawable.ic_default_male;
    }

    public int getFemaleDefaultIcon() {
        return app.im.R.drawable.ic_default_male;
    }

    public int getGroupDefaultIcon() {
        return app.im.R.drawable.ic_default_group;
    }

    public void displayResourceImage(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /** The image a thumbnail shows until it loads. */
    public android.graphics.Bitmap getPlaceHolderImg(android.content.Context context) {
        return android.graphics.BitmapFactory.decodeResource(context.getResources(), app.im.R.drawable.ic_chat_img_placeholder);
    }

    /** The icon of a file message: its file type's. */
    public void refreshFileIcon(ak.im.module.ChatMessage message, ImageView view, boolean isWords) {
        view.setImageResource(app.im.R.drawable.ic_file_type);
    }

    public void displayUserIdentification(ak.im.module.Role role, ImageView view) {
        displayImage(role.getHead_shot_url(), app.im.R.drawable.ic_default_male, view);
    }

    /** The avatar of a name card, or its type's default one. */
    public void displayAvatar(String cardType, String url, ImageView view, String name) {
        displayImage(url, "group".equals(cardType) ? getGroupDefaultIcon() : getUserDefaultIcon(), view);
    }
}
