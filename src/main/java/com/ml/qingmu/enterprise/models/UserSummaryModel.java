/*
 * Summary of one student: InfoBean holds contact and school data, CvBean the CV with its
 * internships and projects, plus a ScoreModel and a single WorkModel. No field has a default, so
 * any part missing from the answer comes back null.
 */
package com.ml.qingmu.enterprise.models;

import java.util.List;

/**
 * A student's resume summary: personal info, CV, scores and the latest work.
 */
public class UserSummaryModel {
    private InfoBean info;
    private CvBean cv;
    /**
     * Named student but typed ScoreModel.
     */
    private ScoreModel student;
    /**
     * A single WorkModel, not a list, despite the plural field name.
     */
    private WorkModel works;

    public InfoBean getInfo() {
        return info;
    }

    public CvBean getCv() {
        return cv;
    }

    public ScoreModel getStudent() {
        return student;
    }

    public WorkModel getWorks() {
        return works;
    }

    public static class InfoBean {
        private String head;
        private String name;
        private String phone;
        private String school;
        private String specialty;

        public String getHead() {
            return head;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getSchool() {
            return school;
        }

        public String getSpecialty() {
            return specialty;
        }
    }

    /**
     * skill is a JSON array of strings held as one string.
     */
    public static class CvBean {
        private String intention;
        private String evaluating;
        /**
         * Needs a JSONArray parse before the single skills can be shown.
         */
        private String skill;
        private List<InternshipsBean> internships;
        /**
         * Resolves to models.ProjectsBean, the parcelable resume project, not the nested
         * CompanyPageModel.ProjectsBean.
         */
        private List<ProjectsBean> projects;

        public String getIntention() {
            return intention;
        }

        public String getEvaluating() {
            return evaluating;
        }

        public String getSkill() {
            return skill;
        }

        public List<InternshipsBean> getInternships() {
            return internships;
        }

        public List<ProjectsBean> getProjects() {
            return projects;
        }
    }
}
