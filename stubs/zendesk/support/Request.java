// Stand-in for the Zendesk SDK's Request (zendesk.support.Request; the Zendesk SDK is refused by the registry): a
// created ticket, handed to ZendeskCallback.onSuccess. The stand-in provider never creates one (no Zendesk
// service here).
package zendesk.support;

public class Request {
}
