/*
 * Screen tests for the position lists, the position detail and the company detail, all run against
 * the test server's seeded data. page finds the online or offline list page inside the position
 * tab's child fragments, and rows waits for a list to reach a row count. row then builds one data
 * row, skipping header rows. Several tests change server.data before signing in, to shape what the
 * lists receive. failedLoadMoreIsRetried, from the base class, drives a load-more to a final
 * count.
 */
package com.ml.qingmu.enterprise;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ml.qingmu.enterprise.ui.activity.CompanyDetailActivity;
import com.ml.qingmu.enterprise.ui.activity.MainActivity;
import com.ml.qingmu.enterprise.ui.activity.PositionDetailActivity;
import com.ml.qingmu.enterprise.ui.fragment.CompanyJobsFragment;
import com.ml.qingmu.enterprise.ui.fragment.CompanyPageFragment;
import com.ml.qingmu.enterprise.ui.fragment.PositionFragment;
import com.ml.qingmu.enterprise.ui.fragment.PositionOnlineFragment;
import com.ml.qingmu.enterprise.ui.fragment.UserCenterFragment;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PositionTest extends ScreenTestBase {

    /** The 职位 tab's page of that type (0 online, 1 offline). */
    private static View page(MainActivity main, int type) {
        PositionFragment tab = fragment(main.getSupportFragmentManager(), PositionFragment.class);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            // Pages are told apart only by their "type" argument; a missing page fails the test at
            // once.
            if (f instanceof PositionOnlineFragment && f.getArguments().getInt("type") == type) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    /** Waits until the list holds n rows. */
    private static ListView rows(View root, int n) throws Exception {
        ListView list = (ListView) root.findViewById(R.id.lv_position);
        // The adapter is checked first because the list has none until its first answer arrives.
        waitFor(() -> list.getAdapter() != null && rows(list) == n);
        return list;
    }

    private static View row(ListView list, int i) {
        // The list's adapter includes its header rows, and the pull-refresh header is one of them,
        // so i is a data index. Example: with one header, row(list, 0) asks for position 1.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void onlineAndOfflinePagesListTheSeededPositions() throws Exception {
        MainActivity main = signIn();
        View first = row(rows(page(main, 0), 3), 0);
        assertEquals("Android开发工程师", text(first, R.id.tv_position_name));
        assertEquals("8000-12000元", text(first, R.id.tv_salary));
        assertEquals("青木网络科技有限公司", text(first, R.id.tv_company));
        assertEquals("本科", text(first, R.id.tv_education));
        // The expected deadline is formatted here from the same millisecond value, so it follows
        // the machine's default time zone rather than a fixed string.
        assertEquals("截止投递：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1514678400000L)),
                text(first, R.id.tv_dateline));
        ListView offline = rows(page(main, 1), 2);
        assertEquals("产品助理", text(row(offline, 0), R.id.tv_position_name));
        assertEquals("6000-8000元", text(row(offline, 1), R.id.tv_salary));
    }

    @Test
    public void noOfflinePositionShowsTheEmptyState() throws Exception {
        JsonArray positions = server.data.getAsJsonArray("positions");
        // Walking backwards keeps each removal from shifting the indexes still to be visited.
        for (int i = positions.size() - 1; i >= 0; i--) {
            if (positions.get(i).getAsJsonObject().get("online").getAsInt() == 0) {
                positions.remove(i);
            }
        }
        MainActivity main = signIn();
        View offline = page(main, 1);
        waitFor(() -> offline.findViewById(R.id.layout_no_position).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, offline.findViewById(R.id.layout_position).getVisibility());
        // Emptying the offline page must leave the online page's three rows intact.
        rows(page(main, 0), 3);
    }

    @Test
    public void loadMoreAppendsTheNextPageThenSaysNoMore() throws Exception {
        JsonArray positions = server.data.getAsJsonArray("positions");
        // Twenty-two copies of the first position, with ids 100 to 121 and names ending 0 to 21,
        // push the online list past one page: 20 rows first, then 25.
        for (int i = 0; i < 22; i++) {
            JsonObject p = positions.get(0).getAsJsonObject().deepCopy();
            p.addProperty("id", 100 + i);
            p.addProperty("name", "职位" + i);
            positions.add(p);
        }
        View online = page(signIn(), 0);
        ListView list = rows(online, 20);
        failedLoadMoreIsRetried(list, 25);
        assertEquals("职位21", text(row(list, 24), R.id.tv_position_name));
        // With every row already loaded, another tap on the footer only shows the toast and leaves
        // the count at 25.
        list.findViewById(R.id.xlistview_footer_content).performClick();
        assertEquals("没有更多信息了", toast());
        rows(online, 25);
    }

    @Test
    public void rowOpensThePositionDetail() throws Exception {
        MainActivity main = signIn();
        tapRow((ListView) page(main, 0).findViewById(R.id.lv_position), 2);
        PositionDetailActivity detail = next(main, PositionDetailActivity.class);
        // The third data row (index 2) must carry id 3 in the started intent.
        assertEquals(3, detail.getIntent().getIntExtra("id", -1));
        View d = detail.getWindow().getDecorView();
        // The detail loads asynchronously; the description filling in marks that the answer has
        // been applied.
        waitFor(() -> !text(d, R.id.tv_desc).isEmpty());
        assertEquals("UI设计师", text(d, R.id.tv_position_name));
        assertEquals("6000-9000元", text(d, R.id.tv_salary));
        assertEquals("青木网络科技有限公司", text(d, R.id.tv_company));
        assertEquals("大专", text(d, R.id.tv_education));
        assertEquals("截止投递：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1512057600000L)),
                text(d, R.id.tv_dateline));
        assertEquals("负责移动端界面与交互设计，熟练使用设计工具。", text(d, R.id.tv_desc));
    }

    /** Signs in and opens the company from the 我的 tab. */
    private static CompanyDetailActivity openCompany() throws Exception {
        MainActivity main = signIn();
        View center = fragment(main.getSupportFragmentManager(), UserCenterFragment.class).getView();
        waitFor(() -> "王敏".equals(text(center, R.id.tv_user_name)));
        center.findViewById(R.id.tv_check_company).performClick();
        return next(main, CompanyDetailActivity.class);
    }

    @Test
    public void companyDetailShowsPageProjectsAndPositions() throws Exception {
        CompanyDetailActivity company = openCompany();
        assertEquals("青木网络科技有限公司", text(company.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(2, ((ViewPager) company.findViewById(R.id.position_pager)).getAdapter().getCount());

        View page = fragment(company.getSupportFragmentManager(), CompanyPageFragment.class).getView();
        waitFor(() -> "青木网络科技有限公司".equals(text(page, R.id.tv_company_name)));
        assertEquals("规模：50－99人", text(page, R.id.tv_company_size));
        assertEquals("性质：民营", text(page, R.id.tv_company_property));
        assertEquals("地址：北京市海淀区中关村大街1号", text(page, R.id.tv_company_addr));
        TextView desc = (TextView) page.findViewById(R.id.tv_company_desc);
        assertEquals(server.data.getAsJsonArray("companies").get(0).getAsJsonObject().get("introduce").getAsString(),
                desc.getText().toString());
        // The description toggles between 50 and 5 maximum lines, and the link text flips with it.
        page.findViewById(R.id.tv_show_all).performClick();
        assertEquals(50, desc.getMaxLines());
        assertEquals("收起", text(page, R.id.tv_show_all));
        page.findViewById(R.id.tv_show_all).performClick();
        assertEquals(5, desc.getMaxLines());
        assertEquals("显示全部", text(page, R.id.tv_show_all));

        ListView projects = (ListView) page.findViewById(R.id.lv_company_projects);
        assertEquals(1, projects.getCount());
        assertEquals("青木校园招聘平台：连接企业与高校学生的求职服务",
                text(projects.getAdapter().getView(0, null, projects), R.id.tv_project_desc));
        // The projects link toggles the list between one and two entries.
        page.findViewById(R.id.tv_show_all_project).performClick();
        assertEquals(2, projects.getCount());
        page.findViewById(R.id.tv_show_all_project).performClick();
        assertEquals(1, projects.getCount());

        View jobs = fragment(company.getSupportFragmentManager(), CompanyJobsFragment.class).getView();
        tapRow(rows(jobs, 3), 1);
        // Tapping the second job row opens the detail for id 2.
        assertEquals(2, next(company, PositionDetailActivity.class).getIntent().getIntExtra("id", -1));
    }

    /** No scale reads 未知; the positions page on after a failed load-more and empty when none is online. */
    @Test
    public void companyWithoutScaleAndItsPositionPages() throws Exception {
        // Removing the field makes the page show its fallback size text.
        server.data.getAsJsonArray("companies").get(0).getAsJsonObject().remove("scale");
        JsonArray positions = server.data.getAsJsonArray("positions");
        // Eight copies put the company's jobs over one page, giving 10 rows, then 11 after the
        // retried load-more.
        for (int i = 0; i < 8; i++) {
            JsonObject p = positions.get(0).getAsJsonObject().deepCopy();
            p.addProperty("id", 100 + i);
            positions.add(p);
        }
        CompanyDetailActivity company = openCompany();
        View page = fragment(company.getSupportFragmentManager(), CompanyPageFragment.class).getView();
        waitFor(() -> "规模：未知".equals(text(page, R.id.tv_company_size)));
        CompanyJobsFragment jobs = fragment(company.getSupportFragmentManager(), CompanyJobsFragment.class);
        ListView list = rows(jobs.getView(), 10);
        failedLoadMoreIsRetried(list, 11);
        // With every position marked offline, a refresh must leave the list empty.
        for (JsonElement p : positions) {
            p.getAsJsonObject().addProperty("online", 0);
        }
        jobs.onRefresh();
        rows(jobs.getView(), 0);
    }
}
