/*
 * Adapts a ResponseData object to Fabric's PinningInfoProvider, passing the keystore stream,
 * password and pin requests straight to it and reporting no pin creation time.
 */
package com.net.response;

import io.fabric.sdk.android.services.network.PinningInfoProvider;
import java.io.InputStream;

class ResponseWrapper implements PinningInfoProvider {
    private final ResponseData delegate;

    public ResponseWrapper(ResponseData delegate) {
        this.delegate = delegate;
    }

    @Override
    public InputStream getKeyStoreStream() {
        return delegate.a();
    }

    @Override
    public String getKeyStorePassword() {
        return delegate.b();
    }

    @Override
    public String[] getPins() {
        return delegate.c();
    }

    @Override
    public long getPinCreationTimeInMillis() {
        // The value is a constant -1, not a time taken from the delegate.
        return -1L;
    }

}
