/*
 * Checks the sign-in flow. A good sign-in ends on the main screen with three tabs and stores the
 * username. An empty password is refused before any request, and a wrong one is refused after the
 * server answers, with no next screen started. The last test shows that the session cookie carries
 * the signed-in state: once OkHttpManager drops it, a list refresh gets the server's sign-in-first
 * message.
 */
package com.ml.qingmu.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.ml.qingmu.enterprise.core.OkHttpManager;
import com.ml.qingmu.enterprise.ui.activity.LoginActivity;
import com.ml.qingmu.enterprise.ui.activity.MainActivity;
import com.ml.qingmu.enterprise.ui.fragment.PositionOnlineFragment;
import com.ml.qingmu.enterprise.ui.fragment.PositionFragment;
import com.ml.qingmu.enterprise.ui.fragment.UserCenterFragment;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;

import org.junit.Test;

public class SignInTest extends ScreenTestBase {

    @Test
    public void signInReachesTheThreeTabs() throws Exception {
        MainActivity main = signIn();
        ViewPager pager = (ViewPager) main.findViewById(R.id.main_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("职位", pager.getAdapter().getPageTitle(0));
        assertEquals("消息", pager.getAdapter().getPageTitle(1));
        assertEquals("我的", pager.getAdapter().getPageTitle(2));
        assertEquals("hr01", SharedPrefUtils.getString(main, "username", ""));
    }

    @Test
    public void emptyOrWrongPasswordStaysOnSignIn() throws Exception {
        final LoginActivity login = launch();
        type(login, R.id.et_username, "hr01");
        login.findViewById(R.id.tv_login).performClick();
        // Asserted right after the click with no waitFor, so this message must appear without a
        // server round trip.
        assertEquals("请输入密码", toast());

        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.tv_login).performClick();
        // The wrong-password message depends on the server's answer, which arrives later, hence
        // the wait.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void sessionCookieIsKeptUntilDeleted() throws Exception {
        MainActivity main = signIn();
        // The profile loads after sign-in only if the session cookie went along.
        final UserCenterFragment center = fragment(main.getSupportFragmentManager(), UserCenterFragment.class);
        waitFor(() -> "王敏".equals(text(center.getView(), R.id.tv_user_name)));

        OkHttpManager.getInstance().deleteCookie();
        PositionFragment positions = fragment(main.getSupportFragmentManager(), PositionFragment.class);
        // PositionOnlineFragment sits in PositionFragment's child manager, so it is found in two
        // steps; onRefresh sends a fresh request, now without the cookie.
        fragment(positions.getChildFragmentManager(), PositionOnlineFragment.class).onRefresh();
        waitFor(() -> "请先登录".equals(toast()));
    }
}
