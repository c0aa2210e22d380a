// Stand-in for the Zendesk SDK's CustomField (zendesk.support.CustomField; the Zendesk SDK is refused by the
// registry): a ticket field id and its value.
package zendesk.support;

public final class CustomField {

    private final Long id;
    private final String value;

    public CustomField(Long id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
