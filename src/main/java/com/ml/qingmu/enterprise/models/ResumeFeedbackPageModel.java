/*
 * Page of deliveries from getResumeFeedbackList; each DataBean links a candidate, UserBean, to the
 * applied position, JobBean, with the delivery's status and creation time.
 */
package com.ml.qingmu.enterprise.models;

/**
 * One page of deliveries (resumes sent to the company's positions).
 */
public class ResumeFeedbackPageModel extends PageModel<ResumeFeedbackPageModel.DataBean> {
    /**
     * One delivery. status: 0 new, 1 不合适, 2 存档待定, 3 面试通知, 4 面试不通过, 5 面试通过.
     */
    public static class DataBean {
        private int id;
        private int status;
        private long createTime;
        /**
         * user and job are null when the answer lacks them, so check before reading their fields.
         */
        private UserBean user;
        private JobBean job;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public long getCreateTime() {
            return createTime;
        }

        public UserBean getUser() {
            return user;
        }

        public JobBean getJob() {
            return job;
        }

        public static class UserBean {
            /**
             * An int, while ApiImpl.getUserSummary takes userId as a string, so convert before
             * calling.
             */
            private int userId;
            private String name;
            private String head;

            public int getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getHead() {
                return head;
            }
        }

        public static class JobBean {
            /**
             * Only the id and name of the position are carried here.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
