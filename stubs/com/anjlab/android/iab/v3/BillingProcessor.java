// Stand-in for the in-app billing library, which no registry here serves. It answers unpaid:
// nothing is owned and a purchase fails, unless a test's own call says otherwise.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);
        void onPurchaseHistoryRestored();
        void onBillingError(int errorCode, Throwable error);
        void onBillingInitialized();
    }

    /** The billing service's response for a purchase that did not go through. */
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    private static final List<String> s_owned = new ArrayList<String>();
    private static boolean s_purchasesAllowed;

    /** For tests only: mark a product owned, or let purchases through. */
    public static void setOwnedForTest(String productId) { s_owned.add(productId); }
    public static void setPurchasesAllowedForTest(boolean allowed) { s_purchasesAllowed = allowed; }
    public static void resetForTest() { s_owned.clear(); s_purchasesAllowed = false; }

    private final IBillingHandler m_handler;

    /**
     * The license key is ignored here, while the library uses it to check purchase signatures.
     */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        m_handler = handler;
    }

    /**
     * Both callbacks run at once on the caller's thread, without binding the Play billing service.
     */
    public void initialize() {
        m_handler.onBillingInitialized();
        m_handler.onPurchaseHistoryRestored();
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<String>(s_owned);
    }

    /**
     * No purchase screen appears; the test flags alone decide the result.
     */
    public boolean purchase(Activity activity, String productId) {
        if (!s_purchasesAllowed) {
            m_handler.onBillingError(BILLING_RESPONSE_RESULT_ERROR, null);
            return false;
        }
        s_owned.add(productId);
        m_handler.onProductPurchased(productId, new PurchaseInfo());
        return true;
    }

    public void release() {
    }
}
