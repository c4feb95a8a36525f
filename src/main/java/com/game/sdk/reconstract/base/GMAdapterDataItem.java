package com.game.sdk.reconstract.base;

/**
 * One row of a GMBaseAdapter: its view type and the object the row shows.
 */
public class GMAdapterDataItem {

    private int viewType;
    /**
     * Untyped, so readers must cast it to the type that matches this row's viewType.
     */
    private Object data;

    public GMAdapterDataItem(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }

    public int getViewType() {
        return viewType;
    }

    public Object getData() {
        return data;
    }
}
