/*
 * Base RxJava Subscriber that leaves onNext to subclasses, does nothing on completion and passes
 * every error to Util.onError together with the activity given at construction.
 */
package com.belbetia.cxrz.network;

import android.app.Activity;

import com.belbetia.cxrz.util.Util;

import rx.Subscriber;

/**
 * 带统一错误处理的 Subscriber
 */
public abstract class MyBaseSubscriber<T> extends Subscriber<T> {

    protected Activity activity;

    public MyBaseSubscriber(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // A subclass overriding onError loses this shared handling unless it calls super.
        Util.onError(activity, e);
    }
}
