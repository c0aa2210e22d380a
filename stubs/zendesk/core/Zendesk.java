// Stand-in for the Zendesk SDK's core singleton (zendesk.core.Zendesk; the Zendesk SDK is refused by the
// registry): keeps the identity the app sets.
package zendesk.core;

public enum Zendesk {
    INSTANCE;

    private Identity identity;

    public synchronized void setIdentity(Identity identity) {
        this.identity = identity;
    }

    public synchronized Identity getIdentity() {
        return identity;
    }
}
