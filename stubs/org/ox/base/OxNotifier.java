/*
 * Stand-in for the one-key login client's result listener (a sign-in service that no registry
 * serves).
 */
package org.ox.base;

public interface OxNotifier {
    void onActionResult(OxRequestResult result);
}
