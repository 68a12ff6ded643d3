// Stand-in for Firebase Instance ID: the real one is served only as an AAR whose token comes from
// Google's servers through Play services, which this host lacks. The token is made once for this
// install.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    /**
     * A random UUID drawn when the class loads: fixed for the process and never null, whereas
     * Firebase's getToken can return null until a token arrives.
     */
    private final String mToken = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return mToken;
    }
}
