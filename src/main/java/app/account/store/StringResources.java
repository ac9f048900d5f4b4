/*
 * The string resources of the account store, refill history and feeling screens, under the names
 * those fragments use.
 */
package app.account.store;

import th.tortanix.beechat.R;

public final class StringResources {
    private StringResources() {
    }

    /**
     * Two constants with different spellings point to the same msg_please_wait string, so the
     * fragments get the same text whichever name they use.
     */
    public static final int progressMessage = R.string.msg_please_wait;
    public static final int progress_message = R.string.msg_please_wait;
    /**
     * The empty-list label and the loading message are separate strings, so each of these states
     * shows its own text.
     */
    public static final int empty_list_message = R.string.label_empty_list;
    public static final int loading_message = R.string.loading_message;
    public static final int balanceLabel = R.string.balance;
    public static final int coinsLabel = R.string.store_coins_label;
    public static final int buyLabel = R.string.store_buy_label;
    public static final int adsDisabledMessage = R.string.store_ads_disabled;
    public static final int ghostModeEnabledMessage = R.string.store_ghost_mode_enabled;
    public static final int proModeEnabledMessage = R.string.store_pro_mode_enabled;
    public static final int verifiedBadgeEnabledMessage = R.string.store_verified_badge_enabled;
    public static final int proModeDescription = R.string.store_pro_mode_description;
    /**
     * The ids belong to the app's R class, so renaming a string resource must be matched in these
     * constants.
     */
    public static final int insufficientBalanceMessage = R.string.store_insufficient_balance;
}
