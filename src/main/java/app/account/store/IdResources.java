/*
 * The view ids of the account store, refill history and feeling screens, under the names those
 * fragments use.
 */
package app.account.store;

import th.tortanix.beechat.R;

/**
 * Holds constants only, so the private constructor keeps the class from being instantiated.
 */
public final class IdResources {
    private IdResources() {
    }

    /**
     * The store screen's ids carry a store_ prefix in the resources and take shorter camelCase
     * names here.
     */
    public static final int balanceText = R.id.store_balance_text;
    public static final int coinsText = R.id.store_coins_text;
    public static final int ghostModeStatusText = R.id.store_ghost_mode_status;
    public static final int verifiedBadgeStatusText = R.id.store_verified_badge_status;
    public static final int adsStatusText = R.id.store_ads_status;
    public static final int proModeStatusText = R.id.store_pro_mode_status;
    public static final int proModeText = R.id.store_pro_mode_text;
    public static final int ghostModeButton = R.id.store_ghost_mode_button;
    public static final int verifiedBadgeButton = R.id.store_verified_badge_button;
    public static final int adsButton = R.id.store_ads_button;
    public static final int proModeButton = R.id.store_pro_mode_button;
    public static final int balanceButton = R.id.store_balance_button;
    /**
     * These three names keep the resource id's own name, so the same views are looked up under the
     * same name on each screen.
     */
    public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
    /**
     * The name message stands for the list_message id, not an id called message.
     */
    public static final int message = R.id.list_message;
    public static final int list_view = R.id.list_view;
    public static final int recycler_view = R.id.recycler_view;
}
