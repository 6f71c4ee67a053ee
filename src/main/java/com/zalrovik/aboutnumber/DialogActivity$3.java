package com.zalrovik.aboutnumber;

/**
 * The tutorial step that DialogActivity$3$1 and DialogActivity$3$1$1 belong to; DialogActivity.java
 * now runs the plugin tutorial inline, so this only carries the activity to them.
 */
class DialogActivity$3 {
    final DialogActivity activity;

    DialogActivity$3(DialogActivity activity) {
        this.activity = activity;
    }
}
