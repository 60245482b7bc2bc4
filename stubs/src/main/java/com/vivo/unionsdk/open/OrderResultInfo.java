package com.vivo.unionsdk.open;

/** Stand-in for the union SDK's payment result: the order number that was paid for. */
public class OrderResultInfo {
    private final String cpOrderNumber;

    OrderResultInfo(String cpOrderNumber) {
        this.cpOrderNumber = cpOrderNumber;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }
}
