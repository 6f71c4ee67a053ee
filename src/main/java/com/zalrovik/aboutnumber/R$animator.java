/*
 * Holds the single animator resource ID, in its own 0x7f05 range.
 */
package com.zalrovik.aboutnumber;

public final class R$animator {

    public static final int scale_with_alpha = 0x7f050000;

}
