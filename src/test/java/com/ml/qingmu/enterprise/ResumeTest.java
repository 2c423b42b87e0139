/*
 * Drives the employer side of the app through received resumes: signing in, opening the new-resume
 * list inside the message tab, previewing a resume, acting on it, and following it into works,
 * experience, interview invitations and the processed list. Every test reads and changes the JSON
 * held by the inherited server. Asserting on delivery(id) checks what the app actually sent, and
 * editing that JSON before a refresh decides what the next answer holds. Screens are chained by
 * building the intent the previous screen started, and any action whose result comes over the
 * network must be followed by answered() or waitFor(). In these tests, status 0 is new, 1 is
 * rejected, 2 is held and 3 is invited to interview.
 */
package com.ml.qingmu.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ml.qingmu.enterprise.models.ResumeFeedbackPageModel.DataBean;
import com.ml.qingmu.enterprise.models.WorkModel;
import com.ml.qingmu.enterprise.ui.activity.CollectionWorksActivity;
import com.ml.qingmu.enterprise.ui.activity.InternshipExpActivity;
import com.ml.qingmu.enterprise.ui.activity.InterviewArrangementsActivity;
import com.ml.qingmu.enterprise.ui.activity.MainActivity;
import com.ml.qingmu.enterprise.ui.activity.ProcessedResumeActivity;
import com.ml.qingmu.enterprise.ui.activity.ProjectExpActivity;
import com.ml.qingmu.enterprise.ui.activity.QingmuValueActivity;
import com.ml.qingmu.enterprise.ui.activity.ResumePreviewActivity;
import com.ml.qingmu.enterprise.ui.activity.SendInviteActivity;
import com.ml.qingmu.enterprise.ui.activity.SingleWorkActivity;
import com.ml.qingmu.enterprise.ui.activity.session.ConversationListFragment;
import com.ml.qingmu.enterprise.ui.fragment.MessageFragment;
import com.ml.qingmu.enterprise.ui.fragment.ReceivedResumeFragment;
import com.ml.qingmu.enterprise.ui.fragment.UserCenterFragment;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;
import com.ml.qingmu.enterprise.views.CircleLineView;
import com.ml.qingmu.enterprise.views.TriangleView;
import com.ml.qingmu.enterprise.views.WheelView;
import com.ml.qingmu.enterprise.views.XCFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import androidx.test.platform.app.InstrumentationRegistry;

public class ResumeTest extends ScreenTestBase {

    @Test
    public void newResumesAndConversationsTabs() throws Exception {
        MainActivity main = signIn();
        MessageFragment msg = fragment(main.getSupportFragmentManager(), MessageFragment.class);
        ListView list = newList(main);
        // The list fills asynchronously after MainActivity starts, so the test waits for at least
        // one item before asserting.
        waitFor(() -> !items(list).isEmpty());
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids(list));
        assertEquals(Arrays.asList(0, 0, 0, 0, 0), statuses(list));
        // Asking the adapter for position getHeaderViewsCount() skips the header and builds the
        // first item row, with no recycled view passed in.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("张晓明", text(row, R.id.tv_name));
        assertEquals("Android开发工程师", text(row, R.id.tv_position));
        // The empty-state view has no id the test uses, so the child fragment's view tree is
        // searched for a TextView with exactly that text.
        View empty = find(fragment(msg.getChildFragmentManager(), ConversationListFragment.class).getView(),
                v -> v instanceof TextView && "暂无会话".contentEquals(((TextView) v).getText()));
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void previewShowsSummarySectionsAndScore() throws Exception {
        ResumePreviewActivity p = newResume(signIn(), 0);
        assertEquals("张晓明", t(p, R.id.tv_user_name));
        assertEquals("北京理工大学/软件工程", t(p, R.id.tv_school));
        XCFlowLayout flow = (XCFlowLayout) p.findViewById(R.id.flow_layout);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            tags.add(((TextView) flow.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("Java", "Android", "Git"), tags);
        // The flow layout places the second tag after the first on the same line, so its left edge
        // cannot come before the first tag's right edge.
        assertTrue(flow.getChildAt(1).getLeft() >= flow.getChildAt(0).getRight());
        ListView internships = (ListView) p.findViewById(R.id.lv_internships);
        assertEquals(2, internships.getCount());
        // Inside the scroll view the list is as tall as all its rows.
        assertEquals(2, internships.getChildCount());
        assertEquals(2, ((ListView) p.findViewById(R.id.lv_projects)).getCount());
        // The score text and the gauge's degree come from the same value, so both read 85.
        assertEquals("85", t(p, R.id.tv_score));
        CircleLineView gauge = (CircleLineView) p.findViewById(R.id.iv_score);
        assertEquals(85, gauge.getDegree());
        // A new degree redraws the gauge.
        shadowOf(gauge).clearWasInvalidated();
        gauge.setDegree(60);
        assertTrue(shadowOf(gauge).wasInvalidated());
    }

    @Test
    public void holdThenRejectFromProcessedList() throws Exception {
        MainActivity main = signIn();
        ResumePreviewActivity p = newResume(main, 0);
        assertEquals("不合适", t(p, R.id.tv_send_one));
        assertEquals("存档待定", t(p, R.id.tv_send_two));
        p.findViewById(R.id.tv_send_two).performClick();
        // The button text changes only after the server answers, so the test polls for it instead
        // of asserting at once.
        waitFor(() -> "邀请面试".equals(t(p, R.id.tv_send_two)));
        assertEquals(2, delivery(1).get("status").getAsInt());
        assertEquals("不合适", t(p, R.id.tv_send_one));
        assertEquals("操作成功", toast());

        // Delivery 7 is held (status 2) in the seed: its reject button must work when opened there.
        ResumePreviewActivity q = processedResume(main, 7);
        assertTrue(q.findViewById(R.id.tv_send_one).isEnabled());
        q.findViewById(R.id.tv_send_one).performClick();
        // Once the server answers, reject disables its own button. The test waits for that before
        // reading the server's status.
        waitFor(() -> !q.findViewById(R.id.tv_send_one).isEnabled());
        assertEquals(1, delivery(7).get("status").getAsInt());
        assertEquals(View.GONE, q.findViewById(R.id.tv_send_two).getVisibility());
    }

    @Test
    public void inviteToInterview() throws Exception {
        // Delivery 7 is held, so its second button is the invite button and opens
        // SendInviteActivity for a result.
        ResumePreviewActivity p = processedResume(signIn(), 7);
        p.findViewById(R.id.tv_send_two).performClick();
        // The request is peeked before next() consumes the started intent. Its record keeps the
        // request code that receiveResult later needs to route the reply back to the preview.
        Intent request = shadowOf(p).peekNextStartedActivityForResult().intent;
        SendInviteActivity invite = next(p, SendInviteActivity.class);
        assertEquals("陈静", t(invite, R.id.tv_name));
        type(invite, R.id.et_content, "请带作品集来面试");
        invite.findViewById(R.id.tv_confirm).performClick();
        // A missing time is caught before any request is sent, so the toast can be read at once
        // and the server's status stays 2.
        assertEquals("请输入面试时间", toast());
        assertEquals(2, delivery(7).get("status").getAsInt());

        type(invite, R.id.et_time, "2017-06-08 09:30");
        invite.findViewById(R.id.tv_confirm).performClick();
        // The invite screen finishes only after the server accepts the invitation.
        waitFor(invite::isFinishing);
        JsonObject d = delivery(7);
        assertEquals(3, d.get("status").getAsInt());
        assertEquals("2017-06-08 09:30", d.get("time").getAsString());
        assertEquals("请带作品集来面试", d.get("content").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
        Intent result = shadowOf(invite).getResultIntent();
        // The result intent carries the new status under "status"; a missing extra would read as
        // the default 0 and fail the assertion.
        assertEquals(3, result.getIntExtra("status", 0));

        // Feeding the result back, as the system does when the invite screen closes, must switch
        // the first button to the arranged label, disable it and hide the second button.
        shadowOf(p).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(p.getString(R.string.btn_arranged), t(p, R.id.tv_send_one));
        assertFalse(p.findViewById(R.id.tv_send_one).isEnabled());
        assertEquals(View.GONE, p.findViewById(R.id.tv_send_two).getVisibility());
    }

    /** The works list pages on after a failed load-more, and empties when a refresh finds none. */
    @Test
    public void worksPageAfterAFailureAndEmptyWhenNoneAreLeft() throws Exception {
        // The copies are deep so each new entry is its own JSON object. With 18 copies added to
        // the seed's three works there are 21, one more than the 20 rows a first page shows, so
        // the retried load-more must bring the list to 21.
        JsonObject work = server.data.getAsJsonArray("works").get(0).getAsJsonObject();
        for (int i = 0; i < 18; i++) {
            server.data.getAsJsonArray("works").add(work.deepCopy());
        }
        ResumePreviewActivity p = newResume(signIn(), 0);
        p.findViewById(R.id.tv_check_more_work).performClick();
        CollectionWorksActivity works = next(p, CollectionWorksActivity.class);
        ListView list = (ListView) works.findViewById(R.id.lv_works);
        waitFor(() -> rows(list) == 20);
        failedLoadMoreIsRetried(list, 21);
        // Adding "works" again replaces the array, so the next refresh gets no works, and the list
        // must drop all 21 rows instead of keeping the old page.
        server.data.add("works", new JsonArray());
        // onRefresh is called directly, as the pull-to-refresh gesture would call it.
        works.onRefresh();
        waitFor(() -> rows(list) == 0);
    }

    @Test
    public void applicantsWorksAndOneWork() throws Exception {
        ResumePreviewActivity p = newResume(signIn(), 0);
        p.findViewById(R.id.tv_check_more_work).performClick();
        CollectionWorksActivity works = next(p, CollectionWorksActivity.class);
        ListView list = (ListView) works.findViewById(R.id.lv_works);
        tapRow(list, 0);
        // The items are read only after tapRow, because tapRow is what waits for the rows. The tap
        // has already queued the intent that next() builds below.
        assertEquals(Arrays.asList("座位预约网站", "个人博客", "二手交易App界面"), ResumeTest.<WorkModel>items(list)
                .stream().map(WorkModel::getName).collect(Collectors.toList()));
        SingleWorkActivity work = next(works, SingleWorkActivity.class);
        // This waits for the single work's detail request before reading its name and pictures.
        answered();
        assertEquals("座位预约网站", t(work, R.id.tv_work_name));
        assertEquals(2, ((ListView) work.findViewById(R.id.lv_work_pic)).getCount());
    }

    @Test
    public void internshipAndProjectDetail() throws Exception {
        ResumePreviewActivity p = newResume(signIn(), 0);
        // Row 1 expects an open-ended period and the placeholder text for an empty achievement.
        tapRow((ListView) p.findViewById(R.id.lv_internships), 1);
        // The intent is round-tripped through a Parcel, so the experience model has to survive
        // marshalling and is not just handed over in memory.
        InternshipExpActivity in = nextParcelled(p, InternshipExpActivity.class);
        assertEquals("北京理工大学", t(in, R.id.tv_company));
        assertEquals("助教", t(in, R.id.tv_position_name));
        // ym uses the default locale and time zone, so the expected text follows the machine
        // running the test, not a fixed string.
        assertEquals(ym(1488326400000L) + "-至今", t(in, R.id.tv_time_period));
        assertEquals("暂无", t(in, R.id.tv_achievement_content));

        tapRow((ListView) p.findViewById(R.id.lv_projects), 0);
        ProjectExpActivity pr = nextParcelled(p, ProjectExpActivity.class);
        assertEquals("校园二手交易App", t(pr, R.id.tv_company));
        assertEquals("开发负责人", t(pr, R.id.tv_position_name));
        // Row 0 of the projects has both ends, joined by a hyphen with no spaces.
        assertEquals(ym(1456761600000L) + "-" + ym(1464710400000L), t(pr, R.id.tv_time_period));
        assertEquals("上线后用户超过两千。", t(pr, R.id.tv_achievement_content));
    }

    @Test
    public void qingmuValuePageOpensFromPreview() throws Exception {
        ResumePreviewActivity p = newResume(signIn(), 0);
        p.findViewById(R.id.tv_qingmu_value_text).performClick();
        QingmuValueActivity value = next(p, QingmuValueActivity.class);
        // The triangle view is found by type anywhere in the window, since no id for it is used
        // here.
        assertNotNull(find(value.getWindow().getDecorView(), v -> v instanceof TriangleView));
    }

    @Test
    public void processedResumesKeepTheStatusFilterOnRefresh() throws Exception {
        ProcessedResumeActivity a = processed(signIn());
        ListView list = (ListView) a.findViewById(R.id.lv_resume);
        // The processed list shows the seven non-new deliveries in this status order, on one page.
        assertEquals(Arrays.asList(1, 2, 3, 3, 4, 5, 2), statuses(list));
        // Wheel index 2 is the status-3 entry; once it is confirmed, only deliveries 8 and 9
        // remain.
        filter(a, 2);
        assertEquals(Arrays.asList(8, 9), ids(list));
        // A refresh must keep the chosen filter, so only status-3 rows come back.
        a.onRefresh();
        answered();
        assertEquals(Arrays.asList(3, 3), statuses(list));
        // With none of that status left, the refresh empties the list.
        delivery(8).addProperty("status", 4);
        delivery(9).addProperty("status", 4);
        a.onRefresh();
        answered();
        assertTrue(ids(list).isEmpty());
    }

    /** The new list pages on after a failed load-more, and empties once its last resume is handled. */
    @Test
    public void newResumesPageAfterAFailureAndEmptyWhenAllAreHandled() throws Exception {
        // Twenty status-0 deliveries plus the seed's five make 25 new ones: a first page of 20,
        // then a second page of 5.
        for (int i = 100; i < 120; i++) {
            server.data.getAsJsonArray("deliveries").add(new Gson().fromJson(
                    "{id:" + i + ",userId:22,jobId:2,status:0,createTime:1490000000000}", JsonObject.class));
        }
        MainActivity main = signIn();
        ListView list = newList(main);
        waitFor(() -> rows(list) == 20);
        failedLoadMoreIsRetried(list, 25);
        // All but the first are handled elsewhere; the first is rejected here.
        for (JsonElement e : server.data.getAsJsonArray("deliveries")) {
            if (e.getAsJsonObject().get("id").getAsInt() != 1) {
                e.getAsJsonObject().addProperty("status", 2);
            }
        }
        // Row 0 is still delivery 1, because the list has not reloaded. Rejecting it leaves no
        // status-0 delivery on the server.
        ResumePreviewActivity p = newResume(main, 0);
        p.findViewById(R.id.tv_send_one).performClick();
        waitFor(() -> !p.findViewById(R.id.tv_send_one).isEnabled());
        // The test expects resuming MainActivity to reload the new list, which now finds nothing.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> rows(list) == 0);
    }

    @Test
    public void interviewArrangementsListOnlyInterviews() throws Exception {
        InterviewArrangementsActivity a = mine(signIn(), R.id.tv_arrange, InterviewArrangementsActivity.class);
        // Only the status-3 deliveries, 8 and 9, are listed, and the status filter control is
        // hidden.
        assertEquals(Arrays.asList(8, 9), ids((ListView) a.findViewById(R.id.lv_resume)));
        assertEquals(View.GONE, a.findViewById(R.id.tv_status).getVisibility());
    }

    /** Load-more under a filter appends the next page of that status and stops at the last page. */
    @Test
    public void filteredLoadMoreAppendsPagesUntilTheLast() throws Exception {
        // Twenty-one status-3 deliveries plus the seed's two (8 and 9) make 23. Filtered, that is
        // a first page of 20 and a second page of 3.
        for (int i = 100; i < 121; i++) {
            server.data.getAsJsonArray("deliveries").add(new Gson().fromJson(
                    "{id:" + i + ",userId:22,jobId:2,status:3,createTime:1490000000000}", JsonObject.class));
        }
        ProcessedResumeActivity a = processed(signIn());
        ListView list = (ListView) a.findViewById(R.id.lv_resume);
        // Unfiltered, the first page already holds 20 of the now 28 processed deliveries.
        assertEquals(20, ids(list).size());
        filter(a, 2);
        assertEquals(Collections.nCopies(20, 3), statuses(list));
        failedLoadMoreIsRetried(list, 23);
        assertEquals(Collections.nCopies(23, 3), statuses(list));
        // A further load-more finds no next page: the app shows a toast and the list keeps its 23
        // rows.
        a.findViewById(R.id.xlistview_footer_content).performClick();
        assertEquals("没有更多信息了", toast());
        assertEquals(23, ids(list).size());
        // Back on the screen after a resume was handled, the list reloads from page 1.
        SharedPrefUtils.setInt(a, "refresh_resume", 1);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        answered();
        assertEquals(Collections.nCopies(20, 3), statuses(list));
    }

    private static ListView newList(MainActivity main) {
        // The new-resume list lives in ReceivedResumeFragment, a child of MessageFragment, so it
        // is reached through the child fragment manager.
        MessageFragment msg = fragment(main.getSupportFragmentManager(), MessageFragment.class);
        return (ListView) fragment(msg.getChildFragmentManager(), ReceivedResumeFragment.class)
                .getView().findViewById(R.id.lv_resume);
    }

    /** Opens the preview from that row of the new resumes, with its summary in. */
    private static ResumePreviewActivity newResume(MainActivity main, int row) throws Exception {
        tapRow(newList(main), row);
        ResumePreviewActivity p = next(main, ResumePreviewActivity.class);
        // This waits until the preview's progress dialog closes, meaning its detail request has
        // been answered.
        answered();
        return p;
    }

    /** Taps that entry of the 我的 tab; the screen it opens, with its first answer in. */
    private static <T extends Activity> T mine(MainActivity main, int id, Class<T> cls) throws Exception {
        // The entries of the 我的 tab are views inside UserCenterFragment, found by the id passed
        // in.
        fragment(main.getSupportFragmentManager(), UserCenterFragment.class).getView().findViewById(id).performClick();
        T a = next(main, cls);
        answered();
        return a;
    }

    private static ProcessedResumeActivity processed(MainActivity main) throws Exception {
        return mine(main, R.id.tv_resumed, ProcessedResumeActivity.class);
    }

    /** Opens the preview of that delivery from the processed list. */
    private static ResumePreviewActivity processedResume(MainActivity main, int deliverId) throws Exception {
        ProcessedResumeActivity a = processed(main);
        ListView list = (ListView) a.findViewById(R.id.lv_resume);
        // The delivery has to be on the first page of the processed list. Otherwise indexOf
        // returns -1 and the tap lands on the wrong position.
        tapRow(list, ids(list).indexOf(deliverId));
        ResumePreviewActivity p = next(a, ResumePreviewActivity.class);
        answered();
        return p;
    }

    /** Chooses item {@code index} of the status dialog's wheel and confirms. */
    private static void filter(ProcessedResumeActivity a, int index) throws Exception {
        a.findViewById(R.id.tv_status).performClick();
        // The status picker is the latest dialog the screen showed, so it must be read before
        // anything else opens a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheel)).setSeletion(index);
        dialog.findViewById(R.id.positiveButton).performClick();
        answered();
    }

    /** Waits until the latest dialog, the screen's progress dialog, has closed on the answer. */
    private static void answered() throws Exception {
        // This depends on some dialog having been shown since the test began. The latest dialog is
        // taken to be the screen's progress dialog, so a later unrelated dialog would break the
        // wait.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Like next(), but the intent goes through a parcel, as between real processes. */
    private static <T extends Activity> T nextParcelled(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class check happens before the parcel copy, so a wrong target fails with the two
        // class names.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Parcelable extras are read lazily, using the class loader set here. Without it, the
        // app's model classes could not be resolved when the screen reads them.
        copy.setExtrasClassLoader(cls.getClassLoader());
        return Robolectric.buildActivity(cls, copy).setup().get();
    }

    /** The list's items, without its header and footer. */
    @SuppressWarnings("unchecked")
    private static <T> List<T> items(ListView list) {
        List<T> items = new ArrayList<>();
        // Positions run from just after the headers to just before the footers. For example, with
        // 1 header, 20 rows and 1 footer the count is 22 and positions 1 to 20 are taken. T is
        // unchecked, so a caller naming the wrong type fails only where an element is used.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            items.add((T) list.getItemAtPosition(i));
        }
        return items;
    }

    private static List<Integer> ids(ListView list) {
        return ResumeTest.<DataBean>items(list).stream().map(DataBean::getId).collect(Collectors.toList());
    }

    private static List<Integer> statuses(ListView list) {
        return ResumeTest.<DataBean>items(list).stream().map(DataBean::getStatus).collect(Collectors.toList());
    }

    /** The server's delivery with that id. */
    private JsonObject delivery(int id) {
        // Returns the live object inside the server's data, so addProperty on it changes what the
        // server answers next. It returns null when no delivery has that id.
        for (JsonElement e : server.data.getAsJsonArray("deliveries")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String t(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String ym(long millis) {
        // Only the year and month are shown, for example a value formats as four digits, a hyphen
        // and two digits.
        return new SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(millis);
    }

    private static View find(View v, Predicate<View> p) {
        // The search is depth-first and checks a view before its children, so the first match in
        // layout order wins. It returns null when nothing in the tree matches.
        if (p.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
