/*
 * Turns each server call into a single OkHttpManager post or upload and builds no requests itself.
 * Arguments go as name/value pairs, with numbers and booleans turned into strings first, and the
 * request path doubles as the flag handed back to the listener, so one listener can serve several
 * calls and tell them apart by path.
 */
package com.ml.qingmu.enterprise.core;

import java.io.File;

/**
 * One method per API call. Every call posts a form to its path, which is also the flag the
 * listener receives.
 */
public class ApiImpl {

    private static ApiImpl instance;

    private final OkHttpManager http = OkHttpManager.getInstance();

    private ApiImpl() {
    }

    /**
     * Synchronized so threads racing on the first call still share one instance.
     */
    public static synchronized ApiImpl getInstance() {
        if (instance == null) {
            instance = new ApiImpl();
        }
        return instance;
    }

    public void login(String username, String password, OnResponseListener l) {
        // The session cookies this answer sets are kept by OkHttpManager's cookie store and sent
        // with every later call.
        http.post("/api/user/login", l, "username", username, "password", password);
    }

    public void doLogout(OnResponseListener l) {
        // Only tells the server; local cookies stay until OkHttpManager.deleteCookie clears them.
        http.post("/api/user/logout", l);
    }

    public void setPwd(String oldPwd, String newPwd, OnResponseListener l) {
        http.post("/api/user/password/modify", l, "oldPassword", oldPwd, "newPassword", newPwd);
    }

    public void getCompanyInfo(OnResponseListener l) {
        http.post("/api/company/user/info", l);
    }

    /** Null values are not sent, so the server keeps those fields. */
    public void modifyCompanyUserinfo(String head, String name, String position, String phone,
                                      OnResponseListener l) {
        // With head null, the form carries only name, position and phone, and the avatar stays as
        // it was.
        http.post("/api/company/user/info/modify", l, "head", head, "name", name,
                "position", position, "phone", phone);
    }

    public void getCompanyDetail(String companyId, OnResponseListener l) {
        http.post("/api/company/detail", l, "companyId", companyId);
    }

    public void getCompanyPositions(String companyId, String page, String size, OnResponseListener l) {
        http.post("/api/company/positions", l, "companyId", companyId, "page", page, "size", size);
    }

    /** The signed-in company's positions, online or offline. */
    public void getPositionList(boolean online, int page, int size, OnResponseListener l) {
        // For example online true, page 2, size 10 posts online=1, page=2, size=10.
        http.post("/api/company/job/list", l, "online", online ? "1" : "0",
                "page", page + "", "size", size + "");
    }

    public void getPositionDetail(String id, OnResponseListener l) {
        http.post("/api/job/detail", l, "id", id);
    }

    /** status null asks for every handled delivery (status other than 0). */
    public void getResumeFeedbackList(String status, int page, int size, OnResponseListener l) {
        // post drops a null status, so the form then carries only page and size.
        http.post("/api/job/deliver/list", l, "status", status, "page", page + "", "size", size + "");
    }

    public void replyResume(String deliverId, String content, String time, String status,
                            OnResponseListener l) {
        // The form fields carry their names, so their order here need not follow the parameter
        // order.
        http.post("/api/job/deliver/modify", l, "id", deliverId, "status", status,
                "time", time, "content", content);
    }

    public void getUserSummary(String userId, OnResponseListener l) {
        http.post("/api/personal/summary", l, "userId", userId);
    }

    public void getPersonalWorks(String userId, String page, String size, OnResponseListener l) {
        http.post("/api/personal/works", l, "userId", userId, "page", page, "size", size);
    }

    public void getWorkDetail(String id, OnResponseListener l) {
        http.post("/api/personal/work/detail", l, "id", id);
    }

    /** Answers the md5 of the file in data. */
    public void uploadFile(File file, OnResponseListener l) {
        // Sent as the multipart part named file instead of as a form.
        http.upload("/api/upload", file, l);
    }

    public void feedback(String content, OnResponseListener l) {
        http.post("/api/feedback", l, "content", content);
    }

    public void getNotices(OnResponseListener l) {
        http.post("/api/notice/list", l);
    }
}
