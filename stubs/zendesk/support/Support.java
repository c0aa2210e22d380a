// Stand-in for the Zendesk SDK's Support singleton (zendesk.support.Support; the Zendesk SDK is refused by the
// registry). Its providers have no Zendesk service to talk to here, so every call fails: the callback's onError
// is posted to the main looper with the reason, naming what was asked (ticket subject / file name / token).
package zendesk.support;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;

public enum Support {
    INSTANCE;

    private final ProviderStore providers = new ProviderStore() {
        @Override
        public RequestProvider requestProvider() {
            return (request, callback) -> fail(callback, "cannot create request");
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

    private static void fail(final ZendeskCallback<?> callback, String what) {
        final ErrorResponse error = () -> "Zendesk service not available: " + what;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onError(error);
            }
        });
    }
}
