// Stands in for Twitter Kit (com.twitter.sdk.android.core): what a Twitter call gave.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
