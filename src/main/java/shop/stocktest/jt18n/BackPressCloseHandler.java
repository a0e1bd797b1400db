/*
 * Implements a press-back-twice-to-exit rule. The first back press shows a toast and starts a 3000
 * ms window, and a second press inside that window finishes the activity. The stored context must
 * be a MainActivity, because the exit path casts it to that type.
 */
package shop.stocktest.jt18n;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class BackPressCloseHandler {
    private final long Interval = 3000;

    private long backKeyPressedTime = 0;
    private Context context = null;

    public BackPressCloseHandler(Context ctx) {
        context =ctx;
    }

    public void BackPressed(){
        Toast toast = Toast.makeText(context,context.getResources().getString(R.string.app_finish_double_touch), Toast.LENGTH_SHORT);

        // For example, a press at t=10000 shows the toast and records 10000. A press at 12500 is
        // within 13000 and exits, while a press at 13500 shows the toast again and restarts the
        // window.
        if(System.currentTimeMillis()>backKeyPressedTime+Interval) {
            backKeyPressedTime = System.currentTimeMillis();
            LinearLayout linearLayout = (LinearLayout)toast.getView();
            if (linearLayout != null) {
                TextView messageTextView =(TextView)linearLayout.getChildAt(0);
                messageTextView.setTextSize(15);
            }
            toast.show();
            return;
        }

        if(System.currentTimeMillis()<=backKeyPressedTime+Interval) {
            MainActivity activity = (MainActivity)context;
            activity.finish();
            toast.cancel();
        }
    }
}
