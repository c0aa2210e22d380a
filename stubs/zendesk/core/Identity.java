// Stand-in for the Zendesk SDK's Identity (zendesk.core.Identity; the Zendesk SDK is refused by the registry):
// who the requests are sent for.
package zendesk.core;

public interface Identity {
}
