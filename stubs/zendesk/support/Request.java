// Stand-in for the Zendesk SDK's Request (zendesk.support.Request; the Zendesk SDK is refused by the registry): a
// created ticket, handed to ZendeskCallback.onSuccess: the subject, description and custom fields it was created
// with, the requester's e-mail, and the uploads its attachment tokens named.
package zendesk.support;

import java.util.List;

public class Request {

    private final String subject;
    private final String description;
    private final String email;
    private final List<CustomField> customFields;
    private final List<UploadResponse> attachments;

    Request(CreateRequest request, String email, List<UploadResponse> attachments) {
        this.subject = request.getSubject();
        this.description = request.getDescription();
        this.customFields = request.getCustomFields();
        this.email = email;
        this.attachments = attachments;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public String getEmail() {
        return email;
    }

    public List<CustomField> getCustomFields() {
        return customFields;
    }

    public List<UploadResponse> getAttachments() {
        return attachments;
    }
}
