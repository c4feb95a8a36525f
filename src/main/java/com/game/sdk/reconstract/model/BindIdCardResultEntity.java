package com.game.sdk.reconstract.model;

import com.game.sdk.reconstract.base.BaseResult;

/**
 * Result of binding a name and id number; status and errortext are the reply's own, so the whole
 * reply is parsed into this type.
 */
public class BindIdCardResultEntity extends BaseResult<Object> {
    /**
     * A fixed id keeps the serialized form stable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
}
