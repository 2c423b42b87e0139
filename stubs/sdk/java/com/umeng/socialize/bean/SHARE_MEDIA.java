// Stand-in for the social share SDK's platform list, which can't be had here.
package com.umeng.socialize.bean;

/**
 * Platforms a share can go to, each with the name shown in the share dialog.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    SINA("新浪微博"),
    QQ("QQ"),
    WEIXIN_FAVORITE("微信收藏");

    private final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }

    /** The name shown in the share dialog. */
    public String getLabel() {
        return label;
    }
}
