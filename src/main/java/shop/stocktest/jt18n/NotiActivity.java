/*
 * Shows a notification title in a popup window that can appear over the lock screen and closes
 * itself after 30 seconds. It registers with MainApp so setMessage can update it while it is open,
 * and onResume shows the message MainApp currently holds. The shown text and stored URL come from
 * the packet's TIT and URL fields.
 */
package shop.stocktest.jt18n;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class NotiActivity extends Activity {

    private String url = null;
    private MainApp mainApp = null;
    private TextView textView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window pass through to windows behind it, the window can show over a
        // locked screen, and it turns the screen on and dismisses the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_noti);

        mainApp  = (MainApp)getApplication();
        mainApp.setNotiActivity(this);
        textView = findViewById(R.id.act_noti_message);

        // Finishes after 30000 ms, about 30 seconds, whatever the user does.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 30000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (textView != null) {
            Packet pkt = mainApp.getMessage();
            if (pkt != null)  {
                url = pkt.get("URL");
                textView.setText(pkt.get("TIT"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        mainApp.setNotiActivity(null);
        super.onDestroy();
    }

    /**
     * Can be called from any thread, because it switches to the UI thread. The URL is always
     * replaced, but an empty TIT (Packet.get returns "" for a missing key) leaves the old text
     * showing.
     */
    public void setMessage(final Packet pkt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                url = pkt.get("URL");
                String tit = pkt.get("TIT");
                if (textView != null) {
                    if (!"".equals(tit)) {
                        textView.setText(tit);
                        textView.invalidate();
                    }
                }
            }
        });
    }
}
