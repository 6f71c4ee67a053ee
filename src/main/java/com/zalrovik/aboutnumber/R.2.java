package com.zalrovik.aboutnumber;

public final class R {
}
