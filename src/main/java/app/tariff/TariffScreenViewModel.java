/*
 * Derives the values the tariff screen binds to from a BaseTariffViewModel: loading flags, filter
 * availability, product presence and a single-product flag. Most fields are Transformations.map
 * views of the base model's live data, so they compute only while observed and only when their
 * source emits. manualOverride turns the loading indicator off and its hint on. It is read only
 * when loadingState emits, so changing it alone refreshes neither loading nor manualOverrideHint.
 */
package app.tariff;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import app.api.Labeled;

import de.talnolor.tariff.TariffUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public abstract class TariffScreenViewModel extends ViewModel {

    // shortcut to base model data
    public final LiveData<TariffUtils.TariffList> tariffData;

    public final LiveData<Boolean> loading;

    /**
     * whether filter information is available
     */
    public final LiveData<Boolean> hasFilter;

    public final MutableLiveData<Boolean> manualOverride;
    public final LiveData<Boolean> manualOverrideHint;

    public final MutableLiveData<Boolean> selectionOverride;

    /**
     * Shortcut for the base model tariffTitle
     */
    public final MutableLiveData<String> title;

    /**
     * A LiveData instance of whether tickets are available at all. Publishes null while the product list is null.
     */
    public final LiveData<Boolean> hasProducts;

    /**
     * Shortcut for the base model product list
     */
    public final LiveData<List<Labeled>> products;

    /**
     * True, if exactly one product has no label or the product list is empty
     */
    public final LiveData<Boolean> isSingleProduct;

    public final LiveData<Boolean> isNotSingleProduct;

    public final BaseTariffViewModel baseModel;

    public TariffScreenViewModel(BaseTariffViewModel baseModel) {
        this.baseModel = baseModel;

        this.tariffData = baseModel.getTariffData();

        // True only when manualOverride is false and loadingState is true; for example
        // loadingState true with manualOverride true gives false here and true in
        // manualOverrideHint.
        this.loading = Transformations.map(baseModel.loadingState, new Function<Boolean, Boolean>() {
            @Override
            public final Boolean apply(Boolean ready) {
                boolean result = false;
                // manualOverride is assigned further down, but this function runs only when
                // loadingState emits to an active observer, which happens after the constructor
                // has finished.
                if (!manualOverride.getValue()) {
                    Intrinsics.checkNotNullExpressionValue(ready, "it");

                    if (ready) {
                        result = true;
                    }
                }
                return result;
            }
        });

        // Any posted TariffFilterInfo counts, including one whose hasValidFilter is false.
        this.hasFilter = Transformations.map(baseModel.filterInfo, HasFilterMapper.INSTANCE);

        this.manualOverride = new MutableLiveData<>(false);

        // Mirror of loading: true only when both manualOverride and loadingState are true.
        this.manualOverrideHint = Transformations.map(baseModel.loadingState, new Function<Boolean, Boolean>() {
            @Override
            public final Boolean apply(Boolean ready) {
                boolean result = false;
                if (manualOverride.getValue()) {
                    Intrinsics.checkNotNullExpressionValue(ready, "it");

                    if (ready) {
                        result = true;
                    }
                }
                return result;
            }
        });

        this.selectionOverride = new MutableLiveData<>(false);

        this.title = baseModel.tariffTitle;

        this.hasProducts = Transformations.map(baseModel.getProducts(), HasProductsMapper.INSTANCE);

        this.products = baseModel.getProducts();

        this.isSingleProduct = Transformations.map(products, SingleProductMapper.INSTANCE);

        this.isNotSingleProduct = Transformations.map(isSingleProduct, NegateMapper.INSTANCE);
    }

    private static final class SingleProductMapper<I, O> implements Function<I, O> {

        public static final SingleProductMapper INSTANCE = new SingleProductMapper();

        @Override
        public final O apply(Object prod) {
            // Counts products whose label is null, and exactly one such product gives true.
            // Otherwise the result is true only for an empty list and false for a null list; for
            // example labels [null, A] give true, [null, null] give false and [] gives true.
            final List<Labeled> list = (List<Labeled>) prod;
            boolean result = false;

            if (list != null) {
                int count;
                if (list.isEmpty()) {
                    count = 0;
                } else {
                    count = 0;
                    for (Labeled it : list) {
                        // count the products without a label
                        if (it.getLabel() == null) {
                            count++;
                        }
                    }
                }

                if (count == 1) {
                    result = true;
                    return (O) Boolean.valueOf(result);
                }
            }

            result = list != null ? list.isEmpty() : false;

            return (O) Boolean.valueOf(result);
        }
    }

    private static final class NegateMapper<I, O> implements Function<I, O> {

        public static final NegateMapper INSTANCE = new NegateMapper();

        @Override
        public final O apply(Object it) {
            final Boolean b = (Boolean) it;

            // Null passes through unchanged; isSingleProduct never emits null, so
            // isNotSingleProduct is always its negation.
            final Boolean result = b != null ? !b : null;

            return (O) result;
        }
    }

    private static final class HasFilterMapper<I, O> implements Function<I, O> {

        public static final HasFilterMapper INSTANCE = new HasFilterMapper();

        @Override
        public final O apply(Object info) {
            return (O) Boolean.valueOf(info != null);
        }
    }

    private static final class HasProductsMapper<I, O> implements Function<I, O> {

        public static final HasProductsMapper INSTANCE = new HasProductsMapper();

        @Override
        public final O apply(Object t) {
            final List<Labeled> elements = (List<Labeled>) t;
            final Boolean result;

            // A null list maps to null rather than false, which keeps an unset product list apart
            // from an empty one.
            result = elements != null ? Boolean.valueOf(!elements.isEmpty()) : null;

            return (O) result;
        }
    }
}
