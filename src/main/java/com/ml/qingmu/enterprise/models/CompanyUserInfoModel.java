/*
 * Read-only model of the signed-in company user with a short view of their company; the ids are
 * ints, whereas ApiImpl takes companyId as a string.
 */
package com.ml.qingmu.enterprise.models;

/**
 * The signed-in company user. head is the md5 of the avatar.
 */
public class CompanyUserInfoModel {
    private int userId;
    private int companyId;
    private String name;
    private String head;
    private String phone;
    private String position;
    /**
     * Carries only the company id and name; the full page is a separate model, CompanyPageModel.
     */
    private CompanyBean company;

    public int getUserId() {
        return userId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getPhone() {
        return phone;
    }

    public String getPosition() {
        return position;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public static class CompanyBean {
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
