/*
 * Shows a list of recharge packs as RecyclerView rows and starts a purchase when a row is tapped.
 * A null entry in the list becomes a banner row that loads bannerUrl with Glide. Any other entry
 * becomes a pack card, coloured by a theme that AppHelper picks from the row position. The Buy Now
 * button and the whole row both send the pack to RechargeActivity's singleton, which either shows
 * a payment-options sheet or goes straight to a payment flow. Both taps share one mLastClickTime
 * debounce, and only Buy Now also reports to Elastic.
 */
package com.apps.just4laughs.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.apps.just4laughs.R;
import com.apps.just4laughs.activities.RechargeActivity;
import com.apps.just4laughs.events.ElasticEvents;
import com.apps.just4laughs.models.InfoLabel;
import com.apps.just4laughs.models.PackDesignModel;
import com.apps.just4laughs.models.Packs;
import com.apps.just4laughs.models.PriceLabel;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.AppSharedPrefs;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.FirebaseAnalyticsSendLogs;
import com.apps.just4laughs.utils.MyAppContext;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

public class RechargePackAdapter extends RecyclerView.Adapter<RechargePackAdapter.ViewHolder> {
  private final String TAG = "RechargePackAdapter::";
  /**
   * Null entries stand for the banner slot. The list must be set before the adapter is attached,
   * because getItemCount and onBindViewHolder read it with no check.
   */
  List<Packs> packsList;
  HashMap<String, String> productPrices;
  Boolean isDistTransaction = false;
  /**
   * Image shown in every null (banner) row; Glide shows the banner_humbnail placeholder until it
   * loads.
   */
  public String bannerUrl = "";
  private final Context mContext;
  /**
   * One timestamp for every row and both listeners, so a tap anywhere within 1500 ms of the last
   * accepted tap is ignored. For example, accepted at 10000 ms: a tap at 11200 is dropped (1200 <
   * 1500) and does not reset the time; a tap at 11600 is accepted.
   */
  private long mLastClickTime = 0L;
  /**
   * Shared sender for the Buy Now Elastic events.
   */
  private FirebaseAnalyticsSendLogs mFirebaseAnalyticsSendLogs = FirebaseAnalyticsSendLogs.Companion.getInstance();

  public RechargePackAdapter(Context mContext) {
    this.mContext = mContext;
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    // A null entry at this position means a banner row rather than a pack.
    if (packsList.get(position) == null) {
      DebugLogManager.getInstance().logsForDebugging(TAG, "bannerUrl:::" + bannerUrl);
      Glide.with(MyAppContext.getInstance())
          .load(bannerUrl)
          .placeholder(R.drawable.banner_humbnail)
          .into(holder.uiIv_container);
      // Rows are recycled between banner and pack use, so each branch sets both views' visibility.
      holder.uiRl_container.setVisibility(View.GONE);
      holder.uiIv_container.setVisibility(View.VISIBLE);
      // A row recycled from a pack must not keep that pack's purchase tap
      holder.itemView.setOnClickListener(null);
    } else {
      holder.uiIv_container.setVisibility(View.GONE);
      holder.uiRl_container.setVisibility(View.VISIBLE);
      //GET THEME
      PackDesignModel packDesignModel = AppHelper.getInstance().getPackTheme(position);
      //SET THEME
      holder.uiTv_title.setTextColor(packDesignModel.getColorCode());
      holder.uiTv_packPriceType.setTextColor(packDesignModel.getColorCode());
      holder.uiTv_packPrice.setTextColor(packDesignModel.getColorCode());
      holder.uiRl_container.setBackgroundResource(packDesignModel.getBackImg());
      holder.uiTv_discount.setBackgroundResource(packDesignModel.getOfferImg());
      holder.uiBtn_buyNow.setBackground(
          AppHelper.getInstance().setRoundedBackGround(
              packDesignModel.getColorCode()));

      Packs pack = null;
      //NORMAL PACK RECYCLER
      if (packsList != null && packsList.size() > 0) {
        pack = packsList.get(position);
        // Only a badge equal to "VIP" (ignoring case) is shown. Any other, empty or null badge
        // hides the view, which also clears a badge left over from a recycled row.
        if (pack.getBadge() != null && !pack.getBadge().isEmpty()) {
          if (pack.getBadge().equalsIgnoreCase("VIP")) {
            holder.uiTv_discount.setVisibility(View.VISIBLE);
            holder.uiTv_discount.setText(pack.getBadge());
          } else {
            holder.uiTv_discount.setVisibility(View.GONE);
          }
        } else {
          holder.uiTv_discount.setVisibility(View.GONE);
        }
        holder.uiTv_title.setText(pack.getName());
        PriceLabel priceLabel = pack.getPrice_label();
        String priceLabelText = priceLabel.getEn();
        // The price label has only a Hindi alternative, so "bn" and every other language code show
        // the English text.
        if (AppHelper.getInstance().getAppLanguageCode().equalsIgnoreCase("hi"))
          priceLabelText = priceLabel.getHi();
        holder.uiTv_packPrice.setText(priceLabelText);

        //SET INFO LABEL
        InfoLabel infoLabel = pack.getInfo_label();
        // Unlike the price, the info label also has a Bengali variant.
        String infoLabelText = infoLabel.getEn();
        if (AppHelper.getInstance().getAppLanguageCode().equalsIgnoreCase("hi")) {
          infoLabelText = infoLabel.getHi();
        }else if (AppHelper.getInstance().getAppLanguageCode().equalsIgnoreCase("bn")){
            infoLabelText = infoLabel.getBn();
        }
        holder.uiTv_packPriceType.setText(infoLabelText);
        holder.uiTv_packValidity.setText(pack.getDescription());
      }
      // Effectively final copy of the bound pack, so the two click lambdas can capture it.
      Packs packs = pack;
      holder.uiBtn_buyNow.setOnClickListener(v -> {
        // Debounce: see mLastClickTime.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1500L) {
          DebugLogManager.getInstance().logsForDebugging(TAG, "SystemClock.elapsedRealtime() - " +
              "mLastClickTime" + (SystemClock.elapsedRealtime() - mLastClickTime));
          return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        AppSharedPrefs mAppSharedPrefs = AppSharedPrefs.getInstance();
        boolean isNewBuyNow = false;
        // The new-user Buy Now flag is spent on first use: the first accepted click clears it and
        // reports isNewBuyNow true, and later clicks report false.
        if (mAppSharedPrefs.getIsNewUser() && mAppSharedPrefs.getNewUserBuyNowClicked()) {
          mAppSharedPrefs.setNewUserBuyNowClicked(false);
          isNewBuyNow = true;
        }
        if (AppHelper.getInstance().isInternetOn()) {
          // "NA" is what gets logged when no pack was bound.
          String packType = "NA";
          String pack_name = "NA";
          if (packs != null) {
            packType = packs.getPackType();
            pack_name = packs.getName();
          }
          try {
            // Arguments are positional: the pack name goes in the sixth slot, the pack type in the
            // sixteenth and the new-user flag in the seventeenth. If the first call throws, the
            // same call is made once more.
            mFirebaseAnalyticsSendLogs.sendEventstoElastic(
                true,
                ElasticEvents.Screens.rechargeScreen.name(),
                ElasticEvents.ActionsKey.buyNowClicked.name(),
                0,
                "",
                pack_name,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                packType,
                isNewBuyNow,
                AppSharedPrefs.getInstance().getUserEmail()
            );
          } catch (Exception e) {
            mFirebaseAnalyticsSendLogs.sendEventstoElastic(
                true,
                ElasticEvents.Screens.rechargeScreen.name(),
                ElasticEvents.ActionsKey.buyNowClicked.name(),
                0,
                "",
                pack_name,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                packType,
                isNewBuyNow,
                AppSharedPrefs.getInstance().getUserEmail()
            );
          }

            // Gives a per-pack event name, e.g. "Recharge_Buy_Now_Click-Gold" for a pack named
            // Gold.
            if (packs != null && packs.getName() != null) {
            RechargeActivity.getInstance().mFirebaseAnalytics
                .logEvent("Recharge_Buy_Now_Click" + "-" + packs.getName(), null);
          } else {
            RechargeActivity.getInstance().mFirebaseAnalytics
                .logEvent("Recharge_Buy_Now_Click", null);
          }
          // For type "pack" (ignoring case): more than one payment option opens the options sheet.
          // Exactly one is matched by name to cashfree, googlepay or gopay, and any other name
          // leads to no action.
          if (packs.getPackType().equalsIgnoreCase("pack")) {
            if (packs.getPaymentOptions().size() > 1) {
              RechargeActivity.getInstance().initBottomPaymentOptions(packs);
            } else {
              //cashfree , googlepay , gopay
              if (packs.getPaymentOptions().get(0).equalsIgnoreCase("cashfree")) {
                RechargeActivity.getInstance().callRequestTransactionId(packs, "cashfree");
              } else if (packs.getPaymentOptions().get(0).equalsIgnoreCase("googlepay")) {
                RechargeActivity.getInstance().verifyBillingList(packsList.get(position));
              }else if (packs.getPaymentOptions().get(0).equalsIgnoreCase("gopay")) {
                  RechargeActivity.getInstance().startGopayPayment(packsList.get(position));
              }
            }
          } else {
            // Other pack types log a paymentOptionSelected event tagged "google" and go straight
            // to billing verification. A logging error is printed and swallowed, so billing still
            // starts.
            try {
              mFirebaseAnalyticsSendLogs.sendEventstoElastic(
                  true,
                  ElasticEvents.Screens.rechargeScreen.name(),
                  ElasticEvents.ActionsKey.paymentOptionSelected.name(),
                  0,
                  "",
                  packs.getName(),
                  "",
                  "",
                  "",
                  "",
                  "",
                  "",
                  "",
                  "google",
                  "",
                  packs.getPackType(),
                  false,
                  AppSharedPrefs.getInstance().getUserEmail()
              );
            } catch (Exception e) {
              e.printStackTrace();
            }
            RechargeActivity.getInstance().verifyBillingList(packsList.get(position));
          }
        } else {
          // The debounce time is already updated, so a retry within 1500 ms of this alert is
          // ignored.
          AppHelper.getInstance().showAlertDialog(mContext, mContext.getString(R.string.no_internet_connection));
        }
      });

      // The whole-row tap follows the same debounce and payment routing as Buy Now, but sends no
      // Elastic events and leaves the new-user flag alone.
      holder.itemView.setOnClickListener(v -> {
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1500L) {
          DebugLogManager.getInstance().logsForDebugging(TAG, "SystemClock.elapsedRealtime() - " +
              "mLastClickTime" + (SystemClock.elapsedRealtime() - mLastClickTime));
          return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        if (AppHelper.getInstance().isInternetOn()) {
          //FirebaseAnalytics : Recharge_Buy_Now_Click

          RechargeActivity.getInstance().mFirebaseAnalytics
              .logEvent("Recharge_Buy_Now_Click" + "-" + packs.getName(), null);

          if (packs.getPackType().equalsIgnoreCase("pack")) {
            if (packs.getPaymentOptions().size() > 1) {
              RechargeActivity.getInstance().initBottomPaymentOptions(packs);
            } else {
              //cashfree , googlepay , gopay
              if (packs.getPaymentOptions().get(0).equalsIgnoreCase("cashfree")) {
                RechargeActivity.getInstance().callRequestTransactionId(packs, "cashfree");
              } else if (packs.getPaymentOptions().get(0).equalsIgnoreCase("googlepay")) {
                RechargeActivity.getInstance().verifyBillingList(packsList.get(position));
              }else if (packs.getPaymentOptions().get(0).equalsIgnoreCase("gopay")) {
                  RechargeActivity.getInstance().startGopayPayment(packsList.get(position));
              }
            }
          } else {
            RechargeActivity.getInstance().verifyBillingList(packsList.get(position));
          }
        } else {
          AppHelper.getInstance().showAlertDialog(mContext, mContext.getString(R.string.no_internet_connection));
        }
      });
    }
  }

  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
    // only so layout params apply.
    View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_recharge_items, viewGroup, false);
    return new ViewHolder(view);
  }

  /*NORMAL PACK RECYCLER*/
  public RechargePackAdapter(Context context, List<Packs> packsList, Boolean isDistTransaction,
                             String bannerUrl, HashMap<String, String> prices) {
    // The caller's list is held directly, so later changes to it show only after a RecyclerView
    // notify call.
    this.mContext = context;
    this.packsList = packsList;
    this.productPrices = prices;
    this.isDistTransaction = isDistTransaction;
    this.bannerUrl = bannerUrl;
  }

  @Override
  public int getItemCount() {
    // The count includes banner (null) entries.
    return packsList.size();
  }


  /**
   * Looks up each row's views once so binds do not repeat findViewById.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    TextView uiTv_packValidity;
    TextView uiTv_packPriceType;
    TextView uiTv_packPrice;
    TextView uiBtn_buyNow;
    TextView uiTv_discount;
    TextView uiTv_title;
    RelativeLayout uiRl_container;
    ImageView uiIv_container;

    ViewHolder(View itemView) {
      super(itemView);
      uiTv_title = itemView.findViewById(R.id.recycler_rechargeItemsTv_packTitle);
      uiTv_packValidity = itemView.findViewById(R.id.recycler_rechargeItemsTv_packValidity);
      uiTv_packPriceType = itemView.findViewById(R.id.recycler_rechargeItemsTv_priceType);
      uiTv_packPrice = itemView.findViewById(R.id.recycler_rechargeItemsTv_price);
      uiBtn_buyNow = itemView.findViewById(R.id.recycler_rechargeItemsBtn_buyNow);
      uiTv_discount = itemView.findViewById(R.id.recycler_rechargeItemsTv_discount);
      uiRl_container = itemView.findViewById(R.id.recycler_rechargeItemsRelLay_container);
      // Banner image, shown only for null entries in place of the pack container.
      uiIv_container = itemView.findViewById(R.id.recycler_rechargeItemsImg_container);
    }
  }
}
