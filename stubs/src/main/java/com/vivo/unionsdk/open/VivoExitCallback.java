package com.vivo.unionsdk.open;

/** Stand-in for the union SDK's exit callback. */
public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
