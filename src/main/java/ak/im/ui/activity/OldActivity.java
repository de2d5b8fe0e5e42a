package ak.im.ui.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * The base of the app's screens: the context, the host side and the subscription scope.
 */
public class OldActivity extends AppCompatActivity implements IBaseActivityHost {
    protected Context context;
    // Made with the screen: a screen may set up its window before onCreate
    private final IBaseActivity iBaseActivity = new IBaseActivityImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public IBaseActivity getIBaseActivity() {
        return iBaseActivity;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Disposes a subscription when this screen is destroyed.
     */
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }

    /** This screen, as its code and helpers reach it. */
    protected Context activityContext;
}
