/*
 * Supplies MTCallsActivity, through its static delegate field, with the service, the call view
 * controller delegate and the proximity delegate.
 */
package solnovio;

import evtatro.services.MTService;

/**
 * The delegate for {@link MTCallsActivity}
 */
public interface MTMainViewControllerDelegate {

    MTService serviceForCallViewController();

    MTCallViewControllerDelegate delegateForCallViewController();

    MTProximitySensorDelegate delegateProximitySensorForCallViewController();
}
