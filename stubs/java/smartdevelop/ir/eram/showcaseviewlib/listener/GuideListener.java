// Stand-in for showcaseviewlib's GuideListener (smartdevelop.ir.eram.showcaseviewlib, not served
// by any registry): told when the guide closes, with the target view.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {
    void onDismiss(View view);
}
