// Stand-in for showcaseviewlib's GuideView (smartdevelop.ir.eram.showcaseviewlib, not served by any
// registry): a dimmed overlay over the activity with a bubble (title and text) centred under or
// over the target view and an arrow pointing at it; a touch outside the bubble closes it.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Builds a dimmed full-window overlay holding a white bubble with the title and content text;
 * onLayout places the bubble and arrow path against the target view's on-screen position,
 * dispatchDraw draws the arrow only for PointerType.arrow, and show needs an Activity context. In
 * this stub, only a touch released outside the bubble with DismissType.outside removes the overlay
 * and calls the listener. Any other dismiss type, such as anywhere, leaves it open, unlike the
 * library, which closes on those touches too.
 */
public class GuideView extends FrameLayout {

    private final View targetView;
    private final GuideListener guideListener;
    private final DismissType dismissType;
    private final PointerType pointerType;
    private final LinearLayout bubble;
    private final int arrowSize;
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrowPath = new Path();

    private GuideView(Builder builder) {
        super(builder.context);
        targetView = builder.targetView;
        guideListener = builder.guideListener;
        dismissType = builder.dismissType;
        pointerType = builder.pointerType;
        float density = getResources().getDisplayMetrics().density;
        arrowSize = (int) (12 * density);
        setWillNotDraw(false);
        setBackgroundColor(0xB3000000);
        arrowPaint.setColor(Color.WHITE);

        bubble = new LinearLayout(builder.context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * density);
        bubble.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        bubble.setBackground(background);

        TextView title = new TextView(builder.context);
        title.setText(builder.title);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        title.setTypeface(builder.titleTypeFace);
        TextView content = new TextView(builder.context);
        content.setText(builder.contentText);
        content.setTextSize(14);
        content.setTextColor(Color.DKGRAY);
        content.setTypeface(builder.contentTypeFace);
        bubble.addView(title);
        bubble.addView(content);
        addView(bubble, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Covers the whole window of the target's activity.
     */
    public void show() {
        ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decorView.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        if (guideListener != null) {
            guideListener.onDismiss(targetView);
        }
    }

    /**
     * The bubble is centred on the target horizontally (kept on screen), below it when it fits and
     * above it otherwise, with the arrow between the two.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int[] own = new int[2];
        int[] target = new int[2];
        getLocationOnScreen(own);
        targetView.getLocationOnScreen(target);
        int targetTop = target[1] - own[1];
        int targetBottom = targetTop + targetView.getHeight();
        int centreX = target[0] - own[0] + targetView.getWidth() / 2;

        int width = bubble.getMeasuredWidth();
        int height = bubble.getMeasuredHeight();
        int x = Math.max(0, Math.min(centreX - width / 2, getWidth() - width));
        boolean below = targetBottom + arrowSize + height <= getHeight();
        int y = below ? targetBottom + arrowSize : targetTop - arrowSize - height;
        bubble.layout(x, y, x + width, y + height);

        arrowPath.reset();
        int tipY = below ? targetBottom : targetTop;
        int baseY = below ? y : y + height;
        arrowPath.moveTo(centreX, tipY);
        arrowPath.lineTo(centreX - arrowSize, baseY);
        arrowPath.lineTo(centreX + arrowSize, baseY);
        arrowPath.close();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pointerType == PointerType.arrow) {
            canvas.drawPath(arrowPath, arrowPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && dismissType == DismissType.outside
                && (event.getX() < bubble.getLeft() || event.getX() > bubble.getRight()
                || event.getY() < bubble.getTop() || event.getY() > bubble.getBottom())) {
            dismiss();
        }
        return true;
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String contentText;
        private Typeface contentTypeFace;
        private Typeface titleTypeFace;
        private DismissType dismissType;
        private View targetView;
        private GuideListener guideListener;
        private PointerType pointerType;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        /**
         * Gravity.center, the only kind, is how the bubble is always placed (see onLayout).
         */
        public Builder setGravity(Gravity gravity) {
            // The gravity argument is ignored in this stub, so every gravity gets the same centred
            // placement, unlike the library, where the chosen gravity changes where the bubble
            // goes.
            return this;
        }

        public Builder setContentTypeFace(Typeface contentTypeFace) {
            this.contentTypeFace = contentTypeFace;
            return this;
        }

        public Builder setTitleTypeFace(Typeface titleTypeFace) {
            this.titleTypeFace = titleTypeFace;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public Builder setPointerType(PointerType pointerType) {
            this.pointerType = pointerType;
            return this;
        }

        public GuideView build() {
            return new GuideView(this);
        }
    }
}
