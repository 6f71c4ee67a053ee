package com.net.response;

import java.io.InputStream;

interface ResponseData {
    InputStream a();

    String b();

    String[] c();
}
