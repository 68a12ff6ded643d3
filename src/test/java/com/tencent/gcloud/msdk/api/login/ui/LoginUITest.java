/*
 * Robolectric tests of the login UI widgets inside a freshly set-up MainActivity: the channel icon
 * row, the clearable text field, and the forgot-password form's send-code and reset checks. Each
 * test builds a screen, finds views by R.id, and clicks them. Outcomes are read from ShadowToast,
 * from the queue of activities started for result, or from the captured log through logged.
 */
package com.tencent.gcloud.msdk.api.login.ui;

import static com.tencent.gcloud.msdk.Callbacks.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.gcloud.msdk.core.R;
import com.tencent.godgame.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginUITest {
    private MainActivity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A screen of the game holding one stub, as the README's example. */
    private ViewStub stub() {
        // Setting the content view replaces the previous screen, so each call gives a stub whose
        // inflated layout is the one row() and findViewById reach.
        FrameLayout screen = new FrameLayout(game);
        ViewStub stub = new ViewStub(game);
        screen.addView(stub);
        game.setContentView(screen);
        return stub;
    }

    private LinearLayout row() {
        return game.findViewById(R.id.msdk_login_ui_channels_horizontal_list);
    }

    private int icon(int index) {
        // Reads back the resource id that the ImageView's drawable was created from, so icons are
        // compared by id rather than by pixels.
        return shadowOf(((ImageView) row().getChildAt(index)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void channelRowShowsAnIconPerChannelAndMoreBeyondFour() {
        new MSDKLoginUIChannelsLayout(game, stub(), "QQ,WeChat");
        assertEquals(2, row().getChildCount());
        assertEquals(R.drawable.msdk_img_icon_qq, icon(0));
        assertEquals(R.drawable.msdk_img_icon_wechat, icon(1));

        // A null channel list still leaves two icons in the row.
        new MSDKLoginUIChannelsLayout(game, stub(), null);
        assertEquals(2, row().getChildCount());

        // With five channels the row holds four slots and the last becomes the more icon; with
        // exactly four channels all four show, the fourth being WeChat.
        new MSDKLoginUIChannelsLayout(game, stub(), "QQ,WeChat,QQ,WeChat,QQ");
        assertEquals(4, row().getChildCount());
        assertEquals(R.drawable.msdk_img_icon_more, icon(3));
        new MSDKLoginUIChannelsLayout(game, stub(), "QQ,WeChat,QQ,WeChat");
        assertEquals(R.drawable.msdk_img_icon_wechat, icon(3));
    }

    @Test
    public void channelClickTellsTheListenerAndStartsTheLogin() {
        MSDKLoginUIChannelsLayout layout = new MSDKLoginUIChannelsLayout(game, stub(), "QQ,WeChat,QQ,WeChat,QQ");
        // With no listener set, a click on QQ starts nothing for result.
        row().getChildAt(0).performClick();
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        List<String> told = new ArrayList<>();
        // told::add acts as the listener, collecting the string reported for each click.
        layout.setListener(told::add);
        row().getChildAt(0).performClick();
        // Clicking QQ starts QQ's activity for result with request code 11101, the same code that
        // QQLoginTest expects.
        assertEquals(11101, shadowOf(game).getNextStartedActivityForResult().requestCode);
        row().getChildAt(1).performClick();
        // Clicking WeChat logs a WeChat login with this permission string.
        assertTrue(logged("Login.login channel=WeChat permissions=scope_what_you_want"));
        row().getChildAt(3).performClick();
        // The QQ and WeChat clicks each reported an empty string and the fourth slot reported
        // "more"; the first click, made before the listener was set, added nothing.
        assertEquals(Arrays.asList("", "", "more"), told);
    }

    @Test
    public void clearIconShowsWhileTheFocusedFieldHasText() {
        // The field is built from an attribute set carrying its preset text and hint, as inflation
        // from XML would supply them.
        MSDKLoginUIClearableEditTextView field = new MSDKLoginUIClearableEditTextView(game, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.text, "preset").addAttribute(R.attr.hint_text, "Account").build());
        ImageView clear = field.findViewById(R.id.iv_icon);
        EditText input = field.findViewById(R.id.etv_input);
        assertEquals("Account", input.getHint().toString());
        // Preset text shows the clear icon even before the field is attached or focused.
        assertEquals(View.VISIBLE, clear.getVisibility());

        // Clicking the icon empties the text and hides the icon.
        clear.performClick();
        assertEquals("", field.getText());
        assertEquals(View.GONE, clear.getVisibility());
        // Text set while the input is unfocused keeps the icon hidden.
        field.setText("x");
        assertEquals(View.GONE, clear.getVisibility());
        // The field is attached as content before the input requests focus; focusing it while it
        // holds text shows the icon.
        game.setContentView(field);
        input.requestFocus();
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Emptying the text hides the icon again, even while the input has focus.
        field.setText("");
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void sendCodeChecksTheAccountAndCountsDown() {
        // The countdown here lasts 3 seconds, so it runs out within the time the test idles.
        MSDKLoginUIForgetPasswordLayout form = new MSDKLoginUIForgetPasswordLayout(game, stub(), 3);
        Button send = game.findViewById(R.id.msdk_forget_password_send_verification_code);
        MSDKLoginUIClearableEditTextView account = game.findViewById(R.id.msdk_forget_password_enter_mobile_email);
        // An empty account is refused with the enter-account toast; "abc" is neither an email nor
        // a mobile number.
        send.performClick();
        assertEquals(game.getString(R.string.please_enter_mobile_email), ShadowToast.getTextOfLatestToast());
        account.setText("abc");
        send.performClick();
        assertEquals(game.getString(R.string.please_enter_valid_email_mobile_number), ShadowToast.getTextOfLatestToast());

        account.setText("a@b.com");
        send.performClick();
        // An email account is requested with accountType 1, and the log line pins every argument
        // passed.
        assertTrue(logged("requestVerifyCode channel=Passport account=a@b.com codeType=1 accountType=1 langType=en areaCode= extraJson={}"));
        // While counting down, the button is disabled and shows the seconds left.
        assertFalse(send.isEnabled());
        assertEquals("3s", send.getText().toString());
        // Idling the main looper for 1.1 s advances the countdown by one tick, from "3s" to "2s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("2s", send.getText().toString());
        // Three more seconds pass the end, which re-enables the button with the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(send.isEnabled());
        assertEquals(game.getString(R.string.resend_verification_code), send.getText().toString());

        account.setText("+8613800000000");
        send.performClick();
        // "+8613800000000" is a plus sign and 13 digits, so it matches the mobile pattern and
        // gives accountType 2.
        assertTrue(logged("account=+8613800000000 codeType=1 accountType=2"));
        // cancelTimer re-enables the button at once, without waiting for the countdown.
        form.cancelTimer();
        assertTrue(send.isEnabled());
    }

    @Test
    public void resetChecksEachFieldInTurn() {
        // The 60-second countdown never runs out in this test, which sends no code.
        MSDKLoginUIForgetPasswordLayout form = new MSDKLoginUIForgetPasswordLayout(game, stub(), 60);
        List<String> told = new ArrayList<>();
        form.setListener(new MSDKLoginUIForgetPasswordLayout.OnClickListener() {
            public void onSendVerificationCodeButtonClick() {
            }

            public void onResetPasswordButtonClick() {
                told.add("reset");
            }
        });
        // Each row gives the code, account, password, confirmation and expected toast. Each
        // changes one field from a passing set so every check is reached in turn: for example,
        // "x1" is refused as a code because it holds a letter, and a 7-character password gets the
        // same toast as an empty one.
        Object[][] cases = {
                {"", "a@b.com", "12345678", "12345678", R.string.please_enter_verification_code},
                {"x1", "a@b.com", "12345678", "12345678", R.string.please_enter_correct_verification_code},
                {"12", "", "12345678", "12345678", R.string.please_enter_mobile_email},
                {"12", "abc", "12345678", "12345678", R.string.please_enter_valid_email_mobile_number},
                {"12", "a@b.com", "", "12345678", R.string.please_enter_login_password},
                {"12", "a@b.com", "12345678", "", R.string.please_enter_login_password_again},
                {"12", "a@b.com", "1234567", "1234567", R.string.please_enter_login_password},
                {"12", "a@b.com", "12345678", "12345679", R.string.two_password_are_different},
                {"0123", "13800000000", "12345678", "12345678", null}};
        for (Object[] c : cases) {
            ((EditText) game.findViewById(R.id.msdk_forget_password_enter_verfication_code)).setText((String) c[0]);
            ((MSDKLoginUIClearableEditTextView) game.findViewById(R.id.msdk_forget_password_enter_mobile_email)).setText((String) c[1]);
            ((EditText) game.findViewById(R.id.msdk_forget_password_enter_password)).setText((String) c[2]);
            ((EditText) game.findViewById(R.id.msdk_forget_password_enter_password_again)).setText((String) c[3]);
            // All four fields are reset before each click, so an earlier row's text never carries
            // over.
            game.findViewById(R.id.msdk_forget_password_reset_button).performClick();
            // The passing row expects no toast; it is checked through the log and the listener
            // instead.
            if (c[4] != null) {
                assertEquals(game.getString((Integer) c[4]), ShadowToast.getTextOfLatestToast());
            }
        }
        // The code typed as "0123" reaches resetPassword as verifyCode=123, and an 11-digit
        // account with no plus sign is sent as accountType 2.
        assertTrue(logged("resetPassword channel=Passport resetType=1 account=13800000000 password=12345678 oldPassword= "
                + "accountType=2 verifyCode=123 langType=en areaCode= extraJson={}"));
        // Only the passing row reached the listener; every refused row stopped before it.
        assertEquals(Arrays.asList("reset"), told);
    }
}
