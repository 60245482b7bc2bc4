package com.vivo.unionsdk.open;

/** Stand-in for the union SDK's sign-in callback. */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
