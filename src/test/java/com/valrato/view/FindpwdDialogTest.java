/*
 * Tests FindpwdDialog in phone-register mode (type 3) and in protocol-page mode (type 1). A
 * main-looper Handler records each message code the dialog sends: 3 when the SMS code has been
 * sent and 19 on each countdown tick. The first test shows the countdown stops when the dialog
 * closes.
 */
package com.valrato.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gp.fshm.tw.R;
import com.valrato.testing.SdkTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FindpwdDialogTest extends SdkTestBase {
    private final List<Integer> got = new ArrayList<>();
    /**
     * Runs on the main looper, so messages reach got only when the test idles the looper through
     * await or settle.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            got.add(msg.what);
        }
    };

    /** Phone register: get-code with no number sends and locks nothing; with one the code is sent and the countdown runs until the dialog closes. */
    @Test
    public void getCodeNeedsANumberAndCountdownEndsWithTheDialog() throws Exception {
        initGame();
        LinearLayout loginLayout = new LinearLayout(game);
        // Hidden, as it would be while the dialog is open; closing the dialog must make it visible
        // again.
        loginLayout.setVisibility(View.GONE);
        FindpwdDialog dialog = new FindpwdDialog(game, "手機註冊", "", 3, loginLayout, handler);
        dialog.show();
        Button getCode = dialog.findViewById(R.id.fy_bt_dialogphonegetphonecode);
        getCode.performClick();
        // Lets any request or message run before checking that nothing was sent and the button is
        // still clickable.
        settle(2000);
        assertEquals("请输入手机号", lastToast());
        assertTrue(getCode.isClickable() && got.isEmpty());

        ((EditText) dialog.findViewById(R.id.fy_edit_dialogphoneregisterphone)).setText("0912345678");
        getCode.performClick();
        // Message 3 follows the SMS send; the button then stays locked while the countdown's
        // messages (19) come in.
        await(() -> got.contains(3));
        assertFalse(getCode.isClickable());
        assertTrue(server.smsCodes.containsKey("0912345678"));
        await(() -> got.contains(19));

        dialog.findViewById(R.id.fy_iv_dialogclose).performClick();
        assertEquals(View.VISIBLE, loginLayout.getVisibility());
        Thread.sleep(1000);                               // the countdown thread ticks in real time
        settle(100);
        // Ticks counted after the close; two more seconds of real time add none, so the countdown
        // thread stopped with the dialog.
        int ticks = Collections.frequency(got, 19);
        Thread.sleep(2000);
        settle(100);
        assertEquals(ticks, Collections.frequency(got, 19));
    }

    /** A protocol page refuses a bad certificate. */
    @Test
    public void protocolPageRefusesBadCertificate() throws Exception {
        startGame();
        // Type 1 with a URL shows the protocol page in fy_web_dialogprotocol, whose client then
        // gets the certificate error.
        FindpwdDialog dialog = new FindpwdDialog(game, "用戶協議", "http://127.0.0.1/h5/agreement", 1, new LinearLayout(game), handler);
        dialog.show();
        assertCertificateErrorCancels((WebView) dialog.findViewById(R.id.fy_web_dialogprotocol));
    }
}
