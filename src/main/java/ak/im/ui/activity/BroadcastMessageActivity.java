/*
 * Lets the user tick contacts through UserListActivity's tick list, then sends the typed text to
 * each ticked user as a "single" chat text through MessageManager. The sends run one after
 * another, and the screen closes only after every send has completed. The first error shows its
 * message as a toast and leaves the screen open.
 */
package ak.im.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import ak.im.module.User;
import ak.im.sdk.manager.MessageManager;
import app.im.R;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Sending a message to many users: tick contacts, type a text, and Send gives each ticked contact
 * the text as a message in his single chat, as a chat sends its messages.
 */
public class BroadcastMessageActivity extends OldActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.broadcast_message);
        List<User> contacts = UserListActivity.showContactsToTick(this, R.string.broadcast_message_send);
        EditText text = findViewById(R.id.tick_text);
        text.setVisibility(View.VISIBLE);
        findViewById(R.id.tick_confirm).setOnClickListener(v -> send(UserListActivity.ticked(this, contacts), text.getText().toString()));
    }

    private void send(List<User> to, String text) {
        // The checks run in this order: no ticked contacts is reported before empty text.
        // Whitespace-only text counts as empty, but the untrimmed text is what gets sent.
        if (to.isEmpty()) {
            getIBaseActivity().showToast(getString(R.string.broadcast_message_none_ticked));
            return;
        } else if (text.trim().isEmpty()) {
            getIBaseActivity().showToast(getString(R.string.broadcast_message_empty));
            return;
        }
        // concatMap starts each send only after the previous one completes, so sends follow the
        // tick order; toList then waits for all of them before finish runs.
        Observable.fromIterable(to)
                .concatMap(user -> MessageManager.getInstance().sendText(user.getName(), "single", text))
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindAutoDispose())
                .subscribe(sent -> finish(), e -> getIBaseActivity().showToast(e.getMessage()));
    }
}
