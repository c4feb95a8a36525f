// Stand-in for the union host framework's request (com.elbeto.sdk.union.base.BaseRequest); not the
// framework itself.
package com.elbeto.sdk.union.base;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A list of commands posted as one JSON array to getUrl().
 */
public class BaseRequest {

    protected String url;
    private ArrayList<Hashtable<String, Object>> requestData;

    public String getUrl() {
        return url;
    }

    public ArrayList<Hashtable<String, Object>> getRequestData() {
        return requestData;
    }

    public void setRequestData(ArrayList<Hashtable<String, Object>> requestData) {
        this.requestData = requestData;
    }
}
