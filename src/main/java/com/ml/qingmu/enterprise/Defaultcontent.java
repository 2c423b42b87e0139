/*
 * Fixed invite strings, the same for every user; changing them changes what Settings shares.
 */
package com.ml.qingmu.enterprise;

/**
 * Title, text and link of the invite that Settings shares.
 */
public class Defaultcontent {
    public static final String title = "青木企业版";
    public static final String text = "我在用青木企业版招聘实习生，邀请你一起来试试。";
    public static final String url = "http://localhost:8080/";
}
