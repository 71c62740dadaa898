// Stand-in for showcaseviewlib's Gravity (smartdevelop.ir.eram.showcaseviewlib, not served by any
// registry): where the guide bubble sits relative to its target.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    center
}
