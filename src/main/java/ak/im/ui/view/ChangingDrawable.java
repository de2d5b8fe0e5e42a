package ak.im.ui.view;

/**
 * A drawable that keeps changing until it is stopped.
 */
public interface ChangingDrawable {
    void stopAnimation();
}
