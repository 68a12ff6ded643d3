/*
 * Builds a row of login channel buttons inside a view stub from a comma-separated channel list.
 * The list comes from the argument or, when that is null, from the MSDK_LOGIN_UI_CHANNELS_LIST
 * config entry. The constructor does all the work: it inflates the stub, then adds one image
 * button per shown channel to the horizontal list, each with its own click handler. At most four
 * buttons appear. A channel click starts a platform login and a "more" click reports "more", but
 * both act only once setListener has supplied a listener; until then they just log.
 */
package com.tencent.gcloud.msdk.api.login.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.core.R;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;

import java.util.Arrays;
import java.util.List;

public class MSDKLoginUIChannelsLayout implements View.OnClickListener {

    /**
     * Drawable names are this prefix plus the lowercased channel name, so "WeChat" looks up
     * "msdk_img_icon_wechat".
     */
    private final String MSDK_LOGIN_UI_ICON_PREFIX = "msdk_img_icon_";
    private final String MSDK_LOGIN_UI_MORE_ICON_NAME = MSDK_LOGIN_UI_ICON_PREFIX + "more";

    public interface OnClickListener {
        void onChannelButtonClicked(String channelName);
    }

    private final Activity mActivity;
    private ViewStub mLoginUIChannelsViewStub;

    private ViewGroup mChannelListLayout;
    private LinearLayout mChannelsHorizontalListLayout;
    /**
     * Full parsed channel list. Arrays.asList gives a fixed-size list, so nothing can be added to
     * or removed from it.
     */
    private List<String> mChannels;

    /**
     * Read on each click, so it may be set after construction; while it is null, clicks only log.
     */
    private OnClickListener listener;

    public MSDKLoginUIChannelsLayout(Activity activity, ViewStub viewStub, String channelstr) {
        mActivity = activity;
        if(channelstr == null)
            channelstr = IT.getConfig("MSDK_LOGIN_UI_CHANNELS_LIST", "");
        // Spaces around the commas are dropped, so "Facebook, WeChat" yields "WeChat"; an empty
        // list yields no channels.
        channelstr = channelstr.trim();
        // The pattern splits on each comma together with any whitespace around it, so " Facebook,
        // WeChat " is trimmed and then gives "Facebook" and "WeChat".
        mChannels = Arrays.asList(channelstr.isEmpty() ? new String[0] : channelstr.split("\\s*,\\s*"));
        mLoginUIChannelsViewStub = viewStub;
        mLoginUIChannelsViewStub.setLayoutResource(R.layout.layout_msdk_login_channels_container);
        // A ViewStub can be inflated only once, so each stub must be passed to a single instance.
        mChannelListLayout = (ViewGroup) mLoginUIChannelsViewStub.inflate();
        mChannelsHorizontalListLayout = (LinearLayout) mChannelListLayout.findViewById(R.id.msdk_login_ui_channels_horizontal_list);

        if(mChannels.size() > 0) {
            // show max 4 channel button
            List<String> showChannels;
            if(mChannels.size() > 4) {
                // subList is a view over mChannels, e.g. six channels give the first four.
                showChannels = mChannels.subList(0, 4);
            }
            else {
                showChannels = mChannels;
            }
            // add channel ui button
            for(int i = 0; i < showChannels.size(); ++i) {
                String icon_name;
                // The fourth slot becomes "more" only when there are more than four channels. Six
                // channels show icons for the first three plus "more", while exactly four show all
                // four icons.
                if(i == 3 && showChannels.size() == 4 && mChannels.size() != 4) {
                    icon_name = MSDK_LOGIN_UI_MORE_ICON_NAME;
                } else {
                    icon_name = MSDK_LOGIN_UI_ICON_PREFIX + showChannels.get(i).toLowerCase();
                }
                int iconId = ResourceUtil.getDrawableId(mActivity, icon_name);
                LayoutInflater inflater = (LayoutInflater) mActivity
                                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ImageView channelImageView = (ImageView) inflater
                                                 .inflate(R.layout.msdk_login_ui_channels_list_item, mChannelsHorizontalListLayout, false);
                channelImageView.setImageResource(iconId);
                if(icon_name != null && icon_name.equals(MSDK_LOGIN_UI_MORE_ICON_NAME)) {
                    channelImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MSDKLog.d("more button clicked: " + icon_name);
                            if(listener == null) {
                                MSDKLog.d(
                                        "Please set MSDKLoginUIChannelsLayout.OnClickListener " +
                                        "if you want to handle the more button click event"
                                );
                            }
                            else {
                                listener.onChannelButtonClicked("more");
                            }
                        }
                    });
                }
                else {
                    final int finalI = i;
                    channelImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MSDKLog.d("channel button clicked: " + icon_name);
                            if(listener == null) {
                                MSDKLog.d("Please set MSDKLoginUIChannelsLayout.OnClickListener if you want to handle the click event");
                            }
                            else {
                                // The listener is told with an empty name before the login call,
                                // and login runs only when a listener is set.
                                listener.onChannelButtonClicked("");
                                String channel = showChannels.get(finalI);
                                String permission = "";
                                // Matching is case-sensitive, so "facebook" gets an empty
                                // permission; channels other than these two also get an empty
                                // permission.
                                if(channel != null && "Facebook".equals(channel)) {
                                    permission = "public_profile";
                                } else if(channel != null && "WeChat".equals(channel)) {
                                    permission = "scope_what_you_want";
                                }
                                MSDKPlatform.Login.login(channel, permission, "", "");
                            }
                        }
                    });
                }
                mChannelsHorizontalListLayout.addView(channelImageView);
            }
        }
        else {
            MSDKLog.d("no channels to show, please config MSDK_LOGIN_UI_CHANNELS_LIST in MSDKConfig.ini file");
        }

    }

    /**
     * The constructor gives each button its own anonymous listener, so button clicks do not reach
     * this method.
     */
    @Override
    public void onClick(View v) {

    }

    public void setVisibility(int visible) {
        mChannelListLayout.setVisibility(visible);
    }

    /**
     * Drops the references only. setVisibility dereferences mChannelListLayout and must not be
     * called afterwards, and the buttons keep their click handlers.
     */
    public void destroyView() {
        MSDKLog.d("MSDKLoginUIChannelsLayout destroyed.");
        mChannelListLayout = null;
        mLoginUIChannelsViewStub = null;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

}
