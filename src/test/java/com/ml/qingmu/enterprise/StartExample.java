/*
 * Drives a real sign-in and prints what each screen shows as text, for a person to read; it
 * asserts nothing. start() launches sign-in, types the credentials and clicks. It waits for the
 * sign-in activity to finish, takes the MainActivity it started, and waits until the position list
 * has real rows before printing. printTexts walks the view tree depth first, so lines come out in
 * layout order.
 */
package com.ml.qingmu.enterprise;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ml.qingmu.enterprise.ui.activity.LoginActivity;
import com.ml.qingmu.enterprise.ui.activity.MainActivity;

import org.junit.Test;

/**
 * The app's start, run by the README's start command and not by the test command: the API
 * stand-in on a free local port, the sign-in screen, then the main screen after signing in.
 */
public class StartExample extends ScreenTestBase {

    @Test
    public void start() throws Exception {
        LoginActivity login = launch();
        print("Sign-in screen", login);

        type(login, R.id.et_username, "hr01");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.tv_login).performClick();
        // Waiting for the sign-in activity to finish ensures MainActivity has been started before
        // next() looks for it.
        waitFor(login::isFinishing);
        final MainActivity main = next(login, MainActivity.class);
        final ListView positions = (ListView) main.findViewById(R.id.lv_position);
        // Header and footer count as list items, so a count above their sum means at least one
        // position row has loaded.
        waitFor(() -> positions.getCount() > positions.getHeaderViewsCount() + positions.getFooterViewsCount());
        print("Main screen", main);
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title);
        printTexts(activity.getWindow().getDecorView());
    }

    /** Prints the text (or, when empty, the hint) of every text view on screen, in layout order. */
    private static void printTexts(View view) {
        // getGlobalVisibleRect is false when no part of the view is on screen, so clipped or
        // scrolled-away subtrees are skipped along with hidden ones.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // TextView.getText never returns null, but the hint may, hence the null check below;
            // empty input fields print their hint.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null) {
                System.out.println(text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
