// Stand-in for the Zendesk SDK's UploadResponse (zendesk.support.UploadResponse; the Zendesk SDK is refused by the
// registry): an uploaded attachment, its token and the file the stand-in provider keeps under it (name, type, bytes).
package zendesk.support;

public class UploadResponse {

    private final String token;
    private final String fileName;
    private final String contentType;
    private final byte[] bytes;

    UploadResponse(String token, String fileName, String contentType, byte[] bytes) {
        this.token = token;
        this.fileName = fileName;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public String getToken() {
        return token;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
