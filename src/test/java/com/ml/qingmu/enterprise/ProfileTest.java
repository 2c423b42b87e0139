/*
 * Screen tests for the user center, the profile editor, and the camera-to-crop-to-upload path of
 * the head picture. openUserCenter signs in and sets main and center, which openUserInfo and the
 * tests then use. me() reads the first server user, so the tests can check what the app sent.
 * Robolectric does not deliver activity results by itself, so each result is passed back with
 * receiveResult. MediaStoreStandIn is registered under the media store authority so that the
 * camera's output Uri can be checked.
 */
package com.ml.qingmu.enterprise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.ml.qingmu.enterprise.core.OkHttpManager;
import com.ml.qingmu.enterprise.db.DBDao;
import com.ml.qingmu.enterprise.models.ChatUserModel;
import com.ml.qingmu.enterprise.ui.activity.EditInfoActivity;
import com.ml.qingmu.enterprise.ui.activity.MainActivity;
import com.ml.qingmu.enterprise.ui.activity.UserInfoActivity;
import com.ml.qingmu.enterprise.ui.fragment.UserCenterFragment;
import com.ml.qingmu.enterprise.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import androidx.test.platform.app.InstrumentationRegistry;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ProfileTest extends ScreenTestBase {

    /**
     * Both are set by openUserCenter and are null until it runs.
     */
    private MainActivity main;
    private View center;

    /** Signs in and waits for the 我的 tab to show the user from the server. */
    private void openUserCenter() throws Exception {
        main = signIn();
        center = fragment(main.getSupportFragmentManager(), UserCenterFragment.class).getView();
        waitFor(() -> "王敏".equals(text(center, R.id.tv_user_name)));
    }

    private UserInfoActivity openUserInfo() throws Exception {
        openUserCenter();
        center.findViewById(R.id.iv_edit).performClick();
        return next(main, UserInfoActivity.class);
    }

    private JsonObject me() {
        return server.data.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void userCenterShowsTheUserAndKeepsItInTheLocalTable() throws Exception {
        openUserCenter();
        // The local copy is looked up under id "11" and must hold the same avatar value the server
        // sent.
        ChatUserModel local = DBDao.getInstance().queryInfo("11");
        assertEquals("王敏", local.getNickName());
        assertEquals("745bd1c221df1ef4a2f14e47c0d63f5c", local.getAvatar());
    }

    @Test
    public void editedNameIsSavedAndTheUserCenterReloads() throws Exception {
        UserInfoActivity info = openUserInfo();
        assertEquals("王敏", text(info.getWindow().getDecorView(), R.id.tv_name));
        info.findViewById(R.id.layout_name).performClick();
        EditInfoActivity edit = next(info, EditInfoActivity.class);
        View e = edit.getWindow().getDecorView();
        assertEquals("设置姓名", text(e, R.id.tv_title));
        // With the field still empty, confirming neither closes the editor nor sets a result.
        edit.findViewById(R.id.tv_action).performClick();
        assertFalse(edit.isFinishing());
        assertNull(shadowOf(edit).getResultIntent());
        type(edit, R.id.et_info, "一二三四五六七八九十十一");
        // Twelve characters typed, and only the first ten are kept.
        assertEquals("一二三四五六七八九十", text(e, R.id.et_info));
        type(edit, R.id.et_info, "张伟");
        edit.findViewById(R.id.tv_action).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The editor's result is handed back by hand, because the test framework would not deliver
        // it.
        shadowOf(info).receiveResult(edit.getIntent(), Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("张伟", text(info.getWindow().getDecorView(), R.id.tv_name));

        info.findViewById(R.id.tv_confirm).performClick();
        waitFor(info::isFinishing);
        // Only the name changes; position, phone and head must reach the server unchanged.
        assertEquals("张伟", me().get("name").getAsString());
        assertEquals("人事经理", me().get("position").getAsString());
        assertEquals("13800000001", me().get("phone").getAsString());
        assertEquals("745bd1c221df1ef4a2f14e47c0d63f5c", me().get("head").getAsString());

        // Back on the main screen, the 我的 tab reloads once and the local table follows.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        waitFor(() -> "张伟".equals(text(center, R.id.tv_user_name)));
        assertEquals("张伟", DBDao.getInstance().queryInfo("11").getNickName());
    }

    /** The 我的 tab's answer, coming after the user left the main screen, is dropped without a crash. */
    @Test
    public void profileAnswerAfterLeavingIsDropped() throws Exception {
        openUserCenter();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Back on the screen with a reload due, and gone again before its answer.
        SharedPrefUtils.setInt(main, "refresh_userinfo", 1);
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnStop(main);
        instrumentation.callActivityOnDestroy(main);
        // The app's OkHttp client is reached by reflection, so the test can wait on its dispatcher
        // until the profile call has finished.
        Field client = OkHttpManager.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(OkHttpManager.getInstance())).dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0);
        // Running the queued main-thread work delivers the late answer to the destroyed screen;
        // the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android's media store, absent here: its scan answers the file's own Uri, so the camera's output stays file://. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Whatever the method, arg is taken as a file path, and its file Uri is returned under
         * EXTRA_STREAM.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void cameraPictureIsCroppedUploadedAndSetAsHead() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // The storage must read as mounted so the app offers the camera path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserInfoActivity info = openUserInfo();
        info.findViewById(R.id.layout_head_set).performClick();
        PopupWindow pop = shadowOf(info.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.tv_takepicture).performClick();

        IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(1001, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file scheme follows from the registered provider answering with Uri.fromFile.
        assertEquals("file", photo.getScheme());
        assertEquals(Constants.PICS, new File(photo.getPath()).getParent());

        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(1002, crop.requestCode);
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Each test has its own storage folder while Constants keeps the first one: compare the file name.
        assertEquals(photo.getLastPathSegment(), crop.intent.getData().getLastPathSegment());

        // An 8-by-8 solid bitmap stands as the cropped picture, passed back in the "data" extra.
        Bitmap cropped = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xff3366cc);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The server's head value changes once the upload and profile save finish; the prefix
        // check tells it apart from the seeded value.
        waitFor(() -> !me().get("head").getAsString().startsWith("745b"));
        String md5 = me().get("head").getAsString();
        byte[] served = new OkHttpClient().newCall(new Request.Builder()
                .url(OkHttpManager.getInstance().getBaseUrl() + "/attachment?md5=" + md5).build()).execute().body().bytes();
        // The head value is checked as the MD5 of the bytes served back. %032x zero-pads, so a
        // digest with leading zero bytes still gives 32 hex digits.
        assertEquals(md5, String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(served))));
        // The served bytes must equal the file the app wrote under Constants.CASH.
        assertArrayEquals(Files.readAllBytes(new File(Constants.CASH + "head_photo.png").toPath()), served);
        assertEquals("上传成功", toast());
    }
}
