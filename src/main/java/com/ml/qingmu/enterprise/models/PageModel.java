/*
 * Generic base for paged answers; each subclass fixes T, the row type of one list.
 */
package com.ml.qingmu.enterprise.models;

import java.util.List;

/**
 * One page of a paged list: the rows in "data" beside the "totalPages" count.
 */
public class PageModel<T> {
    private int totalPages;
    private List<T> data;

    public int getTotalPages() {
        return totalPages;
    }

    public List<T> getData() {
        return data;
    }
}
