/*
 * Callbacks for a press and a long press of home.
 */
package com.zalrovik.aboutnumber;

public interface OnHomePressedListener {
    public void onHomePressed();
    public void onHomeLongPressed();
}
