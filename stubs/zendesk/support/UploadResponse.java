// Stand-in for the Zendesk SDK's UploadResponse (zendesk.support.UploadResponse; the Zendesk SDK is refused by the
// registry): the token of an uploaded attachment. The stand-in provider never uploads (no Zendesk service here).
package zendesk.support;

public class UploadResponse {

    private String token;

    public String getToken() {
        return token;
    }
}
