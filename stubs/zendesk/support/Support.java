// Stand-in for the Zendesk SDK's Support singleton (zendesk.support.Support; the Zendesk SDK is refused by the
// registry). Its request provider keeps each ticket it is given (subject, description, custom fields, and the e-mail
// of the identity set on Zendesk), as a support desk would, and posts the created request to the callback's
// onSuccess on the main looper; requests() reads the kept tickets back, oldest first. Its upload provider has no
// file store here, so uploads and deletes fail: onError is posted with the reason, naming the file name / token.
package zendesk.support;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Identity;
import zendesk.core.Zendesk;

public enum Support {
    INSTANCE;

    private final List<Request> requests = new ArrayList<>();

    private final ProviderStore providers = new ProviderStore() {
        @Override
        public RequestProvider requestProvider() {
            return (request, callback) -> {
                Identity identity = Zendesk.INSTANCE.getIdentity();
                final Request created = new Request(request,
                        identity instanceof AnonymousIdentity ? ((AnonymousIdentity) identity).getEmail() : null);
                requests.add(created);
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (callback != null) {
                        callback.onSuccess(created);
                    }
                });
            };
        }

        @Override
        public UploadProvider uploadProvider() {
            return new UploadProvider() {
                @Override
                public void uploadAttachment(String fileName, File file, String mimeType,
                                             ZendeskCallback<UploadResponse> callback) {
                    fail(callback, "cannot upload " + fileName);
                }

                @Override
                public void deleteAttachment(String token, ZendeskCallback<Void> callback) {
                    fail(callback, "cannot delete attachment " + token);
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

    private static void fail(final ZendeskCallback<?> callback, String what) {
        final ErrorResponse error = () -> "Zendesk service not available: " + what;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onError(error);
            }
        });
    }
}
