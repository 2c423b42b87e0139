/*
 * Checks the custom views inside the screens that use them. Pulling the position list down fetches
 * it again, and the username field's clear icon empties it. CircleImageView paints only inside a
 * circle. touch sends single raw MotionEvents straight to a view. Signing in, launching and
 * waiting come from ScreenTestBase.
 */
package com.ml.qingmu.enterprise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ml.qingmu.enterprise.ui.activity.LoginActivity;
import com.ml.qingmu.enterprise.ui.activity.MainActivity;
import com.ml.qingmu.enterprise.ui.fragment.UserCenterFragment;
import com.ml.qingmu.enterprise.views.CircleImageView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The custom views doing their part in the screens that use them. */
public class ViewsTest extends ScreenTestBase {

    /**
     * Builds a one-pointer event timed now, with x and y relative to the view, and dispatches it
     * directly; the event is recycled because obtain takes it from a shared pool.
     */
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

        // Appends a deep copy of the first position under id 6, leaving the original untouched, so
        // a reload should add one row: header + 4 positions + footer = 6.
        JsonObject position = server.data.getAsJsonArray("positions").get(0).getAsJsonObject().deepCopy();
        position.addProperty("id", 6);
        server.data.getAsJsonArray("positions").add(position);
        // A drag from y 100 to y 400 in down, move, move, up order, which the list should take as
        // a pull-down.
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
        // Runs the main-thread work posted by setText before the touch, so the field is in its
        // filled-in state when it is touched.
        shadowOf(Looper.getMainLooper()).idle();
        // 5 px in from the right edge at mid-height, where the clear icon sits at the end of the
        // field.
        touch(username, MotionEvent.ACTION_DOWN, username.getWidth() - 5, username.getHeight() / 2);
        touch(username, MotionEvent.ACTION_UP, username.getWidth() - 5, username.getHeight() / 2);
        assertEquals("", username.getText().toString());
    }

    /**
     * NATIVE graphics mode makes Robolectric really rasterize, so the pixels read back below are
     * actually drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsDrawnRound() throws Exception {
        MainActivity main = signIn();
        UserCenterFragment center = fragment(main.getSupportFragmentManager(), UserCenterFragment.class);
        CircleImageView head = (CircleImageView) center.getView().findViewById(R.id.iv_user_head);
        head.setImageDrawable(new ColorDrawable(Color.RED));
        Bitmap drawn = Bitmap.createBitmap(head.getWidth(), head.getHeight(), Bitmap.Config.ARGB_8888);
        head.draw(new Canvas(drawn));
        // The centre lies inside the circle and keeps the drawable's red, while (1,1) is in the
        // corner outside it and stays transparent.
        assertEquals(Color.RED, drawn.getPixel(head.getWidth() / 2, head.getHeight() / 2));
        assertEquals(Color.TRANSPARENT, drawn.getPixel(1, 1));
    }
}
