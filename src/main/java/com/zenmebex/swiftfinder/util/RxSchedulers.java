/*
 * Supplies an RxJava 1 transformer that subscribes on the IO scheduler and delivers results on the
 * Android main thread; applySchedulers returns that same transformer.
 */
package com.zenmebex.swiftfinder.util;

import rx.Observable;

public class RxSchedulers {
    public static <T> Observable.Transformer<T, T> ioToMainTransformer(){
        return squirrelFlightResponseObservable -> applyIoToMain(squirrelFlightResponseObservable);
    }

    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return ioToMainTransformer();
    }

    private static<T> Observable applyIoToMain(Observable observable){
        return observable.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
