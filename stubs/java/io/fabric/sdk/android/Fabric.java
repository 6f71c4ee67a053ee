// Stands in for Fabric (io.fabric.sdk.android): starts the kits. The stand-in's kits send nothing to
// an outside server, so starting them records nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
