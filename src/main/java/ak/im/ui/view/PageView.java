package ak.im.ui.view;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * A page whose subscriptions end with it.
 */
public interface PageView {
    <X> AutoDisposeConverter<X> bindAutoDispose();
}
