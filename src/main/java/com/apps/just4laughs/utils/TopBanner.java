/*
 * Slides a banner in from the top of an activity's content view. It can be dismissed by tapping
 * it, which first runs an optional action, by its close button, by a swipe when hosted in a
 * CoordinatorLayout, or by a timer after autoDismissDelay milliseconds. Each removal path shares
 * the final bannerParent reference. The animated paths go through dismiss, which slides the view
 * back up before removing it.
 */
package com.apps.just4laughs.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.apps.just4laughs.R;
import com.google.android.material.behavior.SwipeDismissBehavior;

public final class TopBanner {

  /**
   * Only the static show method is used, so no instances are created.
   */
  private TopBanner() {}

  /**
   * Slides up by the view's current height, then removes it from the container once the 180 ms
   * animation ends.
   */
  private static void dismiss(ViewGroup container, View view) {
    view.animate()
        .translationY(-view.getHeight())
        .setDuration(180)
        .withEndAction(() -> container.removeView(view))
        .start();
  }

  public static void show(Activity activity, String title, String message,
      @Nullable Runnable action, long autoDismissDelay) {
    // Define `container` as where we would like the top banner to be added to
    ViewGroup container = activity.findViewById(android.R.id.content);
    // Only the first child is checked, so a CoordinatorLayout nested deeper is not used.
    if (container.getChildAt(0) instanceof CoordinatorLayout) {
      // Add the Top Banner to a `CoordinatorLayout` if detected
      container = (ViewGroup) container.getChildAt(0);
    }
    // A final copy is needed because container may be reassigned above, and the lambdas and
    // listener below capture this reference.
    final ViewGroup bannerParent = container;
    // Inflated without attaching, so the parent is used only to resolve layout attributes. The
    // params are replaced below.
    View view = LayoutInflater.from(activity).inflate(R.layout.view_top_banner, container, false);


    AppCompatTextView tvTitle = view.findViewById(R.id.title);
    AppCompatTextView tvMessage = view.findViewById(R.id.message);
    ImageButton btnClose = view.findViewById(R.id.close);


    tvTitle.setText(title);
    tvMessage.setText(message);


    ViewGroup.LayoutParams matchParentParams =
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);


    if (container instanceof CoordinatorLayout) {
      CoordinatorLayout.LayoutParams layoutParams =
          new CoordinatorLayout.LayoutParams(matchParentParams);
      layoutParams.gravity = Gravity.TOP;

      // Swiping in any direction removes the view at once, without the slide-up animation used by
      // dismiss.
      SwipeDismissBehavior<View> behavior = new SwipeDismissBehavior<>();
      behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_ANY);
      behavior.setListener(new SwipeDismissBehavior.OnDismissListener() {
        @Override public void onDismiss(View dismissedView) {
          bannerParent.removeView(view);
        }

        @Override public void onDragStateChanged(int state) { }
      });

      layoutParams.setBehavior(behavior);
      view.setLayoutParams(layoutParams);
    } else {
      // Outside a CoordinatorLayout, FrameLayout params with top gravity pin the banner to the
      // top, with no swipe support.
      FrameLayout.LayoutParams layoutParams =
          new FrameLayout.LayoutParams(matchParentParams);
      layoutParams.gravity = Gravity.TOP;
      view.setLayoutParams(layoutParams);
    }


    // A tap on the banner body runs the action, if one was given, before the banner leaves.
    view.setOnClickListener(v -> {
      if (action != null) {
        action.run();
      }
      dismiss(bannerParent, view);
    });

    btnClose.setOnClickListener(v -> dismiss(bannerParent, view));

    // The view must be attached before measuring and animating.
    container.addView(view);

    // Measure the banner to calculate its initial off-screen translation
    view.measure(
        View.MeasureSpec.makeMeasureSpec(container.getWidth(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.UNSPECIFIED);
    // The view has not been laid out yet, so getHeight would be 0. The measured height is used
    // instead: a 120 px banner starts at -120 and animates to 0 over 200 ms.
    view.setTranslationY(-view.getMeasuredHeight());
    // Animate `Layout` to translation 0 (shows `Layout`)
    view.animate()
        .translationY(0)
        .setDuration(200)
        .start();

    // Post a delayed job to dismiss the `Layout`
    view.postDelayed(() -> dismiss(bannerParent, view), autoDismissDelay);
  }
}
