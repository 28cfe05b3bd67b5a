package app.request;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.NullChecks;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Holds a RequestParams object and publishes every new value as LiveData.
 * All changes need to be made using this class.
 */
public class RequestParamsHolder<T extends RequestParams>
{

    /**
     * Told of the request set on a holder.
     */
    public interface ChangeListener extends app.requeststate.RequestChangeListener {
    }

    public T current;
    public final MutableLiveData<T> mutableLive;
    public final LiveData<T> live;
    public final Function1<T, T> transformer;

    public RequestParamsHolder(T initialValue, Function1<? super T, ? extends T> transformer)
    {
        NullChecks.throwNpeIfNullParam(initialValue, "initialValue");
        this.transformer = (Function1<T, T>) (Function1) transformer;
        this.current = initialValue;
        // The published value is transformed, but current holds the untransformed initial value
        // until the first set.
        this.mutableLive = new MutableLiveData<>(transformer.invoke(initialValue));
        this.live = this.mutableLive;
    }

    public final T getRequestParams()
    {
        // The transformer runs again on every read, also on values that were already transformed
        // when set.
        return (T) transformer.invoke(current);
    }

    public final void apply(Function1<? super T, Unit> block)
    {
        // block changes current in place, and the same object is then set again so that it gets
        // transformed and published.
        block.invoke(current);
        setRequestParams(current);
    }

    public final void setRequestParams(T requestParams)
    {
        NullChecks.throwNpeIfNullParam(requestParams, "requestParams");

        // The order is: current is updated, then onValueSet runs before mutableLive.j, then
        // onChanged runs after it.
        T transformed = (T) transformer.invoke(requestParams);
        current = transformed;
        onValueSet(transformed);
        mutableLive.postValue(transformed);
        onChanged(transformed);
    }

    /**
     * Triggered when a new value is set on this holder.
     * <p>
     * Can be overwritten in subclass to execute something when a change on this instance happened.
     *
     * @param value the new value that is set
     */
    public void onChanged(T value)
    {
        NullChecks.throwNpeIfNullParam(value, "value");
    }

    /**
     * Triggered before the new value is published.
     * <p>
     * Can be overwritten in subclass to execute something before a new value is published.
     *
     * @param value the new value that is about to be published
     */
    public void onValueSet(T value)
    {
        NullChecks.throwNpeIfNullParam(value, "value");
    }


}
