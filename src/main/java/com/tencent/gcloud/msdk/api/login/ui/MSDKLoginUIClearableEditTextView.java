/*
 * Combines an edit text with a clear icon in one inflated layout. The icon shows only while the
 * field is focused and holds text, and tapping it empties the field. The view registers itself on
 * its own child for focus and text changes, keeping the focus state in a field because text
 * callbacks don't carry it.
 */
package com.tencent.gcloud.msdk.api.login.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gcloud.msdk.core.R;

public class MSDKLoginUIClearableEditTextView
    extends RelativeLayout implements View.OnFocusChangeListener, View.OnClickListener, TextWatcher {

    /**
     * Mirror of the child's focus as last reported to onFocusChange; onTextChanged uses it to
     * decide whether to touch the icon.
     */
    private boolean hasFocus;
    private MSDKLoginUIEditTextView mEditTextView;
    private ImageView mImageView;

    public MSDKLoginUIClearableEditTextView(Context context) {
        this(context, null);
    }

    public MSDKLoginUIClearableEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MSDKLoginUIClearableEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.msdk_login_ui_clearable_edittext_view, this);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mEditTextView = (MSDKLoginUIEditTextView) findViewById(R.id.etv_input);
        mImageView = (ImageView) findViewById(R.id.iv_icon);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MSDKLoginUIClearableEditTextView);
        String text = typedArray.getString(R.styleable.MSDKLoginUIClearableEditTextView_text);
        String hintText = typedArray.getString(R.styleable.MSDKLoginUIClearableEditTextView_hint_text);
        // Text and hint are set before the text listener is added below, so the initial text fires
        // no onTextChanged. The check below shows the icon for non-empty starting text even
        // without focus.
        mEditTextView.setText(text);
        mEditTextView.setHint(hintText);
        typedArray.recycle();

        if(mEditTextView.getText().length() > 0)
            mImageView.setVisibility(VISIBLE);

        mImageView.setOnClickListener(this);
        mEditTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves each key event to the edit text's normal handling.
                return false;
            }
        });

        mEditTextView.setOnFocusChangeListener(this);
        mEditTextView.addTextChangedListener(this);
    }

    public void setText(String account) {
        mEditTextView.setText(account);
    }

    public String getText() {
        return mEditTextView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_icon) {
            // Clearing also triggers onTextChanged, which hides the icon when focused; the
            // explicit GONE covers the unfocused case.
            mEditTextView.setText("");
            mImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if(hasFocus) {
            mImageView.setVisibility(mEditTextView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        } else {
            // Losing focus hides the icon even when text remains.
            mImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(hasFocus) {
            mImageView.setVisibility(mEditTextView.getText().length() > 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
