/*
 * REPLACEMENT for RxActivityResult 0.4 (rx_activity_result, not served here), a small one written
 * from its callers: on(activity).startIntent(intent) starts the intent for a result through a
 * headless fragment of the activity and emits that result once.
 */
package rx_activity_result;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class RxActivityResult {
    private static final String TAG = "RxActivityResult";

    private RxActivityResult() {
    }

    /**
     * The library's start-up call. Nothing needs tracking here: each result comes back through a
     * retained fragment of the asking activity.
     */
    public static void register(Application application) {
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<>(activity);
    }

    public static class Builder<T extends Activity> {
        private final T activity;

        Builder(T activity) {
            this.activity = activity;
        }

        /**
         * The library starts the intent from its own transparent activity, not from a fragment
         * added to the asking activity as this stub does.
         */
        public Observable<Result<T>> startIntent(final Intent intent) {
            return Observable.create(new Observable.OnSubscribe<Result<T>>() {
                @Override
                public void call(Subscriber<? super Result<T>> subscriber) {
                    resultFragment().start(intent, new ResultListener() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            subscriber.onNext(new Result<T>(resultCode, data));
                            subscriber.onCompleted();
                        }

                        @Override
                        public void onError(Throwable error) {
                            subscriber.onError(error);
                        }
                    });
                }
            });
        }

        private ResultFragment resultFragment() {
            FragmentManager manager = activity.getFragmentManager();
            ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new ResultFragment();
                manager.beginTransaction().add(fragment, TAG).commitNow();
            }
            return fragment;
        }
    }

    interface ResultListener {
        void onResult(int resultCode, Intent data);

        void onError(Throwable error);
    }

    public static class ResultFragment extends Fragment {
        private final Map<Integer, ResultListener> pending = new HashMap<>();
        private int nextRequestCode = 1;

        public ResultFragment() {
            setRetainInstance(true);
        }

        void start(Intent intent, ResultListener listener) {
            int requestCode = nextRequestCode++;
            pending.put(requestCode, listener);
            try {
                startActivityForResult(intent, requestCode);
            } catch (RuntimeException e) {
                pending.remove(requestCode);
                listener.onError(e);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ResultListener listener = pending.remove(requestCode);
            if (listener != null) {
                listener.onResult(resultCode, data);
            }
        }
    }
}
