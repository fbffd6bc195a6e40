/*
 * Process-wide singleton wrapping the Play Billing client for the app's one in-app product.
 * Creating it starts the connection. Once setup succeeds, it fetches the product's details to
 * build billingFlowParams and publish the price through MyLab, then replays the purchases the
 * store already holds. Both those purchases and new ones reported to the listener go through
 * handlePurchase, which acknowledges them when needed and marks the full version in MyLab.
 * startBuy launches the purchase flow with the stored parameters.
 */
package com.evdavik.compatibility;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class BillingHelper {
    private final BillingClient billingClient;
    /**
     * Created on the first get call and reused afterwards; the context from that first call is
     * captured by the client and every listener.
     */
    private static BillingHelper mBillingHelper;
    /**
     * Assigned only after the details query returns at least one product; startBuy passes whatever
     * value it holds at that moment.
     */
    BillingFlowParams billingFlowParams;

    public static BillingHelper get(Context context) {
        if (mBillingHelper == null) {
            mBillingHelper = new BillingHelper(context);
        }
        return mBillingHelper;
    }

    private BillingHelper(final Context context) {
        billingClient = BillingClient
                .newBuilder(context)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                                   @Nullable List<Purchase> purchases) {
                        // Only the first purchase in an update is handled, and only when the
                        // result code is OK.
                        if (purchases == null) return;
                        if (billingResult.getResponseCode() ==
                                BillingClient.BillingResponseCode.OK) {
                            handlePurchase(purchases.get(0), context);
                        }
                    }
                })
                .enablePendingPurchases()
                .build();
        // On a successful connection the details query starts and existing in-app purchases are
        // replayed, so the full version is set again from purchases the store already holds.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connectDone(context);
                    List<Purchase> purchasesList = queryPurchases();
                    for (int i = 0; i < purchasesList.size(); i++) {
                        handlePurchase(purchasesList.get(i), context);
                    }
                }

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Synchronous query of in-app purchases through the client; the result's purchase list is
     * returned as is.
     */
    private List<Purchase> queryPurchases() {
        Purchase.PurchasesResult inAppPurchaseResult =
                billingClient.queryPurchases(BillingClient.SkuType.INAPP);
        return inAppPurchaseResult.getPurchasesList();
    }

    private void handlePurchase(final Purchase purchase, final Context context) {
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener =
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        if (billingResult.getResponseCode() ==
                                BillingClient.BillingResponseCode.OK &&
                                purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            MyLab.get(context).setFullVersion(context, true);
                        }
                    }
                };
        // Only PURCHASED counts. The full version is set at once, before acknowledgement finishes,
        // and the acknowledgement listener sets it again when its response is OK.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                        acknowledgePurchaseResponseListener);
            }
            MyLab.get(context).setFullVersion(context, true);
        }
    }

    private void connectDone(final Context context) {
        List<String> skuList = new ArrayList<>();
        // Requests details for the single product id held in the fullId string resource.
        skuList.add(context.getString(R.string.fullId));
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult,
                                                     @Nullable List<SkuDetails> skuDetailsList) {
                        // A null or empty list leaves both billingFlowParams and the price
                        // unchanged.
                        if (skuDetailsList == null || skuDetailsList.isEmpty()) return;
                        billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetailsList.get(0))
                                .build();
                        // The first product's formatted price is stored in MyLab for display
                        // elsewhere.
                        MyLab.get(context).setPrice(skuDetailsList.get(0).getPrice());

                    }
                });
    }

    public void startBuy(Activity activity) {
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }
}
