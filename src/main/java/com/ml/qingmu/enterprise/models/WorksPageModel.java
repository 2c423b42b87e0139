package com.ml.qingmu.enterprise.models;

import java.util.List;

/**
 * One page of a student's works.
 */
public class WorksPageModel {
    private int totalPages;
    private List<WorkModel> data;

    public int getTotalPages() {
        return totalPages;
    }

    public List<WorkModel> getData() {
        return data;
    }
}
