package com.ml.qingmu.enterprise.ui.activity.session;

/**
 * Result of a permission request. The enum is package-private, so only this session package can
 * use it.
 */
enum Permissions {
    //权限被授予
    GRANTED,
    //权限被禁止
    DENIED,
    //请求的权限未找到
    NOT_FOUND
}
