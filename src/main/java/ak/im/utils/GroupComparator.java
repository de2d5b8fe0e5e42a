package ak.im.utils;

import java.util.Comparator;

import ak.im.module.Group;

/**
 * Orders groups by nick (by name when they have none), ignoring case.
 */
public class GroupComparator implements Comparator<Group> {
    private static String key(Group g) {
        return String.valueOf(g.getNick() == null || g.getNick().isEmpty() ? g.getName() : g.getNick());
    }

    @Override
    public int compare(Group a, Group b) {
        return key(a).compareToIgnoreCase(key(b));
    }
}
