/*
 * Declares the server endpoints as Retrofit calls; each is a POST that returns the raw JSON
 * response as a JsonObject. Relative paths resolve against the base URL of whichever ApiClient
 * client creates the proxy. Request bodies are free-form JsonObject values, so field names are not
 * checked at compile time.
 */
package com.apps.just4laughs.utils;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {


    @POST("api/appFlow")
    Call<JsonObject> appInit(@Body JsonObject jsonObject);

    @POST("api/appData")
    Call<JsonObject> requestAppData(@Body JsonObject jsonObject);

    @POST("api/requestOTP")
    Call<JsonObject> getOtp(@Body JsonObject jsonObject);

    @POST("api/activate")
    Call<JsonObject> accountInit(@Body JsonObject jsonObject);

    /**
     * Paths under transactional/ hold the payment and transaction calls, apart from the api/ ones.
     */
    @POST("transactional/completePayment")
    Call<JsonObject> completePayment(@Body JsonObject jsonObject);

    @POST("api/pushRegister")
    Call<JsonObject> pushToken(@Body JsonObject jsonObject);


    @POST("feedback/contact")
    Call<JsonObject> contactUs(@Body JsonObject jsonObject);

    @POST("api/getFaqData")
    Call<JsonObject> getFaqData(@Body JsonObject jsonObject);

    @POST("api/deleteAccount")
    Call<JsonObject> deleteAccount(@Body JsonObject jsonObject);


    @POST("api/getBaseURL")
    Call<JsonObject> getBaseURL();

    @POST("api/getReferralOptions")
    Call<JsonObject> redeemOffer(@Body JsonObject jsonObject);

    @POST("api/showAdsStatus")
    Call<JsonObject> showAdsStatus(@Body JsonObject jsonObject);


    @POST("api/verifysub")
    Call<JsonObject> verifySub(@Body JsonObject jsonObject);

    @POST("transactional/requestTransactionId")
    Call<JsonObject> initiateTransaction(@Body JsonObject jsonObject);


    @POST("api/getBalance")
    Call<JsonObject> checkBalance(@Body JsonObject jsonObject);

    @POST("api/submitCallError")
    Call<JsonObject> submitCallError(@Body JsonObject jsonObject);

    @POST("api/captureAppEvents")
    Call<JsonObject> captureAppEvents(@Body JsonObject jsonObject);


    @POST("api/notifyAdView")
    Call<JsonObject> notifyAdView(@Body JsonObject jsonObject);


    @POST("api/notifyAdError")
    Call<JsonObject> notifyAdError(@Body JsonObject jsonObject);


    @POST("transactional/getSubscriptionOffers")
    Call<JsonObject> getPacks(@Body JsonObject jsonObject);

    /**
     * These paths put the endpoint name in a query parameter on api.php rather than in the path,
     * so they all reach one script and differ only by that parameter.
     */
    @POST("api.php?endpoint=insertReferrerData")
    Call<JsonObject> referRequest(@Body JsonObject jsonObject);

    @POST("api.php?endpoint=referrallink")
    Call<JsonObject> referUrl(@Body JsonObject jsonObject);


    @POST("api.php?endpoint=redeemRefBalance")
    Call<JsonObject> redeemRefBalance(@Body JsonObject jsonObject);

    @POST("api.php?endpoint=scratchReferralCoupon")
    Call<JsonObject> scratchReferralCoupon(@Body JsonObject jsonObject);


    /**
     * saveReferrerData uses the api/ path style, unlike the referral calls just above it.
     */
    @POST("api/saveReferrerData")
    Call<JsonObject> saveReferrerData  (@Body JsonObject jsonObject);

    @POST("api.php?endpoint=setting")
    Call<JsonObject> updateSetting  (@Body JsonObject jsonObject);


}
