package shop.stocktest.jt18n;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import example.webapp.UploadServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import shop.stocktest.jt18n.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileTest.ShadowFileChooserParams.class)
public class FileTest {

    // the WebView engine's part: the picked Uri
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent intent) {
            return resultCode == Activity.RESULT_OK && intent != null ? new Uri[] { intent.getData() } : null;
        }
    }

    // MediaStore's images: the one with id 7 has a file
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if ("7".equals(args != null ? args[0] : uri.getLastPathSegment())) {
                cursor.addRow(new Object[] { "/sdcard/DCIM/7.jpg" });
            }
            return cursor;
        }
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pathsBehindPickedUris() {
        Robolectric.setupContentProvider(Media.class, "media");
        Activity context = AppTest.launch();
        assertEquals("/sdcard/a.jpg", FileUtils.getPath(context, Uri.parse("file:///sdcard/a.jpg")));
        assertEquals("/sdcard/DCIM/7.jpg", FileUtils.getPath(context, Uri.parse("content://media/external/images/media/7")));
        String document = "content://com.android.providers.media.documents/document/image%3A";
        assertEquals("/sdcard/DCIM/7.jpg", FileUtils.getPath(context, Uri.parse(document + "7")));
        assertNull(FileUtils.getPath(context, Uri.parse(document + "8")));
        assertNull(FileUtils.getPath(context, Uri.parse("content://nothing.here/1")));
    }

    @Test
    public void fileInputGivesThePickedFileToThePage() {
        MainActivity activity = AppTest.launch();
        WebView webView = AppTest.webView(activity);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        List<Uri[]> given = new ArrayList<>();
        ValueCallback<Uri[]> callback = given::add;
        Intent picked = new Intent().setData(Uri.parse("file:///sdcard/a.jpg"));
        Intent[] results = { picked, null, new Intent().setData(Uri.parse("content://nothing.here/1")) };
        int[] codes = { Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_OK };
        for (int i = 0; i < results.length; i++) {
            chrome.onShowFileChooser(webView, callback, null);
            ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(activity.INPUT_FILE_REQUEST_CODE, chooser.requestCode);
            Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
            shadowOf(activity).receiveResult(chooser.intent, codes[i], results[i]);
        }
        assertArrayEquals(new Uri[] { picked.getData() }, given.get(0));
        assertNull(given.get(1));
        assertNull(given.get(2));
    }

    @Test
    public void photoUploadOnKitKatTellsThePageTheStoredName() throws Exception {
        File folder = Files.createTempDirectory("uploads").toFile();
        File photo = new File(folder, "photo.jpg");
        Files.write(photo.toPath(), new byte[] { 1, 2, 3, '\r', '\n', '-', '-' });
        UploadServer server = new UploadServer(0, folder);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            MainActivity activity = AppTest.launch();
            String base = "http://127.0.0.1:" + server.getPort();
            assertEquals(null, upload(activity, base + "/refused", photo));
            String page = upload(activity, base + "/upload", photo);
            String name = page.substring("javascript:AdroidUp('<file_name>".length(), page.indexOf("</file_name>"));
            assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(new File(folder, name).toPath()));
        } finally {
            server.stop();
        }
    }

    // the page's JS_UPLOAD on KitKat opens the gallery; the photo picked there is uploaded; returns what the page was told
    private String upload(MainActivity activity, String url, File photo) throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            AppTest.command(activity, PacketV.JS_UPLOAD, url, "");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent gallery = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idle();
        String last = shadowOf(AppTest.webView(activity)).getLastLoadedUrl();
        return last.startsWith("javascript:AdroidUp") ? last : null;
    }
}
