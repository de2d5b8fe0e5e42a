/*
 * Builds ApplyInfoAdapter over two server names with "beta" as the current one, inflates each row,
 * and checks the name text, the check mark, the tag and the selectedFound flag. That flag turns
 * true only once the current name's row has been drawn.
 */
package ak.im.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import ak.im.module.EnterpriseInfo;
import ak.im.module.Server;
import ak.im.sdk.manager.EnterpriseManager;
import app.im.R;
import app.start.AppTest;

public class ApplyInfoAdapterTest extends AppTest {
    @Test
    public void rowsShowTheServerNamesWithTheCurrentOneChecked() {
        // Gives the enterprise manager a current enterprise before any row is built.
        EnterpriseManager.getInstance().setCurrentEnterpriseInfo(new EnterpriseInfo(new Server()));
        ApplyInfoAdapter adapter = new ApplyInfoAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("alpha", "beta")), "beta");
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        assertEquals(2, adapter.getCount());

        View first = adapter.getView(0, null, parent);
        assertEquals("alpha", ((TextView) first.findViewById(R.id.server_name)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.choose).getVisibility());
        // Drawing a row that is not the current one leaves the flag false.
        assertFalse(adapter.selectedFound);

        View second = adapter.getView(1, null, parent);
        // The row's tag holds its server name.
        assertEquals("beta", second.getTag());
        assertEquals(View.VISIBLE, second.findViewById(R.id.choose).getVisibility());
        assertTrue(adapter.selectedFound);
    }
}
