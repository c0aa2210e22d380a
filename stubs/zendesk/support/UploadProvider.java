// Stand-in for the Zendesk SDK's UploadProvider (zendesk.support.UploadProvider; the Zendesk SDK is refused by the
// registry): uploads and deletes ticket attachments.
package zendesk.support;

import com.zendesk.service.ZendeskCallback;

import java.io.File;

public interface UploadProvider {
    void uploadAttachment(String fileName, File file, String mimeType, ZendeskCallback<UploadResponse> callback);

    void deleteAttachment(String token, ZendeskCallback<Void> callback);
}
