// Stand-in for the Zendesk SDK's AnonymousIdentity (zendesk.core.AnonymousIdentity; the Zendesk SDK is refused by
// the registry): an identity known only by the email the Builder is given.
package zendesk.core;

public final class AnonymousIdentity implements Identity {

    private final String email;

    private AnonymousIdentity(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public static final class Builder {

        private String email;

        public Builder withEmailIdentifier(String email) {
            this.email = email;
            return this;
        }

        public AnonymousIdentity build() {
            return new AnonymousIdentity(email);
        }
    }
}
