package com.game.sdk.reconstract.listeners;

import com.game.sdk.reconstract.model.CouponItemEntity;

/**
 * isNull is true, with a null entity, when the "no coupon" row was chosen.
 */
public interface CouponItemClickListener {

    /**
     * Check isNull before using entity, which is null for that row.
     */
    void onItemClicked(boolean isNull, CouponItemEntity entity);
}
