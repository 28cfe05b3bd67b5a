package homeui;

/**
 * State shared by the favourite connections pager and its pages: whether the pages have to be
 * built again (set when the position or the stored favourites change).
 */
public class FavoritePagerState {

    public boolean reloadRequired = true;
}
