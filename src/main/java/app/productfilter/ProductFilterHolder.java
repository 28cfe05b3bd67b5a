package app.productfilter;

import androidx.lifecycle.MutableLiveData;

/**
 * The product filter of a screen: how many product groups it offers (none: no filter shown).
 */
public class ProductFilterHolder {

    public final MutableLiveData<Integer> filterCount = new MutableLiveData<>(0);
}
