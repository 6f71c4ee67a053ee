// Stands in for Crashlytics (com.crashlytics.android), the crash-reporting kit of Fabric. The stand-in
// records nothing: crash reports would go to an outside server.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
