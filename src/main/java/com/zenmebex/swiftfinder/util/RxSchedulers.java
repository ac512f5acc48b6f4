package com.zenmebex.swiftfinder.util;

import rx.e_2;

/**
 * Wraps the same two scheduler calls that CrowdFindingJob makes inline, so chains can share them.
 */
public class RxSchedulers {
    public static <T> e_2.c<T, T> ioToMainTransformer(){
        return squirrelFlightResponseObservable -> applyIoToMain(squirrelFlightResponseObservable);
    }

    private static<T> e_2 applyIoToMain(e_2 observable){
        return observable.d(rx.e.c.e())
                .a(rx.a.b.a_2.a());
    }
}
