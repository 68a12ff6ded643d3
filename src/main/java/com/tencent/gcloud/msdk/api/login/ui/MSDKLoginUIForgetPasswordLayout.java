/*
 * Drives a forgotten-password form inflated from a view stub, with fields for a mobile number or
 * email, a verification code and a new password entered twice. The send button validates the
 * account and classifies it as Email or SMS. It then requests a code through the Passport channel
 * and starts a countdown that keeps the button disabled. The reset button validates the code,
 * account and both passwords before calling the platform's password reset. Each validation failure
 * shows a toast from a named string resource and returns, and the listener is called only after a
 * platform call has been made.
 */
package com.tencent.gcloud.msdk.api.login.ui;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;

import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.core.R;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;

import org.json.JSONObject;

public class MSDKLoginUIForgetPasswordLayout implements View.OnClickListener {

    public interface OnClickListener {
        void onSendVerificationCodeButtonClick();
        void onResetPasswordButtonClick();
    }

    private Activity mActivity;
    /**
     * Countdown length in seconds; the timer runs for this many seconds with one-second ticks.
     */
    private int mCountDownTime;
    /**
     * Holds the latest countdown so cancelTimer can stop it; each successful send click replaces
     * it with a new one.
     */
    private CountDownTimer timer;

    private ViewStub mForgotPasswordViewStub;

    private ViewGroup mForgetPasswordLayout;

    private MSDKLoginUIClearableEditTextView mEnterMobileEmailEditText;
    private MSDKLoginUIEditTextView mEnterPasswordEditText;
    private MSDKLoginUIEditTextView mEnterPasswordAgainEditText;
    private MSDKLoginUIEditTextView mEnterVerificationCodeEditText;

    private Button mSendVerificationCodeButton;
    private Button mResetPasswordButton;

    private OnClickListener listener;

    /**
     * All views are looked up in the freshly inflated stub, so the stub must not have been
     * inflated before, and the layout must hold all six ids with the cast view types.
     */
    public MSDKLoginUIForgetPasswordLayout(Activity a, ViewStub vs, int countDownTime) {

        mActivity = a;
        mCountDownTime = countDownTime;

        mForgotPasswordViewStub = vs;
        mForgotPasswordViewStub.setLayoutResource(R.layout.layout_msdk_forget_password);
        mForgetPasswordLayout = (ViewGroup) mForgotPasswordViewStub.inflate();

        mEnterMobileEmailEditText = (MSDKLoginUIClearableEditTextView) mForgetPasswordLayout.findViewById(R.id.msdk_forget_password_enter_mobile_email);

        mEnterPasswordEditText = (MSDKLoginUIEditTextView) mForgetPasswordLayout.findViewById(R.id.msdk_forget_password_enter_password);
        // The password variation masks input in both password fields; the account and code fields
        // keep the layout's input type.
        mEnterPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mEnterPasswordAgainEditText = (MSDKLoginUIEditTextView) mForgetPasswordLayout.findViewById(R.id.msdk_forget_password_enter_password_again);
        mEnterPasswordAgainEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        mEnterVerificationCodeEditText = (MSDKLoginUIEditTextView) mForgetPasswordLayout.findViewById(R.id.msdk_forget_password_enter_verfication_code);

        mSendVerificationCodeButton = (Button)mForgetPasswordLayout.findViewById(R.id.msdk_forget_password_send_verification_code);
        mSendVerificationCodeButton.setOnClickListener(this);

        mResetPasswordButton = (Button)mForgetPasswordLayout.findViewById(R.id.msdk_forget_password_reset_button);
        mResetPasswordButton.setOnClickListener(this);

    }

    /**
     * Each getter returns an empty string once destoryView has nulled its field.
     */
    public String getMobileEmailText() {
        return (mEnterMobileEmailEditText != null) ? mEnterMobileEmailEditText.getText().toString() : "";
    }

    public String getLoginPassword() {
        return (mEnterPasswordEditText != null) ? mEnterPasswordEditText.getText().toString() : "";
    }

    public String getLoginPasswordAgain() {
        return (mEnterPasswordAgainEditText != null) ? mEnterPasswordAgainEditText.getText().toString() : "";
    }

    public String getVerificationCode() {
        return (mEnterVerificationCodeEditText != null) ? mEnterVerificationCodeEditText.getText().toString() : "";
    }

    public void setVisibility(int visible) {
        mForgetPasswordLayout.setVisibility(visible);
    }

    /**
     * Dereferences every field, so it must run before destoryView.
     */
    public void clearAllEditTextContents() {
        mEnterMobileEmailEditText.setText("");
        mEnterPasswordEditText.setText("");
        mEnterPasswordAgainEditText.setText("");
        mEnterVerificationCodeEditText.setText("");
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // All four fields are read up front, which needs destoryView not to have run. destoryView
        // removes both button listeners, so the buttons stop calling this method.
        String enter_account = mEnterMobileEmailEditText.getText().toString();
        String enter_password = mEnterPasswordEditText.getText().toString();
        String enter_password_again = mEnterPasswordAgainEditText.getText().toString();
        String enter_verification_code_str = mEnterVerificationCodeEditText.getText().toString();
        if(R.id.msdk_forget_password_send_verification_code == id) {
            if (IT.isEmpty(enter_account)) {
                MSDKLog.d("the input account is empty");
                int res = ResourceUtil.getStringId(mActivity, "please_enter_mobile_email");
                String text = mActivity.getResources().getString(res);
                MSDKLoginUIToast.getInstance().showToast(mActivity, text);
            } else {
                String channel = "";
                // Email is tested first, so input that passes both checks is treated as Email.
                if (MSDKLoginUIUtils.isValidEmail(enter_account)) {
                    channel = "Email";
                    MSDKLog.d("the input is valid email: " + enter_account);
                } else if (MSDKLoginUIUtils.isValidMobile(enter_account)) {
                    channel = "SMS";
                    MSDKLog.d("the input is valid mobile number: " + enter_account);
                } else {
                    // not an email and not a mobile phone number
                    MSDKLog.d("the email or mobile number is invalid: " + enter_account);
                    int res = ResourceUtil.getStringId(mActivity, "please_enter_valid_email_mobile_number");
                    String text = mActivity.getResources().getString(res);
                    MSDKLoginUIToast.getInstance().showToast(mActivity, text);
                    return;
                }
                // An empty JSONObject serializes to "{}", which is passed as the last argument.
                JSONObject virtual = new JSONObject();
                // account type: 2 for mobile number, 1 for email
                MSDKPlatform.Account.requestVerifyCode("Passport", enter_account, 1,
                        channel.equals("SMS") ? 2 : 1
                        , "en", "", virtual.toString());
                // The button stays disabled until onFinish or cancelTimer, so a second request
                // can't be sent mid-countdown.
                mSendVerificationCodeButton.setEnabled(false);
                mSendVerificationCodeButton.setText(mCountDownTime + "s");
                // Durations are in milliseconds: a countdown of 60 runs 60000 ms with a tick every
                // 1000 ms.
                timer = new CountDownTimer(mCountDownTime * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Null checks are needed because destoryView can clear the button while
                        // the timer is still running.
                        if(mSendVerificationCodeButton != null) {
                            // Integer division truncates, e.g. 59400 ms left shows "59s".
                            mSendVerificationCodeButton.setText(millisUntilFinished / 1000 + "s");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if(mSendVerificationCodeButton != null) {
                            mSendVerificationCodeButton.setEnabled(true);
                            mSendVerificationCodeButton.setText(R.string.resend_verification_code);
                        }
                    }
                };
                timer.start();
                // The listener is called after the request and timer start, and only on the
                // valid-account path.
                if(listener == null) {
                    MSDKLog.d("Please set MSDKLoginUIMobileEmailLayout.OnClickListener if you want to handle the click event");
                }
                else {
                    listener.onSendVerificationCodeButtonClick();
                }
            }
        }
        else if(R.id.msdk_forget_password_reset_button == id) {
            // The code is checked before the account, so an empty code is reported even when the
            // account is also empty.
            if(IT.isEmpty(enter_verification_code_str)) {
                MSDKLog.d("the verification code is empty");
                int res = ResourceUtil.getStringId(mActivity, "please_enter_verification_code");
                String text = mActivity.getResources().getString(res);
                MSDKLoginUIToast.getInstance().showToast(mActivity, text);
                return;
            }
            int enter_verification_code = 0;
            try {
                // Leading zeros are lost, e.g. "0123" becomes 123. Input like "12a" or values
                // above Integer.MAX_VALUE throw NumberFormatException and show the correct-code
                // toast.
                enter_verification_code = Integer.parseInt(enter_verification_code_str);
            }
            catch(NumberFormatException e) {
                MSDKLog.d("verification code string to int error: " + e.getMessage());
                int res = ResourceUtil.getStringId(mActivity, "please_enter_correct_verification_code");
                String text = mActivity.getResources().getString(res);
                MSDKLoginUIToast.getInstance().showToast(mActivity, text);
                return;
            }
            if (IT.isEmpty(enter_account)) {
                MSDKLog.d("the input account is empty");
                int res = ResourceUtil.getStringId(mActivity, "please_enter_mobile_email");
                String text = mActivity.getResources().getString(res);
                MSDKLoginUIToast.getInstance().showToast(mActivity, text);
            } else {
                String channel = "";
                if (MSDKLoginUIUtils.isValidEmail(enter_account)) {
                    channel = "Email";
                    MSDKLog.d("the input is valid email: " + enter_account);
                } else if (MSDKLoginUIUtils.isValidMobile(enter_account)) {
                    channel = "SMS";
                    MSDKLog.d("the input is valid mobile number: " + enter_account);
                } else {
                    // not an email and not a mobile phone number
                    MSDKLog.d("the email or mobile number is invalid: " + enter_account);
                    int res = ResourceUtil.getStringId(mActivity, "please_enter_valid_email_mobile_number");
                    String text = mActivity.getResources().getString(res);
                    MSDKLoginUIToast.getInstance().showToast(mActivity, text);
                    return;
                }
                // Password checks run in order: first field empty, second field empty, either one
                // shorter than 8 characters, then mismatch. A too-short password shows the same
                // message as an empty one.
                if(IT.isEmpty(enter_password)) {
                    MSDKLog.d("the input password is empty");
                    int res = ResourceUtil.getStringId(mActivity, "please_enter_login_password");
                    String text = mActivity.getResources().getString(res);
                    MSDKLoginUIToast.getInstance().showToast(mActivity, text);
                }
                else if(IT.isEmpty(enter_password_again)) {
                    MSDKLog.d("the input password again is empty");
                    int res = ResourceUtil.getStringId(mActivity, "please_enter_login_password_again");
                    String text = mActivity.getResources().getString(res);
                    MSDKLoginUIToast.getInstance().showToast(mActivity, text);
                }
                else if(enter_password.length() < 8 || enter_password_again.length() < 8) {
                    MSDKLog.d("the input password is too short");
                    int res = ResourceUtil.getStringId(mActivity, "please_enter_login_password");
                    String text = mActivity.getResources().getString(res);
                    MSDKLoginUIToast.getInstance().showToast(mActivity, text);
                }
                else if(!enter_password.equals(enter_password_again)) {
                    int res = ResourceUtil.getStringId(mActivity, "two_password_are_different");
                    String text = mActivity.getResources().getString(res);
                    MSDKLoginUIToast.getInstance().showToast(mActivity, text);
                }
                else {
                    JSONObject virtual = new JSONObject();
                    // SMS maps to 2 and Email to 1 as in the send path, and the parsed integer
                    // code is sent, so "0123" goes out as 123.
                    MSDKPlatform.Account.resetPassword("Passport", 1, enter_account, enter_password, "", channel.equals("SMS") ? 2 : 1, enter_verification_code, "en", "", virtual.toString());
                    if(listener == null) {
                        MSDKLog.d("Please set MSDKLoginUIMobileEmailLayout.OnClickListener if you want to handle the click event");
                    }
                    else {
                        listener.onResetPasswordButtonClick();
                    }
                }
            }
        }
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unhooking the button listeners keeps onClick from running on the nulled fields. The timer is
     * not cancelled here, which is why its callbacks null-check the button; call cancelTimer first
     * to stop the countdown.
     */
    public void destoryView() {
        MSDKLog.d("MSDKLoginUIForgetPasswordLayout destroyed.");
        mEnterMobileEmailEditText = null;
        mEnterPasswordEditText= null;
        mEnterPasswordAgainEditText= null;
        mEnterVerificationCodeEditText= null;
        if(mSendVerificationCodeButton != null) {
            mSendVerificationCodeButton.setOnClickListener(null);
            mSendVerificationCodeButton = null;
        }
        if(mResetPasswordButton != null) {
            mResetPasswordButton.setOnClickListener(null);
            mResetPasswordButton = null;
        }
        mForgetPasswordLayout = null;
        mForgotPasswordViewStub = null;
    }

    /**
     * Re-enables the button and shows the resend text even when no timer was started; after
     * destoryView only the timer cancel takes effect.
     */
    public void cancelTimer() {
        if(timer != null)
            timer.cancel();
        if(mSendVerificationCodeButton != null) {
            mSendVerificationCodeButton.setEnabled(true);
            mSendVerificationCodeButton.setText(R.string.resend_verification_code);
        }
    }

}
