// Stand-in for the Zendesk SDK's RequestProvider (zendesk.support.RequestProvider; the Zendesk SDK is refused by the
// registry): creates support tickets.
package zendesk.support;

import com.zendesk.service.ZendeskCallback;

public interface RequestProvider {
    void createRequest(CreateRequest request, ZendeskCallback<Request> callback);
}
