/*
 * Robolectric checks of view bindings: each listed binding must inflate its layout with every
 * public view field set, inflating into a parent must attach the root, and binding a view lacking
 * the ids must throw.
 */
package ak.im.binding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * Inflating through the app theme lets layouts that refer to theme attributes resolve them.
     */
    private final LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
            RuntimeEnvironment.getApplication(), app.im.R.style.AppTheme));

    /**
     * Public non-static fields are the bound views; a null one fails with the binding's class and
     * field name as the message.
     */
    private void assertBound(ViewBinding binding) throws IllegalAccessException {
        for (Field field : binding.getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                assertNotNull(binding.getClass().getSimpleName() + "." + field.getName(), field.get(binding));
            }
        }
    }

    @Test
    public void eachBindingInflatesItsLayoutAndBindsEveryView() throws IllegalAccessException {
        assertBound(AppLogoLayoutBinding.inflate(inflater));
        assertBound(ApprovalNoticeBinding.inflate(inflater));
        assertBound(ApprovalOpinionBinding.inflate(inflater));
        assertBound(ComplaintDetailBinding.inflate(inflater));
        assertBound(CustomRadioBinding.inflate(inflater));
        assertBound(MoreInfoBinding.inflate(inflater));
        assertBound(UserAuthBinding.inflate(inflater));
    }

    @Test
    public void inflatingIntoAParentAttachesTheRoot() {
        FrameLayout parent = new FrameLayout(inflater.getContext());
        UserAuthBinding binding = UserAuthBinding.inflate(inflater, parent, true);
        // The inflate calls above pass no parent, so this is the check of the attach path.
        assertSame(parent, binding.getRoot().getParent());
    }

    @Test(expected = NullPointerException.class)
    public void bindingAViewWithoutTheIdsFails() {
        // A bare FrameLayout has none of the binding's child ids, so bind finds nothing.
        UserAuthBinding.bind(new FrameLayout(inflater.getContext()));
    }
}
