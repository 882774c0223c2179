package org.evdevia.sds.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Standard User Database Service.
 * 
 * A chunk of a filtered list, with the count of all entries that matched the filter.
 */
public class PartialDTOList<T> extends ArrayList<T> {

    private final int totalCount;

    /**
     * totalCount counts every match, not only these entries: one entry of two matches gives size
     * 1, totalCount 2.
     */
    public PartialDTOList(List<T> entries, int totalCount) {
        super(entries);
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
