/*
 * Mutable holder for three long scores: studies, morals and skills. The constructor sets all
 * three, and each can then be read or replaced on its own. No range is checked.
 */
package com.ml.qingmu.enterprise.models;

public class ScoreModel {
    private long studies;
    private long morals;
    private long skills;

    public ScoreModel(long studies, long morals, long skills) {
        this.studies = studies;
        this.morals = morals;
        this.skills = skills;
    }


    public long getStudies() {
        return studies;
    }

    public void setStudies(long studies) {
        this.studies = studies;
    }

    public long getMorals() {
        return morals;
    }

    public void setMorals(long morals) {
        this.morals = morals;
    }

    public long getSkills() {
        return skills;
    }

    public void setSkills(long skills) {
        this.skills = skills;
    }

}
