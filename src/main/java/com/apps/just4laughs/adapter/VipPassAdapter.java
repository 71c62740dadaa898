/*
 * Shows VIP pass packs as RecyclerView rows and starts a purchase when a row is tapped. A null
 * entry becomes a banner row loaded from bannerUrl, and any other entry becomes a pack card themed
 * by its position through AppHelper. Tapping the row sends the pack to RechargeActivity's
 * singleton, which shows a payment-options sheet or starts cashfree or Google billing. There is no
 * click debounce here and no Elastic logging, and the info label has only English and Hindi text.
 */
package com.apps.just4laughs.adapter;

import android.content.Context;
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
import com.apps.just4laughs.models.InfoLabel;
import com.apps.just4laughs.models.PackDesignModel;
import com.apps.just4laughs.models.Packs;
import com.apps.just4laughs.models.PriceLabel;
import com.apps.just4laughs.utils.AppHelper;
import com.apps.just4laughs.utils.DebugLogManager;
import com.apps.just4laughs.utils.MyAppContext;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

public class VipPassAdapter extends RecyclerView.Adapter<VipPassAdapter.ViewHolder> {
  private final String TAG = "VipPassAdapter::";
  private final Context mContext;
  /**
   * Null entries stand for the banner slot. It must be set before binding, because getItemCount
   * and onBindViewHolder read it with no check.
   */
  List<Packs> packsList;
  HashMap<String, String> productPrices;
  private DebugLogManager logManager;
  public String bannerUrl = "";

  public VipPassAdapter(Context mContext) {
    this.mContext = mContext;
  }

  @Override
  public void onBindViewHolder(@NonNull VipPassAdapter.ViewHolder holder, int position) {
    // A null entry at this position is rendered as the banner image.
    if (packsList.get(position) == null) {
      DebugLogManager.getInstance().logsForDebugging(TAG, "bannerUrl:::" + bannerUrl);
      Glide.with(MyAppContext.getInstance())
          .load(bannerUrl)
          .placeholder(R.drawable.banner_humbnail)
          .into(holder.uiIv_container);
      // Hiding the card also covers a pack row recycled into a banner row.
      holder.uiRl_container.setVisibility(View.GONE);
      holder.uiIv_container.setVisibility(View.VISIBLE);
      // A row recycled from a pack must not keep that pack's purchase tap
      holder.itemView.setOnClickListener(null);
    } else {
      // A recycled banner row must show the pack layout again
      holder.uiIv_container.setVisibility(View.GONE);
      holder.uiRl_container.setVisibility(View.VISIBLE);
      // Colours follow the row index, so reordering the list changes a pack's look.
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
      //DEFAULT OR VIP PASS PACKS
      Packs pack = null;
      if (packsList != null && packsList.size() > 0) {
        pack = packsList.get(position);
        // Only a "VIP" badge (ignoring case) is shown; every other case hides the view so a
        // recycled row loses an old badge.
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
        // Languages other than "hi" fall back to the English price text.
        if (AppHelper.getInstance().getAppLanguageCode().equalsIgnoreCase("hi"))
          priceLabelText = priceLabel.getHi();
        holder.uiTv_packPrice.setText(priceLabelText);

        //SET INFO LABEL
        InfoLabel infoLabel = pack.getInfo_label();
        String infoLabelText = infoLabel.getEn();
        // Only Hindi overrides the info label; a "bn" setting shows English here.
        if (AppHelper.getInstance().getAppLanguageCode().equalsIgnoreCase("hi")) {
          infoLabelText = infoLabel.getHi();
        }
        holder.uiTv_packPriceType.setText(infoLabelText);
        holder.uiTv_packValidity.setText(pack.getDescription());
      }
      // Effectively final copy so the anonymous listener can capture the bound pack.
      Packs finalPack = pack;
      // With no debounce here, each quick repeat tap starts the routing again.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (AppHelper.getInstance().isInternetOn()) {
            //FirebaseAnalytics :Vip_Pass_Buy_Clicked
            RechargeActivity.getInstance().mFirebaseAnalytics
                .logEvent("Vip_Pass_Buy_Clicked" + " :" + finalPack.getName(), null);

            // For type "pack", more than one option opens the sheet. A single option is handled
            // only when it is cashfree or googlepay, and any other name leads to no action.
            if (finalPack.getPackType().equalsIgnoreCase("pack")) {
              if (finalPack.getPaymentOptions().size() > 1) {
                RechargeActivity.getInstance().initBottomPaymentOptions(finalPack);
              } else {
                //cashfree , googlepay
                if (finalPack.getPaymentOptions().get(0).equalsIgnoreCase("cashfree")) {
                  RechargeActivity.getInstance().callRequestTransactionId(finalPack, "cashfree");
                } else if (finalPack.getPaymentOptions().get(0).equalsIgnoreCase("googlepay")) {
                  RechargeActivity.getInstance().verifyBillingList(packsList.get(position));
                }
              }
            } else {
               // Non-"pack" types go straight to billing verification with the entry at the bound
               // position.
               RechargeActivity.getInstance().verifyBillingList(packsList.get(position));
            }
          } else {
            AppHelper.getInstance().showAlertDialog(mContext, mContext.getString(R.string.no_internet_connection));
          }
        }
      });
    }
  }

  @Override
  public VipPassAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    // Uses the VIP pass row layout; attachToRoot is false because RecyclerView attaches the row.
    View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_vippass_adapter, viewGroup, false);
    return new ViewHolder(view);
  }

  public VipPassAdapter(Context context, List<Packs> packsList, HashMap<String, String> prices,
                        String bannerUrl) {
    this.mContext = context;
    // The caller's list is held directly; changes need a RecyclerView notify call to be shown.
    this.packsList = packsList;
    this.productPrices = prices;
    this.bannerUrl = bannerUrl;
  }

  @Override
  public int getItemCount() {
    // The count includes banner (null) entries.
    return packsList.size();
  }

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
      // Banner view id differs from the recharge layout's because this holder inflates the VIP
      // pass layout.
      uiIv_container = itemView.findViewById(R.id.recycler_vippassImg_container);
    }
  }
}
