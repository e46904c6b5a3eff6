// Stand-in for Fabric's Kit: the type of a component that Fabric.with is given.
package io.fabric.sdk.android;

/**
 * Empty in this stub, unlike Fabric's Kit, which declares abstract getVersion, getIdentifier and
 * doInBackground methods.
 */
public abstract class Kit {
}
