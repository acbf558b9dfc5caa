/*
 * An empty public class in the SDK package, with no fields or methods.
 */
package org.cocos2dx.lib.vmgSDK;

public class vmgFramework {
}
