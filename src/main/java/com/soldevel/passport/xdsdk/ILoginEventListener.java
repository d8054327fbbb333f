/*
 * Callback contract for asking the host to stop a service tied to a login type.
 */
package com.soldevel.passport.xdsdk;

public interface ILoginEventListener {
    void stopService(String loginType);
}
