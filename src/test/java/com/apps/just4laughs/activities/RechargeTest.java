/*
 * Exercises the recharge screen. signIn goes through Intro and the account picker to Home,
 * openRecharge opens RechargeActivity from a Home tab, and PlayInTest replaces the billing client
 * inside BillingClientManager by reflection so that a purchase can succeed. A purchase sends
 * transactional/requestTransactionId and then transactional/completePayment, and the tests read
 * the last body of each that the backend received. Other tests cover the pending and failed Play
 * outcomes, VIP offers, a country where packs are not offered, replies that open a web payment
 * page or the browser, a recycled banner row, payment after login in the bottom sheet, and the
 * payment page surviving an HTTP error.
 */
package com.apps.just4laughs.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.*;
import com.apps.just4laughs.R;
import com.apps.just4laughs.billing.BillingClientManager;
import com.apps.just4laughs.host.AppHost;
import com.apps.just4laughs.host.JobTest;
import com.apps.just4laughs.models.Packs;
import com.apps.just4laughs.utils.ApiClient;
import com.apps.just4laughs.utils.ApiInterface;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Packs, the recharge-balance popup, buying through Play billing, GoPay and the browser. */
public class RechargeTest extends JobTest {

    /** Signs in through Intro and the Google account picker, as a user does; ends on Home. */
    public static void signIn(AppHost host, String email) {
        host.launch();
        host.waitFor(() -> host.top() instanceof IntroActivity, 3000);
        host.tap("activity_intro_continue");
        host.signIn(email);
        host.waitFor(() -> host.top() instanceof HomeActivity, 5000);
    }

    void openRecharge(String tab, String shown) {
        host.waitMs(1600);
        host.tap(tab);
        host.waitFor(() -> host.top() instanceof RechargeActivity && host.screen().contains(shown), 5000);
    }

    /**
     * Play's billing paid, in tests only (the host's Play Store stand-in refuses every purchase): it
     * sells the product asked for, and its purchase screen answers with the purchase set here. Put in
     * the app's billing manager in place of its client.
     */
    static class PlayInTest extends BillingClient {
        /**
         * JSON of the purchase that the next billing flow reports; it must be set before a buy is
         * tapped.
         */
        String purchase;

        PlayInTest() throws Exception {
            // Overwrites the non-public billingClient field of the BillingClientManager singleton,
            // so the manager's later calls through that field reach this object.
            Field client = BillingClientManager.class.getDeclaredField("billingClient");
            client.setAccessible(true);
            client.set(BillingClientManager.getInstance(), this);
        }

        static BillingResult result(int code) {
            return BillingResult.newBuilder().setResponseCode(code).build();
        }

        @Override public boolean isReady() { return true; }
        @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) {
            try {
                // ProductDetails has no public constructor; the hidden one takes the product JSON,
                // here a single credits_20 product priced in INR.
                Constructor<ProductDetails> c = ProductDetails.class.getDeclaredConstructor(String.class);
                c.setAccessible(true);
                ProductDetails product = c.newInstance("{\"productId\":\"credits_20\",\"type\":\"inapp\",\"title\":\"Starter\","
                        + "\"name\":\"Starter\",\"description\":\"20 credits\",\"oneTimePurchaseOfferDetails\":"
                        + "{\"priceAmountMicros\":19000000,\"priceCurrencyCode\":\"INR\",\"formattedPrice\":\"₹19\"}}");
                // Response code 0 is BillingResponseCode.OK, and the same product is returned
                // whatever was queried.
                l.onProductDetailsResponse(result(0), QueryProductDetailsResult.create(List.of(product), new ArrayList<>()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        @Override public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) {
            // Posted to the main looper, so the purchase update reaches the manager on the main
            // thread after launchBillingFlow has returned OK.
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    BillingClientManager.getInstance().onPurchasesUpdated(result(0), List.of(new Purchase(purchase, "signature")));
                } catch (org.json.JSONException e) {
                    throw new IllegalStateException(e);
                }
            });
            return result(0);
        }
        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { l.onConsumeResponse(result(0), p.getPurchaseToken()); }
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { l.onAcknowledgePurchaseResponse(result(0)); }
        @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
        /**
         * Calls outside the query, buy, consume and acknowledge path throw
         * UnsupportedOperationException, so any new use fails at once.
         */
        @Override public BillingResult isFeatureSupported(String f) { throw new UnsupportedOperationException(); }
        @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { throw new UnsupportedOperationException(); }
        @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { throw new UnsupportedOperationException(); }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { throw new UnsupportedOperationException(); }
        @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { throw new UnsupportedOperationException(); }
        @Override public void endConnection() { }
        @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { throw new UnsupportedOperationException(); }
        @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { throw new UnsupportedOperationException(); }
        @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { throw new UnsupportedOperationException(); }
        @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { l.onQueryPurchasesResponse(result(0), new ArrayList<>()); }
        /**
         * Setup reports OK before startConnection returns.
         */
        @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(result(0)); }
    }

    static String purchase(String orderId) {
        // Builds purchase JSON for credits_20 with purchaseState 0; a null orderId leaves out the
        // orderId key, and the token then becomes token-null.
        return "{" + (orderId == null ? "" : "\"orderId\":\"" + orderId + "\",") + "\"packageName\":\"com.apps.just4laughs\","
                + "\"productId\":\"credits_20\",\"purchaseTime\":1797480000000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-" + orderId + "\",\"quantity\":1,\"acknowledged\":false}";
    }

    JsonObject lastRequest(String path) {
        List<JsonObject> all = backend.received(path);
        // Last body received at path; get throws if none has been received.
        return all.get(all.size() - 1);
    }

    @Test
    public void googlePlayPurchaseAddsThePackCredits() throws Exception {
        PlayInTest play = new PlayInTest();
        play.purchase = purchase("GPA.3301-1");
        signIn(host, "pat@example.com");
        openRecharge("activity_home_rlRecharge", "Starter");
        // The new user starts with 10 credits, and the screen opens with a Running low? popup that
        // closing removes.
        assertTrue(host.screen().contains("10 Credits"));
        assertTrue(host.screen().contains("Running low?"));
        host.tap("frag_recharge_balance_closepopup");
        assertFalse(host.screen().contains("Running low?"));

        host.tap("recycler_rechargeItemsBtn_buyNow");
        // A balance of 30 credits is 10 plus the pack's 20.
        host.waitFor(() -> host.screen().contains("30 Credits"), 5000);

        assertTrue(host.screen().contains("Payment for Starter was successful. 20 credits have been added."));
        // Play purchases request their transaction id with payment_type googlepay; completePayment
        // then sends clientPurchaseState 0, Play's order id as googleOrderId, and the backend's
        // TXN transaction id as orderId.
        assertEquals("googlepay", lastRequest("transactional/requestTransactionId").get("payment_type").getAsString());
        JsonObject complete = lastRequest("transactional/completePayment");
        assertEquals("0", complete.get("clientPurchaseState").getAsString());
        assertEquals("GPA.3301-1", complete.get("googleOrderId").getAsString());
        assertTrue(complete.get("orderId").getAsString().startsWith("TXN"));
    }

    @Test
    public void unsettledPurchaseShowsPending() throws Exception {
        PlayInTest play = new PlayInTest();
        // A purchase with no orderId is shown as pending rather than as paid.
        play.purchase = purchase(null);
        signIn(host, "sam@example.com");
        openRecharge("activity_home_rlRecharge", "Starter");
        host.tap("recycler_rechargeItemsBtn_buyNow");
        host.waitFor(() -> host.screen().contains("Your payment for Starter is pending."), 5000);
        assertTrue(host.screen().contains("Your payment for Starter is pending."));
    }

    @Test
    public void unpaidGooglePlayPurchaseShowsFailure() {
        // With no PlayInTest built in this test, the flow fails with BILLING_UNAVAILABLE,
        // completePayment reports clientPurchaseState 1, and the balance stays at 10.
        signIn(host, "sam@example.com");
        openRecharge("activity_home_rlRecharge", "Starter");
        host.tap("frag_recharge_balance_closepopup");
        host.tap("recycler_rechargeItemsBtn_buyNow");
        host.waitFor(() -> host.screen().contains("BILLING_UNAVAILABLE"), 8000);
        assertEquals("1", lastRequest("transactional/completePayment").get("clientPurchaseState").getAsString());
        assertTrue(host.screen().contains("10 Credits"));
    }

    @Test
    public void vipPassesAndNoPacksWhereTheServiceIsNotLive() {
        signIn(host, "pat@example.com");
        openRecharge("activity_home_rlVip", "VIP Week");
        // The VIP tab asks getSubscriptionOffers with sub_status VIP.
        assertEquals("VIP", lastRequest("transactional/getSubscriptionOffers").get("sub_status").getAsString());
        assertTrue(host.screen().contains("\"VIP\""));
        host.tap("toolbarBackImg");

        // With calling code +7 the pack screen shows only the not-available message, and
        // dismissing it leaves RechargeActivity.
        AppSharedPrefs.getInstance().setCallingCode("+7");
        openRecharge("activity_home_rlRecharge", "The service is not available in your country yet.");
        host.tap("button1");
        assertFalse(host.top() instanceof RechargeActivity);
    }

    @Test
    public void transactionRepliesOpenGoPayTheBrowserOrTheReason() {
        signIn(host, "pat@example.com");
        AppSharedPrefs.getInstance().setCallingCode("91");
        openRecharge("activity_home_rlRecharge", "Mega");
        host.tap("frag_recharge_balance_closepopup");

        RechargeActivity recharge = (RechargeActivity) host.top();
        // An unknown pack_id, P99, gets a reply that the pack is no longer available, shown as a
        // dialog.
        recharge.verifyBillingList(new Gson().fromJson("{\"pack_id\":\"P99\",\"packType\":\"pack\"}", Packs.class));
        host.waitFor(() -> host.screen().contains("This pack is not available any more."), 3000);
        host.tap("button1");

        host.waitMs(1600);
        // Buys the item at index 2 through the sheet's other payment option, and the last external
        // launch must open the backend's fetchData page with the msisdn in the query.
        host.tap("recycler_rechargeItemsBtn_buyNow", 2);
        host.tap("fragment_history_bottom_sheet_cashfree");
        host.waitFor(() -> String.valueOf(host.external.get(host.external.size() - 1).intent.getData()).contains("/cashfree/"), 3000);
        String page = host.external.get(host.external.size() - 1).intent.getDataString();
        assertTrue(page, page.startsWith(backend.url() + "/cashfree/fetchData.php?msisdn="));

        host.waitMs(1600);
        RecyclerView list = (RecyclerView) host.find("activity_rechargeSecRv_packList");
        // The third pack is scrolled into view and its button clicked directly; the reply asks for
        // confirmation and then opens GoPayWebActivity with a redirect URL.
        list.scrollToPosition(2);
        host.settle();
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.recycler_rechargeItemsBtn_buyNow).performClick();
        host.waitFor(() -> host.screen().contains("GoJek"), 3000);
        host.tap("button1");
        host.waitFor(() -> host.top() instanceof GoPayWebActivity, 3000);
        // pack_id P30 confirms that the clicked row was the third pack.
        assertEquals("P30", lastRequest("transactional/requestTransactionId").get("pack_id").getAsString());
        String url = host.top().getIntent().getStringExtra("redirecturl");
        assertTrue(url, url.startsWith(backend.url() + "/paymentGateway/commonPage.php?txn_id=TXN"));
    }

    @Test
    public void bannerRowReusedFromAPackBuysNothing() {
        signIn(host, "pat@example.com");
        openRecharge("activity_home_rlVip", "VIP Week");
        RecyclerView list = (RecyclerView) host.find("activity_rechargeSecRv_packList");
        List<Packs> packs = new ArrayList<>(List.of(new Gson().fromJson("{\"pack_id\":\"V10\",\"name\":\"VIP Week\",\"packType\":\"vip\",\"in_app_product_id\":\"vip_week\","
                + "\"price_label\":{\"en\":\"₹79/week\"},\"info_label\":{\"en\":\"7 days\"}}", Packs.class)));
        // A null appended as the last item acts as the banner row; after binding the same holder
        // first to a pack and then to the null, a click must request nothing.
        packs.add(null);
        RecyclerView.Adapter adapter = new com.apps.just4laughs.adapter.VipPassAdapter(host.top(), packs, null, "");
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, packs.size() - 1);
        // Baseline, so the click below can be shown to send no transaction request.
        int asked = backend.received("transactional/requestTransactionId").size();
        row.itemView.performClick();
        host.waitMs(500);
        assertEquals(asked, backend.received("transactional/requestTransactionId").size());
    }

    @Test
    public void bannerRowAheadOfThePacksAndLoginInTheSheetPaysWithItsTransaction() throws Exception {
        signIn(host, "pat@example.com");
        JsonObject request = new JsonObject();
        request.addProperty("userId", AppSharedPrefs.getInstance().getUserId());
        request.addProperty("sub_status", "0");
        JsonObject offers = ApiClient.getClient().create(ApiInterface.class).getPacks(request).execute().body();
        // The real offers reply is fetched, given distTransaction true and queued as the next
        // reply, and the list then holds 4 items.
        offers.addProperty("distTransaction", true);
        backend.replyNext("transactional/getSubscriptionOffers", offers.toString());
        openRecharge("activity_home_rlRecharge", "Starter");
        assertEquals(4, ((RecyclerView) host.find("activity_rechargeSecRv_packList")).getAdapter().getItemCount());
        host.tap("frag_recharge_balance_closepopup");

        RechargeActivity recharge = (RechargeActivity) host.top();
        // Opens the payment bottom sheet for a googlepay purchase of credits_20, so that the login
        // below is followed by paying.
        recharge.openBottomSheet(new Gson().fromJson("{\"pack_id\":\"P10\",\"packType\":\"pack\","
                + "\"in_app_product_id\":\"credits_20\",\"name\":\"Starter\"}", Packs.class), "googlepay");
        // The login reply brings the configuration but no voices, and the transaction to pay.
        backend.replyNext("api/activate", "{\"status\":\"success\",\"appData\":{\"app_configurations\":"
                + AppSharedPrefs.getInstance().getAppConfiguration() + "},\"payment_type\":\"googlepay\",\"transactionId\":\"TXN-G1\"}");
        // completePayment must take its orderId, TXN-G1, from the queued login reply.
        recharge.verifyOtpCode();
        host.waitFor(() -> backend.received("transactional/completePayment").size() > 0, 5000);
        assertEquals("TXN-G1", lastRequest("transactional/completePayment").get("orderId").getAsString());
    }

    @Test
    public void goPayPageOpensWithoutARedirectUrlAndStaysPastAFailingImage() {
        host.launch();
        // Started with no redirecturl extra, the activity must still open and stay on top.
        host.top().startActivity(new Intent(host.top(), GoPayWebActivity.class));
        host.settle();
        assertEquals(GoPayWebActivity.class, host.top().getClass());
        host.back();

        String pay = backend.url() + "/paymentGateway/commonPage.php";
        host.top().startActivity(new Intent(host.top(), GoPayWebActivity.class).putExtra("redirecturl", pay));
        host.settle();
        WebView web = (WebView) host.find("activity_cashfree_webview");
        // A dynamic proxy stands in for WebResourceRequest: getUrl returns an image URL on the
        // backend, and every other call answers false.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(backend.url() + "/logo.png") : false);
        // Hands a 404 for that image to the page's WebViewClient; the last loaded URL must still
        // be the payment page.
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, image, new WebResourceResponse("image/png", "utf-8", 404, "Not Found", Map.of(), null));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(pay));
    }
}
