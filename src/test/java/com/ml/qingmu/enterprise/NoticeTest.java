/*
 * Checks that notices open from the message tab's action button and that repeat fetches do not
 * duplicate rows in the local table. The intent that the button started is saved and replayed to
 * build NoticeActivity twice. Between the two visits, one notice is appended to the server's data.
 * The second visit must then list four notices, and the table must hold four.
 */
package com.ml.qingmu.enterprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ml.qingmu.enterprise.db.DBDao;
import com.ml.qingmu.enterprise.ui.activity.MainActivity;
import com.ml.qingmu.enterprise.ui.activity.NoticeActivity;
import com.ml.qingmu.enterprise.ui.fragment.MessageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NoticeTest extends ScreenTestBase {

    @Test
    public void noticesAreStoredOnceAndListed() throws Exception {
        MainActivity main = signIn();
        MessageFragment message = fragment(main.getSupportFragmentManager(), MessageFragment.class);
        message.getView().findViewById(R.id.btn_action_one).performClick();
        // The intent is kept so the second visit opens the screen with exactly the same extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        final ListView list = (ListView) notices.findViewById(R.id.lv_notice);
        // Loading is asynchronous, so the test polls rather than reading the count straight away.
        waitFor(() -> list.getCount() == 3);
        assertEquals("欢迎使用青木企业版", text(list.getAdapter().getView(0, null, list), R.id.tv_title));

        // The next visit gets the same three again plus a new one; the table keeps one of each.
        JsonObject fresh = new JsonObject();
        fresh.addProperty("msgId", "4");
        fresh.addProperty("time", "1496559600000");
        fresh.addProperty("title", "面试提醒");
        fresh.addProperty("desc", "明天有两场面试");
        // The server data is changed in place and is read on the next request.
        server.data.getAsJsonArray("notices").add(fresh);
        NoticeActivity again = Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
        final ListView list2 = (ListView) again.findViewById(R.id.lv_notice);
        waitFor(() -> list2.getCount() == 4);
        assertEquals(4, DBDao.getInstance().queryAllNotify().size());
    }
}
