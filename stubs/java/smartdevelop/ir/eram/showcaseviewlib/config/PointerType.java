// Stand-in for showcaseviewlib's PointerType (smartdevelop.ir.eram.showcaseviewlib, not served by
// any registry): how the bubble points at its target.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum PointerType {
    arrow
}
