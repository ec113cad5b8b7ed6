package cn.norrovia.base.callback;

public interface Callbacks {

    interface ResultCallback<T> {
        void onResult(T result);
        void onError(Object message);
    }

    interface ActionCallback {
        void onComplete();
        void onError(Object message);
    }

}
