package com.ml.qingmu.enterprise.models;

/**
 * One page of a student's works.
 */
public class WorksPageModel extends PageModel<WorkModel> {
}
