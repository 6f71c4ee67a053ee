package com.zalrovik.aboutnumber;

import com.android.a.af;
import com.android.a.z;

class PersonActivity$15$2 implements z {
    final /* synthetic */ PersonActivity$15 outer;

    PersonActivity$15$2(PersonActivity$15 this$1) {
        this.outer = this$1;
    }

    /**
     * Empty body: errors are dropped silently and the click flow continues.
     */
    public void onErrorResponse(af error) {
    }
}
