// Stand-in for the union host framework's network answer (com.elbeto.sdk.core.net.ResultCallback);
// not the framework itself.
package com.elbeto.sdk.core.net;

/**
 * HttpSender hands it the reply text; handleResult then fills a result object from it.
 */
public interface ResultCallback<T> {

    void onResponse(String body);

    void handleResult(T result);
}
