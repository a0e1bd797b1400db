/*
 * Hosts the web app in a WebView and bridges the page and native code. The page sends commands by
 * navigating to URLs that carry a URL-encoded <PKT> packet. WSWebViewClient intercepts these URLs,
 * parses a Packet, dispatches command packets to openURL and posts every packet to the handler.
 * Native code answers through JSCallback, which runs a javascript: URL on the UI thread. File
 * picks return through onActivityResult: the WebView's own file input gets a URI through the
 * stored callbacks, while the KitKat JS_UPLOAD path uploads the file itself and reports the
 * resulting name to the page.
 */
package shop.stocktest.jt18n;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import shop.stocktest.jt18n.util.FileUpLoad;
import shop.stocktest.jt18n.util.FileUtils;

public class MainActivity extends Activity implements IWork {

    /**
     * Request code for choosers opened by the WebView's file input; onActivityResult routes on it.
     */
    protected final int INPUT_FILE_REQUEST_CODE = 1;

    /**
     * Request code for the gallery chooser that JS_UPLOAD opens on KitKat.
     */
    protected final int KITKAT_FILECHOOSER = 10002;

    /**
     * Upload target taken from the packet's URL field just before the KitKat chooser opens, and
     * read back in onActivityResult.
     */
    private String uploadURL = "";

    private final String DOMAIN = "https://webapp.example/App.aspx";

    private MainApp mainApp = null;
    private WebView webView = null;
    private BackPressCloseHandler backPressCloseHandler = null;
    /**
     * Pending WebView answers, held between opening a chooser and its result. One serves the
     * Lollipop and later multi-URI API, the other the older single-URI one. Each is answered and
     * then nulled so the page's file input always gets exactly one reply.
     */
    protected ValueCallback<Uri[]> filePathCallback;
    protected ValueCallback<Uri> uploadMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // Lets other components reach this activity through the app object until onDestroy
        // unregisters it.
        mainApp = (MainApp)getApplication();
        mainApp.setMainActivity(this);
        // Lets the activity appear over the lock screen and switch the screen on.
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON );
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        backPressCloseHandler = new BackPressCloseHandler(this);

        webView = findViewById(R.id.main_act_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.setWebViewClient(new WSWebViewClient(this));
        webView.setWebChromeClient(new WSWebChromeClient(this));
        webView.getSettings().setDomStorageEnabled(true);
        // The WebView stays hidden until checkAppVersion shows it. Without a network, nothing is
        // loaded and it stays hidden.
        webView.setVisibility(View.GONE);
        webView.getSettings().setTextZoom(100);

        if (mainApp.isNetworkAvailable()) {
            clearCookies(this);

            checkAppVersion();

            webView.loadUrl(DOMAIN);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Result of a chooser opened by the WebView. Cancelled, empty or unresolvable picks answer
        // the pending callback with null through clearFileUpload.
        if(requestCode == INPUT_FILE_REQUEST_CODE){
            Uri result = null;

            // Select File ---------- Start
            if(intent != null && resultCode == RESULT_OK){
                result=intent.getData();
            }

            if(result == null){
                clearFileUpload();
                return;
            }

            // FileUtils.getPath turns the content URI into a file path; an empty path is treated
            // like a cancel.
            String filePath = FileUtils.getPath(this, result);
            if(TextUtils.isEmpty(filePath)){
                clearFileUpload();
                return;
            }
            Uri finalUri = Uri.fromFile(new File(filePath));
            // Select File ---------- End

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                filePathCallback = null;
            } else {
                // old
                uploadMessage.onReceiveValue(finalUri);
                uploadMessage = null;
            }

        } else if (requestCode == KITKAT_FILECHOOSER) {
            Uri result = null;

            // Select File ---------- Start
            if(intent != null && resultCode == RESULT_OK){
                result=intent.getData();
            }

            if(result == null){
                return;
            }

            String filePath = FileUtils.getPath(this, result);
            if(TextUtils.isEmpty(filePath)){
                return;
            }
            // Select File ---------- End

            new AsyncTask<String, Void, String>() {
                @Override
                protected String doInBackground(String... filePaths) {
                    return new FileUpLoad().uploadPicture(filePaths[0], filePaths[1]);
                }

                @Override
                protected void onPostExecute(String result) {
                    if (result != null && !result.isEmpty()) {
                        JSCallback("AdroidUp", "<file_name>" + result + "</file_name>");
                    }
                }
            }.execute(uploadURL, filePath);
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        clearBadgeCount();
        mainApp.setMainActivity(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // On top-level pages (no URL, or a URL containing app.aspx or login.aspx in any case) back
        // uses the double-press exit; elsewhere it moves back in WebView history. For example,
        // ".../Login.aspx?x" lower-cases to a match.
        if (webView.getUrl() == null || webView.getUrl().toLowerCase().contains("app.aspx") || (webView.getUrl().toLowerCase().contains("login.aspx"))) {
            backPressCloseHandler.BackPressed();
        } else {
            webView.goBack();
        }
    }

    @Override
    public void JSCallback(final String script, final String msg) {
        runOnUiThread(new Runnable(){

            @Override
            public void run() {
                webView.loadUrl(String.format("javascript:%s('%s')", script, msg));
            }
        });
    }

    @Override
    public void openURL(String url, Packet pkt) {
        if (pkt == null) {
            webView.loadUrl(url);
            return ;
        }

        int cmd = (int)pkt.getV("CMD");
        if (cmd == PacketV.JS_CLOSE) {
            Log.d("xxxxxxx","dddd");
            webView.goBack();
        }
        else if (cmd == PacketV.JS_POPUP) {
            Intent intent = new Intent(this, ViewActivity.class);
            intent.putExtra("open_page_url", url);
            startActivity(intent);
        }
        else if (cmd == PacketV.JS_NOTI) {
            // Settings are stored as the packet's raw VALUE string, and commit writes them
            // synchronously.
            mainApp.getPrefs().edit().putString(Defines.CFG_NOTIFICATION, pkt.get("VALUE")).commit();
        }
        else if (cmd == PacketV.JS_SOUND) {
            mainApp.getPrefs().edit().putString(Defines.CFG_SOUND, pkt.get("VALUE")).commit();
        }
        else if (cmd == PacketV.JS_VIBRATION) {
            mainApp.getPrefs().edit().putString(Defines.CFG_VIBRATE, pkt.get("VALUE")).commit();
        }
        else if (cmd == PacketV.JS_SHOW_POPUP) {
            mainApp.getPrefs().edit().putString(Defines.CFG_SHOW_POPUP, pkt.get("VALUE")).commit();
        }
        else if (cmd == PacketV.JS_BROWSER) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
        else if (cmd == PacketV.JS_UPLOAD) {
            // The command only acts when the API level is exactly KitKat; on any other version it
            // does nothing.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                uploadURL = pkt.get("URL");

                Intent galleryIntent = new Intent();
                galleryIntent.setAction(Intent.ACTION_PICK);
                galleryIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(galleryIntent, "File Selector"), KITKAT_FILECHOOSER);
            }
        }
        else {
            webView.loadUrl(url);
        }
    }

    /**
     * Runs the clearing once per install. The boolean "isFirst" in the prefs file of the same name
     * is true once clearing has happened. The flag is committed before the cache, history and
     * cookies are wiped.
     */
    public void clearCookies(Context context)
    {
        SharedPreferences settings = getSharedPreferences("isFirst", MODE_PRIVATE);
        boolean ranBefore = settings.getBoolean("isFirst", false);
        if (ranBefore)
            Log.w("Is First time?", "no");
        else
        {
            Log.w("Is First time?", "yes");
            // first time task
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("isFirst", true);
            editor.commit();

            webView.clearCache(true);
            webView.clearHistory();

            Log.w("clearcookies", "1");
            // removeAllCookies works asynchronously, and flush writes the cookie store to storage.
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
    }

    public void sendMessage( Message msg) {
        handler.sendMessage(msg);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the activity, so
     * messages are handled there. Only RECV_MESSAGE has an effect: it hands the escaped packet to
     * the page's JSRecv. The SEND_MESSAGE posted after each intercepted packet is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            Packet pkt = (Packet)msg.obj;
            if (msg.what == Defines.CONNECTED) {
                Log.d("fcm token", "connect");
            }
            else if (msg.what == Defines.DISCONNECTED) {
            }
            else if (msg.what == Defines.SEND_MESSAGE) {
            }
            else if (msg.what == Defines.RECV_MESSAGE) {
                JSCallback("JSRecv", pkt.toJS());
            }
        }
    };

    /**
     * Broadcasts a badge-count update of 0 for this package.
     */
    private void clearBadgeCount() {
        Intent i = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        i.putExtra("badge_count_package_name", getPackageName());
        i.putExtra("badge_count_class_name", "MainActivity");
        i.putExtra("badge_count", 0);
        sendBroadcast(i);
    }

    /**
     * Answers any pending chooser callback with null and clears it, so the next chooser starts
     * with nothing pending.
     */
    private void clearFileUpload() {
        if(filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if(uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        }
    }

    private class WSWebChromeClient extends WebChromeClient {
        private MainActivity mainActivity = null;
        public WSWebChromeClient(Context ctx) {
            super();
            mainActivity = (MainActivity)ctx;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * These overloads are not framework overrides; WebView versions before onShowFileChooser
         * call them. Both shorter forms pass empty strings down to the three-argument form, which
         * always requests images.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg){
            this.openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType){
            this.openFileChooser(uploadMsg, acceptType, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture){
            // A callback still pending from an earlier chooser is answered with null before it is
            // replaced.
            if(mainActivity.uploadMessage != null) mainActivity.uploadMessage.onReceiveValue(null);
            mainActivity.uploadMessage = uploadMsg;

            // Select File ---------- Start
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");

            startActivityForResult(Intent.createChooser(intent, "File Selector"), INPUT_FILE_REQUEST_CODE);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Make sure there is no existing message
            if(mainActivity.filePathCallback != null){
                mainActivity.filePathCallback.onReceiveValue(null);
                mainActivity.filePathCallback = null;
            }

            mainActivity.filePathCallback = filePathCallback;

            // Select File ---------- Start
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");

            startActivityForResult(Intent.createChooser(intent, "File Selector"), INPUT_FILE_REQUEST_CODE);

            return true;
        }
    }

    private class WSWebViewClient extends WebViewClient {
        private MainActivity parent = null;

        public WSWebViewClient(Context ctx) {
            this.parent = (MainActivity)ctx;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.indexOf("/%3CPKT%3E%3C") != -1) {
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                    url = url.substring(url.indexOf("<PKT>"));

                    Packet pkt = new Packet(url);
                    // Only command packets reach openURL, with their URL field; every intercepted
                    // packet is then posted as SEND_MESSAGE.
                    if (pkt.Gbn() == PacketV.PKT_JS_COMMAND){
                        openURL(pkt.get("URL"), pkt);
                    }

                    parent.sendMessage(Message.obtain(null, Defines.SEND_MESSAGE, pkt));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After each page load, tells the page it runs inside this Android wrapper by calling
            // setDroid('1').
            JSCallback("setDroid", "1");
            super.onPageFinished(view, url);
        }
    }

    /**
     * Reveals the WebView that onCreate hid; it is called before the first load.
     */
    protected void checkAppVersion() {
        webView.setVisibility(View.VISIBLE);

    }

    private void showUpdateAlert() {
        AlertDialog.Builder alt_version = new AlertDialog.Builder(this);
        alt_version.setTitle("알림");
        alt_version.setMessage("신규 버전이 출시 되었습니다.\\n 업데이트 하시겠습니까?");
        alt_version.setCancelable(false);
        alt_version.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            }
        });

        alt_version.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alt_version.show();
    }
}
