// Stand-in for the Zendesk SDK's Support singleton (zendesk.support.Support; the Zendesk SDK is refused by the
// registry). Its request provider keeps each ticket it is given (subject, description, custom fields, and the e-mail
// of the identity set on Zendesk, and the uploads its attachment tokens name), as a support desk would, and posts the
// created request to the callback's onSuccess on the main looper; requests() reads the kept tickets back, oldest
// first. Its upload provider keeps each uploaded file (name, type, bytes) in memory under a token it makes and posts
// that to onSuccess, or onError when the file can't be read; a delete forgets the token's upload (onError for a token
// it doesn't hold). uploads() reads the held uploads by token.
package zendesk.support;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private final List<Request> requests = new ArrayList<>();
    private final Map<String, UploadResponse> uploads = new HashMap<>();

    private final ProviderStore providers = new ProviderStore() {
        @Override
        public RequestProvider requestProvider() {
            return (request, callback) -> {
                Identity identity = Zendesk.INSTANCE.getIdentity();
                List<UploadResponse> attachments = new ArrayList<>();
                for (String token : request.getAttachments()) {
                    attachments.add(uploads.get(token));
                }
                final Request created = new Request(request,
                        identity instanceof AnonymousIdentity ? ((AnonymousIdentity) identity).getEmail() : null, attachments);
                requests.add(created);
                succeed(callback, created);
            };
        }

        @Override
        public UploadProvider uploadProvider() {
            return new UploadProvider() {
                @Override
                public void uploadAttachment(String fileName, File file, String mimeType,
                                             ZendeskCallback<UploadResponse> callback) {
                    final UploadResponse upload;
                    try {
                        upload = new UploadResponse(UUID.randomUUID().toString(), fileName, mimeType,
                                Files.readAllBytes(file.toPath()));
                    } catch (IOException e) {
                        fail(callback, "cannot read " + fileName);
                        return;
                    }
                    uploads.put(upload.getToken(), upload);
                    succeed(callback, upload);
                }

                @Override
                public void deleteAttachment(String token, ZendeskCallback<Void> callback) {
                    if (uploads.remove(token) == null) {
                        fail(callback, "no attachment " + token);
                        return;
                    }
                    succeed(callback, null);
                }
            };
        }
    };

    public ProviderStore provider() {
        return providers;
    }

    public List<Request> requests() {
        return requests;
    }

    public Map<String, UploadResponse> uploads() {
        return uploads;
    }

    private static <T> void succeed(final ZendeskCallback<T> callback, T value) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onSuccess(value);
            }
        });
    }

    private static void fail(final ZendeskCallback<?> callback, String what) {
        final ErrorResponse error = () -> "Zendesk service not available: " + what;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onError(error);
            }
        });
    }
}
