package com.net.response;

import io.a.a.a.a.e.p;
import java.io.InputStream;

/**
 * Passes a, b and c through to the wrapped ResponseData.
 */
class ResponseWrapper implements p {
    private final ResponseData delegate;

    public ResponseWrapper(ResponseData delegate) {
        this.delegate = delegate;
    }

    @Override
    public InputStream a() {
        return delegate.a();
    }

    @Override
    public String b() {
        return delegate.b();
    }

    @Override
    public String[] c() {
        return delegate.c();
    }

    /**
     * Always returns -1 here, without consulting the delegate.
     */
    @Override
    public long d() {
        return -1L;
    }

}
