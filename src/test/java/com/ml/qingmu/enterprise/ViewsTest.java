package com.ml.qingmu.enterprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ml.qingmu.enterprise.ui.activity.LoginActivity;
import com.ml.qingmu.enterprise.ui.activity.MainActivity;

import org.junit.Test;

/** The custom views doing their part in the screens that use them. */
public class ViewsTest extends ScreenTestBase {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullingThePositionListDownReloadsIt() throws Exception {
        MainActivity main = signIn();
        final ListView list = (ListView) main.findViewById(R.id.lv_position);
        // header + three online positions + footer
        waitFor(() -> list.getCount() == 5);

        JsonObject position = server.data.getAsJsonArray("positions").get(0).getAsJsonObject().deepCopy();
        position.addProperty("id", 6);
        server.data.getAsJsonArray("positions").add(position);
        touch(list, MotionEvent.ACTION_DOWN, 50, 100);
        touch(list, MotionEvent.ACTION_MOVE, 50, 200);
        touch(list, MotionEvent.ACTION_MOVE, 50, 400);
        touch(list, MotionEvent.ACTION_UP, 50, 400);
        waitFor(() -> list.getCount() == 6);
    }

    @Test
    public void clearIconEmptiesTheField() {
        LoginActivity login = launch();
        EditText username = (EditText) login.findViewById(R.id.et_username);
        username.setText("hr01");
        shadowOf(Looper.getMainLooper()).idle();
        touch(username, MotionEvent.ACTION_DOWN, username.getWidth() - 5, username.getHeight() / 2);
        touch(username, MotionEvent.ACTION_UP, username.getWidth() - 5, username.getHeight() / 2);
        assertEquals("", username.getText().toString());
    }
}
