/*
 * Runs each request's work on the io scheduler and hands its values and its error to a
 * ResultResponse on the main thread. Every subscription is kept in one composite, so onDestroy can
 * unsubscribe all the requests still open.
 */
package nd.sdp.common.leaf.core.base;

import android.support.v7.app.AppCompatActivity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * An activity whose requests run off the main thread and answer on it; the requests still open
 * are dropped when the activity is destroyed.
 */
public class BaseRxActivity extends AppCompatActivity {

    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    protected <T> void request(Observable<T> observable, final ResultResponse<T> response) {
        // Each emitted item calls onSuccess, so an observable that emits several items answers
        // several times, and one that completes empty answers not at all.
        mSubscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message text is passed on, and getMessage may be null.
                        response.onError(new ErrorMessage(e.getMessage()));
                    }

                    @Override
                    public void onNext(T t) {
                        response.onSuccess(t);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing here, before the activity is torn down, keeps answers from reaching a
        // destroyed page.
        mSubscriptions.clear();
        super.onDestroy();
    }
}
