package com.nd.module_im.group.util;

import java.util.Comparator;

/**
 * Orders groups by their pinyin sort keys: keys that begin with a letter first, then those with a
 * digit, then the rest; within a kind, alphabetically with letter case ignored.
 */
public class PinyinGroupComparator implements Comparator<String> {

    @Override
    public int compare(String lhs, String rhs) {
        int byKind = Integer.compare(kind(lhs), kind(rhs));
        return byKind != 0 ? byKind : lhs.compareToIgnoreCase(rhs);
    }

    private static int kind(String key) {
        if (key.isEmpty()) {
            return 2;
        }
        char first = key.charAt(0);
        return Character.isLetter(first) ? 0 : Character.isDigit(first) ? 1 : 2;
    }
}
