package com.zalrovik.aboutnumber;

/**
 * Carries DialogActivity$3 to the click listener DialogActivity$3$1$1 that ends the plugin tutorial.
 */
class DialogActivity$3$1 {
    final DialogActivity$3 outer;

    DialogActivity$3$1(DialogActivity$3 outer) {
        this.outer = outer;
    }
}
