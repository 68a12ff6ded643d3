/*
 * An EditText subclass that adds no behaviour; it has only the constructor that layout inflation
 * calls with XML attributes.
 */
package com.tencent.gcloud.msdk.api.login.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text field of the login screens.
 */
public class MSDKLoginUIEditTextView extends EditText {

    public MSDKLoginUIEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
