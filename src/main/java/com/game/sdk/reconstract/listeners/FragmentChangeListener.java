package com.game.sdk.reconstract.listeners;

/**
 * Navigation inside the user center, asked for by its views.
 */
public interface FragmentChangeListener {

    /**
     * The views only ask for the change; whoever implements this performs the navigation.
     */
    void goToActivityListFragment();

    void goToActivityDetailFragment();

    void closeUserCenter();

    void goToLogin();

    void goToCouponListFragment();

    void onMessageTabClick();

    void goToGiftListFragment();

    void goToMessageFragment();

    void goToCSFragment();

    void onDownloadButtonClick();

    void onIdButtonClick();
}
