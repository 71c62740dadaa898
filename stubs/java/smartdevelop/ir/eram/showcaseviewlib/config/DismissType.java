// Stand-in for showcaseviewlib's DismissType (smartdevelop.ir.eram.showcaseviewlib, not served by
// any registry): which touch closes the guide.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    outside
}
