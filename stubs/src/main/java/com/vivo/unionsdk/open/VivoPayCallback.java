package com.vivo.unionsdk.open;

/** Stand-in for the union SDK's payment callback. */
public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo info);
}
