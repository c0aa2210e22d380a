// Stand-in for Apache HttpCore's HttpStatus (org.apache.http.HttpStatus; the legacy Apache HTTP classes in the
// Android jar here lack it). The HTTP status codes the app names, with their RFC 7231/7233 values.
package org.apache.http;

public interface HttpStatus {

    int SC_NON_AUTHORITATIVE_INFORMATION = 203;
    int SC_RESET_CONTENT = 205;
    int SC_PARTIAL_CONTENT = 206;
}
