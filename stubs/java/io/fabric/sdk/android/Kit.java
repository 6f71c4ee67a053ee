// Stands in for Fabric (io.fabric.sdk.android): the base type of the kits handed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
