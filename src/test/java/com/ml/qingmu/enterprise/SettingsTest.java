/*
 * Checks the settings screens reached from the 我的 tab after a real sign-in. It covers switches
 * kept in shared preferences, password change and feedback sent to the server, the agreement and
 * about pages, the share sheet behind the invite entry, and logout. Logout is tried first with the
 * server stopped and then with it running, and afterwards a direct API call shows that the session
 * no longer works. The last test checks that the manifest exports the WeChat callback activity and
 * that the activity closes as soon as it is created.
 */
package com.ml.qingmu.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.ml.qingmu.enterprise.core.ApiImpl;
import com.ml.qingmu.enterprise.core.OnResponseListener;
import com.ml.qingmu.enterprise.ui.activity.AboutActivity;
import com.ml.qingmu.enterprise.ui.activity.AgreementActivity;
import com.ml.qingmu.enterprise.ui.activity.FeedbackActivity;
import com.ml.qingmu.enterprise.ui.activity.LoginActivity;
import com.ml.qingmu.enterprise.ui.activity.MainActivity;
import com.ml.qingmu.enterprise.ui.activity.SetPwdActivity;
import com.ml.qingmu.enterprise.ui.activity.SettingsActivity;
import com.ml.qingmu.enterprise.ui.fragment.UserCenterFragment;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;
import com.ml.qingmu.enterprise.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends ScreenTestBase {

    /**
     * Each call signs in again from the launcher, so every test starts with a fresh main screen.
     * btn_action_one on the user center is the settings entry.
     */
    private static SettingsActivity openSettings() throws Exception {
        MainActivity main = signIn();
        UserCenterFragment center = fragment(main.getSupportFragmentManager(), UserCenterFragment.class);
        center.getView().findViewById(R.id.btn_action_one).performClick();
        return next(main, SettingsActivity.class);
    }

    /**
     * The tap records the started intent, and next() checks its class before building the screen.
     */
    private static <T extends Activity> T open(SettingsActivity settings, int id, Class<T> cls) {
        settings.findViewById(id).performClick();
        return next(settings, cls);
    }

    @Test
    public void switchesAreKeptAcrossVisits() throws Exception {
        SettingsActivity settings = openSettings();
        CheckBox network = (CheckBox) settings.findViewById(R.id.cb_network_available);
        // The mobile-network switch starts out checked.
        assertTrue(network.isChecked());
        network.performClick();
        // Reading with a default of 1 means that a 0 can only come from the write the click made.
        assertEquals(0, SharedPrefUtils.getInt(settings, "mobile_network_available", 1));

        // A second SettingsActivity, built with no intent, reads the saved preferences, so the
        // network switch stays off while the push switch keeps its checked default.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CheckBox) again.findViewById(R.id.cb_network_available)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_msg_push)).isChecked());
    }

    @Test
    public void passwordChangeChecksBothEntriesAndTheOldPassword() throws Exception {
        final SetPwdActivity setPwd = open(openSettings(), R.id.tv_modify_pwd, SetPwdActivity.class);
        type(setPwd, R.id.et_oldpwd, "123456");
        type(setPwd, R.id.et_pwd, "abcdef");
        type(setPwd, R.id.et_pwd_twice, "abcdeg");
        setPwd.findViewById(R.id.tv_confirm).performClick();
        // The mismatch between the two new entries is caught before any request, so the toast is
        // read without waiting.
        assertEquals("两次输入的密码不一致，请检查", toast());

        type(setPwd, R.id.et_oldpwd, "000000");
        type(setPwd, R.id.et_pwd_twice, "abcdef");
        setPwd.findViewById(R.id.tv_confirm).performClick();
        // A wrong old password is rejected by the server, so the toast arrives asynchronously and
        // is polled for.
        waitFor(() -> "原密码错误".equals(toast()));

        type(setPwd, R.id.et_oldpwd, "123456");
        setPwd.findViewById(R.id.tv_confirm).performClick();
        waitFor(setPwd::isFinishing);
        assertEquals("修改成功", toast());
        // The first seeded user is the signed-in account, and the server keeps the new password in
        // plain text for the test to read.
        assertEquals("abcdef", server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("password").getAsString());
    }

    @Test
    public void feedbackIsSentOnlyWithText() throws Exception {
        final FeedbackActivity feedback = open(openSettings(), R.id.tv_feedback, FeedbackActivity.class);
        feedback.findViewById(R.id.tv_action).performClick();
        // Empty feedback is refused locally with a toast; nothing is sent.
        assertEquals("请输入反馈内容", toast());

        type(feedback, R.id.et_content, "希望增加批量处理简历");
        feedback.findViewById(R.id.tv_action).performClick();
        waitFor(feedback::isFinishing);
        // The stored feedbacks are searched as one serialized string, so the check passes wherever
        // in the entry the text ended up.
        assertTrue(server.data.getAsJsonArray("feedbacks").toString().contains("希望增加批量处理简历"));
    }

    @Test
    public void agreementAndAboutShowTheirContent() throws Exception {
        SettingsActivity settings = openSettings();
        AgreementActivity agreement = open(settings, R.id.tv_user_agreement, AgreementActivity.class);
        WebView content = (WebView) agreement.findViewById(R.id.wv_content);
        // The page loads from the app's assets, and opening the asset proves the file is packaged.
        assertEquals("file:///android_asset/agreements.html", shadowOf(content).getLastLoadedUrl());
        assertNotNull(agreement.getAssets().open("agreements.html"));

        AboutActivity about = open(settings, R.id.tv_about_us, AboutActivity.class);
        assertEquals("版本号：1.0", text(about.getWindow().getDecorView(), R.id.tv_version));
    }

    @Test
    public void inviteHandsTheTextAndLinkToTheSystemShare() throws Exception {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.tv_invite).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The share dialog offers four targets; item 0 is the one tested.
        assertEquals(4, shadowOf(dialog).getItems().length);
        shadowOf(dialog).clickOnItem(0);

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The system chooser wraps the real ACTION_SEND intent in EXTRA_INTENT, and its text must
        // contain the share link from Defaultcontent.url.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Defaultcontent.url));
        assertEquals("WEIXIN 分享成功啦", toast());
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToSignIn() throws Exception {
        SettingsActivity settings = openSettings();
        // Without a network the logout fails: its dialog closes and the screen stays.
        server.stop();
        settings.findViewById(R.id.tv_logout).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Peeking leaves the queue unchanged, so a null result proves that no screen was started
        // by the failed attempt.
        assertNull(shadowOf(settings).peekNextStartedActivity());
        serve();
        settings.findViewById(R.id.tv_logout).performClick();
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The flags must be exactly these two, so signing in starts a new task and the old screens
        // are removed.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

        // A one-element array lets the anonymous listener store its result. The value 0 means no
        // answer yet, and 200 is only this test's marker for success.
        final int[] code = {0};
        ApiImpl.getInstance().getCompanyInfo(new OnResponseListener() {
            @Override
            public void onAPISuccess(String flag, JSONObject json) {
                code[0] = 200;
            }

            @Override
            public void onAPIError(String flag, int errorCode, String error) {
                code[0] = errorCode;
            }
        });
        waitFor(() -> code[0] != 0);
        // After logout the server turns down the old session, and the call fails with error code
        // 1001.
        assertEquals(1001, code[0]);
    }

    @Test
    public void weChatCallbackEntryIsRegisteredAndCloses() throws Exception {
        ActivityInfo info = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName("com.ml.qingmu.enterprise", WXEntryActivity.class.getName()), 0);
        // WeChat's callback activity has to be reachable from outside the app, so the manifest
        // must mark it as exported.
        assertTrue(info.exported);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
