package com.abc.radio.utils;

import co.uk.rushorm.core.RushSearch;

import com.abc.radio.models.ItemRadio;

import java.util.ArrayList;
import java.util.List;

public class Paginator {

    private int TOTAL_NUM_ITEMS = 0;

    private int ITEMS_PER_PAGE = 5;

    /**
     * Uses five items per page. If counting fails, the total stays 0, so there are no pages.
     */
    public Paginator() {
        try {
            TOTAL_NUM_ITEMS = (int) new RushSearch().count(ItemRadio.class);
        } catch (Exception e) {

        }
    }

    public int getTotalPages() {
        // A partial last page counts: 12 items give 3 pages.
        return (TOTAL_NUM_ITEMS + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE;
    }

    public List<ItemRadio> getCurrentSpacecrafts(int currentPage) {
        // Pages are zero-based, so page 2 starts at item 10. A failed query yields an empty list.
        int offsetValue = currentPage * ITEMS_PER_PAGE;
        List<ItemRadio> page = new ArrayList<>();
        try {
            page = new RushSearch()
                    .limit(ITEMS_PER_PAGE)
                    .offset(offsetValue)
                    .find(ItemRadio.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }
}
