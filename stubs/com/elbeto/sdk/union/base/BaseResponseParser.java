// Stand-in for the union host framework's reply parser (com.elbeto.sdk.union.base.BaseResponseParser);
// not the framework itself.
package com.elbeto.sdk.union.base;

import com.elbeto.sdk.core.net.ResultCallback;

/**
 * Keeps the reply text it is given and parses it into the result handed to handleResult.
 */
public abstract class BaseResponseParser<T> implements ResultCallback<T> {

    private String response;

    @Override
    public void onResponse(String body) {
        response = body;
    }

    @Override
    public void handleResult(T result) {
        parseResult(result, response);
    }

    protected abstract void parseResult(T result, String str);
}
