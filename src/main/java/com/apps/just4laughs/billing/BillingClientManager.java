/*
 * Wraps the Google Play Billing client in one process-wide instance that both starts purchases and
 * receives their results. initBillingClient must run first: it sets the context, logger,
 * SubscriptionManager and client that every other method uses, and it registers this object as
 * both the purchase listener and the connection listener. When setup succeeds, checkProducts
 * consumes an owned one-time product. querySkuDetails stores the chosen pack and transaction id,
 * fetches the product and opens the purchase screen. Results come back through onPurchasesUpdated,
 * which acknowledges subscriptions or consumes other products, and each outcome is passed to
 * SubscriptionManager.completePayment along with the stored pack and id.
 */
package com.apps.just4laughs.billing;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.apps.just4laughs.activities.RechargeActivity;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.helper.SubscriptionManager;
import com.apps.just4laughs.models.Packs;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.google.firebase.crashlytics.buildtools.reloc.com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Implements both listener interfaces, so the client built in initBillingClient reports both
 * purchase updates and connection state back to this same instance.
 */
public class BillingClientManager implements PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Stays null until initBillingClient or initializeBillingClient builds it, so calling any
     * query, consume or acknowledge method before then throws a NullPointerException.
     */
    private BillingClient billingClient;

    private SubscriptionManager subscriptionManager;
    /**
     * Set by querySkuDetails and read later by the asynchronous purchase callbacks, both to choose
     * between acknowledging and consuming and as an argument to completePayment. A second
     * querySkuDetails call overwrites it for any purchase still in progress.
     */
    private Packs selectedPack;
    private String billing_status = "";
    private String productType = "";
    private List<String> LIST_OF_SKUS;

    private long mLastClickTime = 0;

    private static BillingClientManager instance = null;

    private Context context;
    private DebugLogManager logManager;
    private String txnId;

    private static String TAG = "BillingClientManager:::";

    /**
     * The method is synchronized, so two threads that call it first at the same moment still share
     * a single lazily created instance.
     */
    public static synchronized BillingClientManager getInstance() {
        if (instance == null)
            instance = new BillingClientManager();
        return instance;
    }

    /**
     * Replaces the context, SubscriptionManager and logger on every call, but builds a new client
     * only when none exists or the current one is not ready. The context must be a
     * RechargeActivity, because querySkuDetails casts it to one in order to launch the flow.
     */
    public void initBillingClient(Context context) {
        this.context = context;
        subscriptionManager = new SubscriptionManager();
        logManager = DebugLogManager.getInstance();
        if (billingClient == null || !billingClient.isReady()) {
            billingClient = BillingClient.newBuilder(this.context)
                    .setListener(this)
                    .enablePendingPurchases(
                            PendingPurchasesParams.newBuilder()
                                    .enableOneTimeProducts()
                                    .build())
                    .build();
            // The connection is asynchronous, and its outcome arrives in onBillingSetupFinished on
            // this same object.
            billingClient.startConnection(this);
        }
    }


    @Override
    public void onBillingServiceDisconnected() {
        // No reconnect is attempted here. A later initBillingClient call builds a fresh client,
        // because isReady then returns false.
        if (billingClient.isReady())
            billingClient.endConnection();
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        logManager.logsForDebugging(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);
        // Runs checkProducts only when setup succeeds. Any other setup result is just logged.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            checkProducts();
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {


        // Only an OK result with a non-null list goes to handlePurchase, one call per purchase.
        // Every other case, such as the user cancelling, is reported as a failure with no purchase
        // attached.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                logManager.logsForDebugging(TAG, "onPurchasesUpdated::handlePurchase");
                handlePurchase(purchase, billingResult);
            }
        } else {
            logManager.logsForDebugging(TAG, "onPurchasesUpdated1::completePayment1");

            // For example, a cancelled purchase returns response code 1, which builds the message
            // "1:USER_CANCELED".
            String msg = billingResult.getResponseCode() + ":" + getFailReason(billingResult.getResponseCode());
            subscriptionManager.completePayment(null, msg, true, txnId, selectedPack, 1);
        }
    }

    /**
     * Looks up the purchases of the given product type and only logs the response code; the
     * returned purchases are not passed on to any other method here.
     */
    public void queryPurchases(String productType) {
        if (!billingClient.isReady()) {
            logManager.logsForError(TAG, "queryPurchases: BillingClient is not ready");
            // Reports the not-ready state as an analytics event that includes the selected pack's
            // name. The surrounding try keeps a failure in this report from ending the method.
            try {
                FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true, ElasticEvents.Screens.rechargeScreen.name(),
                        ElasticEvents.ActionsKey.purchaseException.name(),
                        0, "billingClient not ready",
                        selectedPack.getName(), "", txnId,
                        "", "", "", "", "", "google",
                        "", productType
                        , false, AppSharedPrefs.getInstance().getUserEmail());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        logManager.logsForDebugging(TAG, "queryPurchases: SUBS");
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build();

        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(
                            @NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                        logManager.logsForDebugging(TAG, "onQueryPurchasesResponse: billingResult Response Code::" + billingResult.getResponseCode());
                    }
                }
        );
    }

    /**
     * Starts a purchase. It stores the pack and transaction id that the later purchase callbacks
     * read, then looks up the pack's Play product before launching the flow.
     */
    public void querySkuDetails(Packs pack, String txnId) {
        selectedPack = pack;
        this.txnId = txnId;

        String id = pack.getIn_app_product_id();

        // A pack type of "subscription", in any letter case, is queried as SUBS. Every other
        // value, including an empty string, is queried as INAPP.
        if (selectedPack.getPackType().equalsIgnoreCase("subscription")) {
            productType = BillingClient.ProductType.SUBS;
        } else {
            productType = BillingClient.ProductType.INAPP;
        }
        logManager.logsForDebugging(TAG, "querySkuDetails-type" + productType + " and id->" + id);

// Query for the ProductDetails objects.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(id)
                                                .setProductType(productType)
                                                .build()))
                        .build();

        billingClient.queryProductDetailsAsync(

                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    // The flow launches only when the lookup succeeds and returns at least one
                    // product. Any other outcome ends here without launching the flow or calling
                    // completePayment.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !productDetailsList.getProductDetailsList().isEmpty()) {

                        logManager.logsForDebugging(TAG, "querySkuDetails " + productDetailsList.getProductDetailsList().get(0).getTitle());
                        // Only one product id is requested, so the first entry is the only one
                        // used.
                        ProductDetails productDetails = productDetailsList.getProductDetailsList().get(0);
                        try {
                            ImmutableList productDetailsParamsList;
                            if (productType.equalsIgnoreCase(BillingClient.ProductType.SUBS)) {
                                // A subscription flow requires an offer token, and the first offer
                                // is the one taken. If no offer is returned, the exception is
                                // caught below and reported.
                                String offerToken = productDetails.getSubscriptionOfferDetails().get(0).getOfferToken();

                                productDetailsParamsList = ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .setOfferToken(offerToken)
                                                .build()
                                );
                            } else {

                                productDetailsParamsList = ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .build()
                                );
                            }


                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setObfuscatedAccountId(txnId)
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();

                            // Launch the billing flow
                            BillingResult billingResult_launchFlow = billingClient.launchBillingFlow((RechargeActivity) context, billingFlowParams);
                            // The launch call only reports whether the purchase screen opened. The
                            // purchase result itself arrives later in onPurchasesUpdated.
                            logManager.logsForDebugging(TAG, "response code::" + billingResult_launchFlow.getResponseCode());
                            logManager.logsForDebugging(TAG, "response debug message::" + billingResult_launchFlow.getDebugMessage());
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reports the exception message, the pack and the transaction id as a
                            // purchaseException event for the recharge screen.
                            FirebaseAnalyticsSendLogs.Companion.getInstance().sendEventstoElastic(true, ElasticEvents.Screens.rechargeScreen.name(),
                                    ElasticEvents.ActionsKey.purchaseException.name(),
                                    0, e.getMessage().toString(),
                                    selectedPack.getName(), "", txnId,
                                    "", "", "", "", "", "google",
                                    "", selectedPack.getPackType()
                                    , false, AppSharedPrefs.getInstance().getUserEmail());
                        }


                    }

                });
    }

    /**
     * Sends a completed purchase to acknowledgement or consumption based on the stored pack type.
     * Pending purchases and those in other states are only logged at this stage.
     */
    private void handlePurchase(Purchase purchase, BillingResult billingResult) {


        if (purchase != null) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                String purchaseToken = purchase.getPurchaseToken();
                String sku = purchase.getSkus().get(0);

                // When no pack type is stored, the purchase is neither acknowledged nor consumed,
                // and completePayment is not called.
                if (selectedPack == null || selectedPack.getPackType() == null || selectedPack.getPackType().isEmpty()) {

                } else {
                    // Subscriptions are acknowledged rather than consumed. Every other pack type
                    // is consumed.
                    if (this.selectedPack.getPackType().equalsIgnoreCase("subscription")) {

                        logManager.logsForDebugging(TAG, "handlePurchase-acknowledgePurchase");

                        acknowledgePurchase(purchase);

                    } else {
                        logManager.logsForDebugging(TAG, "handlePurchase PURCHASED-consumePurchase");
                        handleConsumablePurchase(purchase);
                    }
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // The purchase is delivered again through onPurchasesUpdated once its payment completes
                logManager.logsForDebugging(TAG, "handlePurchase PENDING - awaiting payment");

            } else {
                // This covers any state other than PURCHASED or PENDING, such as
                // UNSPECIFIED_STATE.
                logManager.logsForDebugging(TAG, "handlePurchase state::" + purchase.getPurchaseState() + " - not purchased");

            }
        } else {

            // For a null purchase, the failure reason is built from the billing result's code, in
            // the same "code:NAME" form used elsewhere.
            logManager.logsForDebugging(TAG, "handlePurchase::completePayment2");
            String reason = billingResult.getResponseCode() + ":" + getFailReason(billingResult.getResponseCode());

            subscriptionManager.completePayment(purchase, reason, true, txnId, selectedPack, 1);
        }
    }

    /**
     * Runs after each successful setup. It consumes only the first one-time purchase in the
     * PURCHASED state, because the loop breaks after it, so at most one item is consumed per
     * connection.
     */
    void checkProducts() {
        // Query purchases

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(
                            @NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // Consume the first product the user owns
                            for (Purchase purchase : purchases) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                    consumePurchase(purchase);
                                    logManager.logsForDebugging("Active Product", purchase.getPurchaseToken());
                                    break;
                                }
                            }
                        }
                    }
                }
        );
    }



    /**
     * Consumes a purchase and only logs the result. Unlike handleConsumablePurchase, it never
     * calls completePayment.
     */
    void consumePurchase(Purchase purchase) {

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        // Ask the Google Play Billing Library to consume the purchase asynchronously
        billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                logManager.logsForDebugging("billingSetup()::consumePurchase", "success");
            } else {

                logManager.logsForDebugging("billingSetup()::consumePurchase", "other errors");
            }
        });
    }

    /**
     * Does nothing when the purchase is already acknowledged, so completePayment is not called in
     * that case.
     */
    private void acknowledgePurchase(Purchase purchase1) {
        if (!purchase1.isAcknowledged()) {

            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase1.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {


                // A successful acknowledgement reports the payment as complete, and any other
                // result reports it as failed.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    handledSuccessAcknowledgedPurchase(billingResult, purchase1);


                } else {
                    handledFailedAcknowledgedPurchase(billingResult, purchase1);
                }
            });
        }
    }

    private void handledSuccessAcknowledgedPurchase(BillingResult billingResult, Purchase purchase1) {

        // Success paths build the ":Ok" suffix directly and pass 0 as the last argument, while
        // failure paths pass 1 together with a reason from getFailReason.
        subscriptionManager.completePayment(purchase1, billingResult.getResponseCode() + ":Ok", true, txnId, selectedPack, 0);
        DebugLogManager.getInstance().logsForDebugging(TAG, "Acknowledge purchase billing was successful--" + billingResult.getResponseCode());
    }

    /**
     * Consumes a one-time product bought through querySkuDetails and sends either the success or
     * the failure result to completePayment.
     */
    void handleConsumablePurchase(Purchase purchase) {

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        // Ask the Google Play Billing Library to consume the purchase asynchronously
        billingClient.consumeAsync(consumeParams, (billingResult, outToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                subscriptionManager.completePayment(purchase, billingResult.getResponseCode() + ":Ok", true, txnId, selectedPack, 0);
            } else {
                // For example, a consume result of 8 gives "8:ITEM_NOT_OWNED", which is passed
                // with 1 as the last argument.
                subscriptionManager.completePayment(purchase, billingResult.getResponseCode() + ":" + getFailReason(billingResult.getResponseCode()), true, txnId, selectedPack, 1);
            }
        });
    }

    /**
     * Builds a client whose connection listener is empty, so setup results are ignored and
     * checkProducts does not run. Purchase updates still come to this object through setListener.
     */
    private void initializeBillingClient(Context context) {

        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();


        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases(pendingPurchasesParams)
                .setListener(this)
                .build();

        // This listener is separate from this class's own onBillingSetupFinished, so connecting
        // this way never triggers that method.
        billingClient.startConnection(new BillingClientStateListener() {

            public void onBillingServiceDisconnected() {
            }

            public void onBillingSetupFinished(BillingResult billingResult) {
            }
        });
    }

    /**
     * Logs the debug message and then reports the failed acknowledgement, including its code, for
     * the purchase.
     */
    private void handledFailedAcknowledgedPurchase(BillingResult billingResult, Purchase purchase1) {
        logManager.logsForDebugging(TAG, "Acknowledgement failed: " + billingResult.getDebugMessage());

        subscriptionManager.completePayment(purchase1, billingResult.getResponseCode() + ":" + getFailReason(billingResult.getResponseCode()), true, txnId, selectedPack, 1);
    }

    /**
     * Converts a billing response code into a readable name that is added to the failure messages.
     * A code with no case here, including 0 for OK, returns "NA"; for example, 12 returns
     * "NETWORK_ERROR".
     */
    private String getFailReason(int num) {
        switch (num) {
            case -2:
                return "FEATURE_NOT_SUPPORTED";

            case -1:
                return "SERVICE_DISCONNECTED";

            case 1:
                return "USER_CANCELED";

            case 2:
                return "SERVICE_UNAVAILABLE";

            case 3:
                return "BILLING_UNAVAILABLE";

            case 4:
                return "ITEM_UNAVAILABLE";

            case 5:
                return "DEVELOPER_ERROR";

            case 6:
                return "ERROR";

            case 7:
                return "ITEM_ALREADY_OWNED";

            case 8:
                return "ITEM_NOT_OWNED";

            case 12:
                return "NETWORK_ERROR";

            case -3:
                return "SERVICE_TIMEOUT";
            default:
                return "NA";

        }
    }


}
