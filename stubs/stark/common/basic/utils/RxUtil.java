package stark.common.basic.utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Stands in for the maker's RxJava helper of this name: runs a callback's work on the io
 * scheduler and hands each value it emits to the callback on the main thread.
 */
public class RxUtil {

    public static <T> void create(Callback<T> callback) {
        Observable.create((ObservableEmitter<T> emitter) -> callback.doBackground(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::accept, Throwable::printStackTrace);
    }

    /** Work in the background, then each result on the main thread. */
    public interface Callback<T> {

        void doBackground(ObservableEmitter<T> emitter);

        void accept(T t);
    }
}
