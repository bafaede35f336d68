/*
 * Sorts keys of the manager's shared counts map from highest count to lowest by reading each key's
 * Integer count at compare time.
 */
package com.obtanex.common.count.OpenUDID;

import java.util.Comparator;

class CountComparator implements Comparator
 {
    final OpenUDID_manager holder;

    CountComparator(final OpenUDID_manager manager) {
        super();

        this.holder = manager;
    }

    // Orders keys by their count, highest first
    @Override
    public int compare(final Object o, final Object o2) {
        final int first = (Integer) holder.counts.get(o);
        final int second = (Integer) holder.counts.get(o2);

        // Example: counts 3 and 5 give 1, so the key with 5 sorts first; equal counts give 0.
        int i = 0;
        if (first < second) {
            i = 1;
        }
        else if (first != second) {
            i = -1;
        }
        return i;
    }
}
