// Stand-in for the Zendesk SDK's ZendeskCallback (com.zendesk.service.ZendeskCallback; the Zendesk SDK is refused by
// the registry): the result callbacks the app implements.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse error);
}
