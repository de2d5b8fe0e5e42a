/*
 * Robolectric tests of inline translation in the one-to-one chat. Setup stores one Spanish text
 * from bob and turns on the fake server's translation of the texts alice receives from bob. The
 * translation can reach the row after it is first shown, so each test polls the message list until
 * the row showing the text meets a condition. Each test then checks the translated text or the
 * error and retry views of that row.
 */
package ak.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.im.R;
import app.start.AppTest;
import app.start.StartApp;

public class ChatTranslateTest extends AppTest {
    @Before
    public void aChatWithBobWhoseTextsAreTranslated() {
        StartApp.logInDemoAccount(server);
        server.messages.add("single", "bob", "alice", "text", "Hola amigo, gracias");
        server.translate.openReceived("alice", "bob");
    }

    /**
     * Lands the chat with bob and returns the first row found that shows text and satisfies until.
     */
    private View openChatAndWait(String text, java.util.function.Predicate<View> until) {
        ChatActivity chat = (ChatActivity) StartApp.land(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("aim_user", "bob@demo"));
        return rowOf(chat.findViewById(R.id.message_list), text, until);
    }

    /** Waits until the row showing the text meets the condition. */
    private static View rowOf(ViewGroup list, String text, java.util.function.Predicate<View> until) {
        // A one-element array lets the polling lambda hand the found row out. The list is laid out
        // at 480 by 6000 on every poll so that rebound rows become children. If several children
        // match, the last one wins.
        View[] row = new View[1];
        StartApp.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 6000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text) && until.test(list.getChildAt(i))) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    private static boolean shows(View row, String text) {
        return StartApp.visibleTexts(row).contains(text);
    }

    @Test
    public void aReceivedTextShowsItsTranslationUnderIt() {
        View row = openChatAndWait("Hola amigo, gracias", r -> shows(r, "hello friend, thanks"));
        TextView translated = row.findViewById(R.id.content_translate_txt);
        assertEquals("hello friend, thanks", translated.getText().toString());
        assertTrue(translated.isShown());
    }

    @Test
    public void aFailedTranslationShowsItsRetryWhichAsksAgain() {
        // With the translation service down, the row must show the retry view and the trimmed
        // error text. Once the service is back up, tapping retry must bring the translation. The
        // same parent list is searched again, and the error layout must then be hidden.
        server.translate.setDown(true);
        View row = openChatAndWait("Hola amigo, gracias", r -> r.findViewById(R.id.translate_retry).isShown());
        assertEquals("Translation failed, tap to retry", ((TextView) row.findViewById(R.id.content_translate_error_txt)).getText().toString().trim());
        server.translate.setDown(false);
        row.findViewById(R.id.translate_retry).performClick();
        View again = rowOf((ViewGroup) row.getParent(), "Hola amigo, gracias", r -> shows(r, "hello friend, thanks"));
        assertTrue(!again.findViewById(R.id.content_translate_error_layout).isShown());
    }
}
