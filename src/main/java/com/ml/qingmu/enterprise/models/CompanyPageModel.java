/*
 * Read-only model of a company page: with no setters or constructor arguments, every field keeps
 * null or 0 unless filled from outside, so callers check for null before use.
 */
package com.ml.qingmu.enterprise.models;

import java.util.List;

/**
 * A company's page. scale is a head count bound such as "100" or "many"; nature is a code 0-9.
 */
public class CompanyPageModel {
    private String icon;
    private String name;
    private String scale;
    private String addr;
    private String introduce;
    private int nature;
    /**
     * Null when the answer has no projects; its element type is the nested class below, not the
     * resume's models.ProjectsBean.
     */
    private List<ProjectsBean> projects;

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getScale() {
        return scale;
    }

    public String getAddr() {
        return addr;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getNature() {
        return nature;
    }

    public List<ProjectsBean> getProjects() {
        return projects;
    }

    /**
     * A company project: an image md5 and a description.
     */
    public static class ProjectsBean {
        private String attachment;
        private String description;

        public String getAttachment() {
            return attachment;
        }

        public String getDescription() {
            return description;
        }
    }
}
