/*
 * The layouts of the account store, refill history and feeling screens, under the names those
 * fragments use.
 */
package app.account.store;

import th.tortanix.beechat.R;

public final class LayoutResources {
    private LayoutResources() {
    }

    public static final int fragmentAccountStore = R.layout.fragment_account_store;
    public static final int fragment_refill_list = R.layout.fragment_refill_list;
    public static final int fragment_select_feeling = R.layout.fragment_select_feeling;
}
