// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.business.receipt.bank.frontProxy;

public class BankReceiptResponseEB {
    private final String data;

    private BankReceiptResponseEB(String data) {
        this.data = data;
    }

    public static BankReceiptResponseEB success(String data) {
        return new BankReceiptResponseEB(data);
    }

    public String getData() {
        return data;
    }
}
