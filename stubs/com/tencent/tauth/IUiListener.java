// Stand-in for the QQ SDK's listener (QQ is another app, reached by intents; not rebuilt here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
