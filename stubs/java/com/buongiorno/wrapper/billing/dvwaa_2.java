package com.buongiorno.wrapper.billing;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the billing service (a billing service is not rebuilt here). Its catalogue is
 * empty until a test adds products with addSkuDetail; a product is only purchased when
 * BillingActivity_ is made to pay.
 */
public class dvwaa_2 {
    private static final String TAG = "dvwaa_2";

    private static final HashMap<String, ArrayList<SkuDetail>> catalogue = new HashMap<>();
    private static final HashMap<String, ArrayList<SkuDetail>> purchases = new HashMap<>();

    // the purchase that BillingActivity_ completes, kept by setInfo
    private static String pendingPackageName;
    private static String pendingProductId;

    public static void doAuthActions(Activity activity) {
        Log.i(TAG, "auth for " + activity.getPackageName());
    }

    public static synchronized void setInfo(int apiVersion, String packageName, String productId, String type,
                                            String developerPayload) {
        pendingPackageName = packageName;
        pendingProductId = productId;
    }

    public static synchronized void addSkuDetail(String packageName, SkuDetail skuDetail) {
        list(catalogue, packageName).add(skuDetail);
    }

    public static synchronized ArrayList<SkuDetail> getSkuDetails(String packageName) {
        return new ArrayList<>(list(catalogue, packageName));
    }

    public static synchronized ArrayList<SkuDetail> getPurchases(String packageName) {
        return new ArrayList<>(list(purchases, packageName));
    }

    /** Removes the purchase of productId; false when there is none. */
    public static synchronized boolean consume(String packageName, String productId) {
        for (SkuDetail purchase : list(purchases, packageName)) {
            if (purchase.productId.equals(productId)) {
                return list(purchases, packageName).remove(purchase);
            }
        }
        return false;
    }

    /** Records the pending purchase if its product is in the catalogue; the pending one is cleared. */
    static synchronized boolean completePurchase() {
        boolean recorded = false;
        for (SkuDetail product : list(catalogue, pendingPackageName)) {
            if (product.productId.equals(pendingProductId)) {
                recorded = list(purchases, pendingPackageName).add(product);
                break;
            }
        }
        pendingPackageName = null;
        pendingProductId = null;
        return recorded;
    }

    private static ArrayList<SkuDetail> list(HashMap<String, ArrayList<SkuDetail>> lists, String packageName) {
        ArrayList<SkuDetail> list = lists.get(packageName);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(packageName, list);
        }
        return list;
    }
}
