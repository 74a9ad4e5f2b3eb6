package com.buongiorno.wrapper.billing;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside billing wrapper's store client, which no registry serves: an
 * in-memory store per package name, empty at start. No store is reached and nothing is bought
 * through it; only a caller's own put into skuDetails or purchases adds entries.
 */
public class dvwaa_2 {
    public static final Map<String, ArrayList<SkuDetail>> skuDetails = new HashMap<>();
    public static final Map<String, ArrayList<SkuDetail>> purchases = new HashMap<>();
    /** The activity signed in by doAuthActions. */
    public static Activity signedIn;
    /** The last purchase request: api version, package name, product id, type, developer payload. */
    public static Object[] info;

    public static ArrayList<SkuDetail> getSkuDetails(String packageName) {
        return new ArrayList<>(skuDetails.getOrDefault(packageName, new ArrayList<>()));
    }

    public static ArrayList<SkuDetail> getPurchases(String packageName) {
        return new ArrayList<>(purchases.getOrDefault(packageName, new ArrayList<>()));
    }

    public static void consumePurchase(String packageName, String productId) {
        ArrayList<SkuDetail> owned = purchases.get(packageName);
        if (owned != null) {
            owned.removeIf(p -> p.productId.equals(productId));
        }
    }

    public static void setInfo(int apiVersion, String packageName, String productId, String type, String developerPayload) {
        info = new Object[]{apiVersion, packageName, productId, type, developerPayload};
    }

    public static void doAuthActions(Activity activity) {
        signedIn = activity;
    }
}
