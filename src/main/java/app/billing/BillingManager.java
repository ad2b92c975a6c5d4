/*
 * Connects a billing client when constructed, re-reads owned one-time purchases, and keeps an
 * ad-free flag ("ON" or "OFF") in shared preferences under "GET_ADSFREE". Purchases reach
 * handlePurchase from three places: the startup query, onPurchasesUpdated after a purchase flow,
 * and each time the client is rebuilt and reconnected. handlePurchase filters on the product id
 * "fullversion987" and the purchase state, verifies the signature through SignatureVerifier, and
 * acknowledges the purchase if needed. It then calls savePurchaseState. billingClient is a static
 * field shared by every instance, and both the constructor and startPurchase may replace it.
 * Writing "ON" also hides MainActivity's static ads layout and clears the fragment container's
 * padding.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalletia.main.MainActivity;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Used as the context for the billing client, toasts and preferences; savePurchaseState does
     * nothing while it is null.
     */
    Activity activity;

    public BillingManager(Activity activity,int type) {
        this.activity = activity;
        // Registers this object as the purchase listener, so flow results arrive in
        // onPurchasesUpdated. Assigning the static field here replaces any client built by an
        // earlier instance.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == 0) {
                    // Restores the flag on each construction by re-handling the one-time ("inapp")
                    // purchases the account already owns.
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // A null or empty list stores "OFF". A non-empty list leaves the write
                            // to handlePurchase, which writes nothing for purchases of other
                            // product ids.
                            if (list != null && list.size() > 0) {
                                Log.e("SkuType", "INAPP");
                                for (Purchase purchase:list) {
                                    handlePurchase(purchase);
                                }
                            } else {
                                savePurchaseState("OFF");
                            }
                        }
                    });

                } else {
                    // A failed setup also stores "OFF", overwriting an "ON" saved earlier.
                    savePurchaseState("OFF");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged, with no reconnect here; startPurchase builds a new client when the
                // current one is not ready.
                Log.e("onBillingService", "Disconnected");
            }
        });
    }


    /**
     * Static, so all BillingManager instances share the client most recently built by any of them.
     */
    public static  BillingClient billingClient;
    private void launchPurchaseFlow() {

        // Asks for the details of the single product "fullversion987" only.
        QueryProductDetailsParams productQueryParams = QueryProductDetailsParams.newBuilder()
               .setProductList(ImmutableList.of(
                       QueryProductDetailsParams.Product.newBuilder().setProductId("fullversion987")
                                  .setProductType("inapp").build()
                 ))
                    .build();

        billingClient.queryProductDetailsAsync(productQueryParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList
            ) {
                Log.e("getResponseCode=>", billingResult.getResponseCode() + "");
                if (billingResult.getResponseCode() == 0) {
                    // Only the first details entry is used, which matches the one product
                    // requested.
                    if (productDetailsList != null && productDetailsList.size() > 0) {
                        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetailsList.get(0))
                                                .build()
                                );

                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();

                        // The purchase result does not come back here; it arrives later in
                        // onPurchasesUpdated.
                        billingClient.launchBillingFlow(activity, billingFlowParams);
                    } else {
                        Toast.makeText(activity, "Purchase Item not Found", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, " Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * When the response code is 0, every purchase is handled. When it is 7, the stored state and the UI are left
     * alone. Any other value shows a toast and stores "OFF".
     */
    @Override
    public void onPurchasesUpdated( BillingResult billingResult,  List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == 7) {
            // response code 7 is ignored
        } else {
            Toast toast = null;
            // Code 1 is the library's user-cancelled code and gets its own message; every other
            // error shows the debug message.
            if (billingResult.getResponseCode() == 1) {
                toast = Toast.makeText(activity, "Purchase Canceled", Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(activity, "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT);
            }
            toast.show();
            savePurchaseState("OFF");
        }
    }


    public void savePurchaseState(String purchaseState) {
        // With no activity, neither the UI nor the preference is touched.
        if (activity == null) return;
        // The match ignores case. Only "ON" changes the UI, and storing "OFF" does not make the
        // ads layout visible again.
        if (purchaseState.equalsIgnoreCase("ON")) {
            RelativeLayout fragmentContainer = MainActivity.fragmentContainer;
            if (fragmentContainer != null) {
                fragmentContainer.setPadding(0, 0, 0, 0);
            }
            RelativeLayout adsLayout = MainActivity.adsLayout;
            if (adsLayout != null) {
                adsLayout.setVisibility(View.GONE);
            }
        }

        // apply() writes the "pref" file in the background, so a read straight after this line may
        // still see the old value in storage.
        SharedPreferences sp = activity.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if(editor!=null) {
            editor.putString("GET_ADSFREE",purchaseState);
            editor.apply();
        }
    }

    /**
     * "ON" is stored only when acknowledgement returns 0. A failed acknowledgement shows nothing
     * and leaves the stored flag unchanged.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == 0) {
                savePurchaseState("ON");
            }
        }
    };

    void handlePurchase(Purchase purchase) {
        List<String> pids = purchase.getProducts();
        // response stays "" unless the purchase's product list contains "fullversion987". For any
        // other purchase none of the branches below match, and nothing changes.
        String response="";
        for (String id : pids) {
            if ("fullversion987".equals(id)) {
                response=id;
            }
        }

        if ("fullversion987".equals(response) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // The signature is checked before any acknowledgement. A failure shows a toast and
            // returns without writing either state.
            if (!isPurchaseValid(purchase.getOriginalJson(), purchase.getSignature())) {
                Toast.makeText(activity, "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                return;
            }

            // A purchase that is not yet acknowledged only sets the flag once the
            // acknowledgeListener callback reports 0. An already acknowledged purchase, such as
            // one found by the startup query, sets "ON" at once.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
            } else {
                savePurchaseState("ON");
                Log.e("Purchase Status", " Item Purchased");
            }
        } else if ("fullversion987".equals(response) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // A pending purchase only shows a toast and keeps the stored state. Its completion is
            // delivered later through onPurchasesUpdated.
            Toast.makeText(activity, "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
        } else if ("fullversion987".equals(response) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            // An unspecified purchase state resets the flag to "OFF".
            savePurchaseState("OFF");
            Log.e("Purchase Status", " Unknown");
        }
    }




    /**
     * The embedded Base64 public key is passed as is. A key that cannot be parsed throws
     * IOException, which is turned into false here, so it counts the same as a bad signature.
     */
    private boolean isPurchaseValid(String signedData, String signature) {
        try {
            return SignatureVerifier.verifyPurchase("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAinkScCtfTBTZhmssKEuGOeCzsCWE+8uOXp7uEIhrNRJfzzQLxUYTKlP4YTEZon8eItBGeNn2LSFANtmFp2TLul/JQfhDPMIT/HDQS1O79etD4+2NHXLAQDEw1QKuhKz4wDbu1g5lIJ5a9iO+5tUo6g4jLLLyKPZXwX6niplJbEFk6cyDbC3KEsOwlx4ZSwPFdkPQVjK5DC1qMaXzSwDEaEoBYjoPWai0cCWm1A9qBsjYjHU4J0F/62zMOa8q7ky4XW3YLyIjHh9xBRk6Qighn+LyWBvwsSDEyjoJvvP3RpQfblPpAwfWbpqjchKSdss6AW38DABT29P86yAsB6j/gQIDAQAB", signedData, signature);
        } catch (IOException e) {
            return false;
        }

    }

    public void startPurchase() {
        // When the client is not connected, a new one is built, and the flow starts only after
        // setup gives 0. The empty onBillingServiceDisconnected callback ignores later disconnects.
        if (billingClient.isReady()) {
            // Only used while the shared client reports ready.
            launchPurchaseFlow();
        } else {
            // Replaces the shared static client, so other instances also use this new one from now
            // on.
            billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished( BillingResult billingResult) {
                    if (billingResult.getResponseCode() == 0) {
                        launchPurchaseFlow();
                    } else {
                        Toast.makeText(activity, "Error " + billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        }
    }


}
