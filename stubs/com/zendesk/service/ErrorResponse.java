// Stand-in for the Zendesk SDK's ErrorResponse (com.zendesk.service.ErrorResponse; the Zendesk SDK is refused by
// the registry): why a Zendesk call failed.
package com.zendesk.service;

public interface ErrorResponse {
    String getReason();
}
