/*
 * Defers a value until the first get(): mGetter starts as a getter that runs the loader and then
 * replaces itself with one holding the result, so later get() calls return that stored value
 * without loading again.
 */
package com.sec.imslogger.util;

public class Lazy<T> {

    public static <T> Lazy<T> createLoader(final ILoader<T> loader) throws NullPointerException {
        return new Lazy<>(loader);
    }

    public static interface ILoader<T> {

        T load();
    }

    private static interface IGetter<T> {

        T get();
    }

    private IGetter<T> mGetter;

    private Lazy(final ILoader<T> loader) throws NullPointerException {
        mGetter = createLoadingGetter(loader);
    }

    public T get() {
        return mGetter.get();
    }

    private IGetter<T> createLoadingGetter(final ILoader<T> loader) {
        return new IGetter<T>() {

            @Override
            public T get() {
                T retVal = loader.load();
                // Swapping mGetter here makes the loader run only once; a null result is kept and
                // returned like any other.
                mGetter = createDirectGetter(retVal);
                return retVal;
            }
        };
    }

    private IGetter<T> createDirectGetter(final T retVal) {
        return new IGetter<T>() {

            @Override
            public T get() {
                return retVal;
            }
        };
    }
}
