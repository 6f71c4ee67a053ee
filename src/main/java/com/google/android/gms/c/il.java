package com.google.android.gms.c;

interface il {
    void a(byte[] in, byte[] out);
}
