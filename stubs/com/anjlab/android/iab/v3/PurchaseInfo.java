// Stand-in for the billing library's purchase details (see BillingProcessor).
package com.anjlab.android.iab.v3;

/**
 * Empty here, unlike the library's, which carries purchase data and signature.
 */
public class PurchaseInfo {
}
