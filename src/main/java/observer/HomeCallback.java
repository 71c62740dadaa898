package observer;

/**
 * Implemented by HomeActivity; the voice and background fragments use it to move the home pager.
 */
public interface HomeCallback {

    void onUpdatePagerAtPos(int position);
}
