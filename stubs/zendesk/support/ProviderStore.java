// Stand-in for the Zendesk SDK's ProviderStore (zendesk.support.ProviderStore; the Zendesk SDK is refused by the
// registry): hands out the providers.
package zendesk.support;

public interface ProviderStore {
    RequestProvider requestProvider();

    UploadProvider uploadProvider();
}
