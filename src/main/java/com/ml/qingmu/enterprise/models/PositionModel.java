/*
 * A subclass only to fix the row type, so totalPages and data come from PageModel; DataBean
 * carries the company name and icon with each position.
 */
package com.ml.qingmu.enterprise.models;

/**
 * One page of positions; also used for a single position's detail (DataBean).
 */
public class PositionModel extends PageModel<PositionModel.DataBean> {
    public static class DataBean {
        /**
         * An int here, while ApiImpl.getPositionDetail takes the id as a string.
         */
        private int id;
        private String name;
        private String companyIcon;
        private String companyName;
        private String addr;
        private String qualifications;
        private String description;
        /**
         * Whole-number bounds of the salary range; nothing here checks that salaryMin is not above
         * salaryMax.
         */
        private int salaryMin;
        private int salaryMax;
        /**
         * A long time value, the only date field of a position.
         */
        private long deadline;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCompanyIcon() {
            return companyIcon;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getAddr() {
            return addr;
        }

        public String getQualifications() {
            return qualifications;
        }

        public String getDescription() {
            return description;
        }

        public int getSalaryMin() {
            return salaryMin;
        }

        public int getSalaryMax() {
            return salaryMax;
        }

        public long getDeadline() {
            return deadline;
        }
    }
}
