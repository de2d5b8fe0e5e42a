package ak.im.ui.view;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of the contacts tab: its title and its rows.
 */
public class ContactSection {
    private String title;
    private List items = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
