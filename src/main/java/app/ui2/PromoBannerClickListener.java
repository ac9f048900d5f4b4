/*
 * Handles taps on a promo banner: mode 0 opens the promotion and reports a click, and any other
 * mode hides the banner for a time. Both paths record state in the "promo_banners" preferences,
 * keyed by banner id. Both then clear the host's current promo and call the host adapter's d().
 * The dispatcher's owner must be a PromoHostFragment, or the cast throws.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import app.promo.PromoActionRequest;
import app.promo.PromoBanner;
import app.promo.PromoManager;
import th.tortanix.beechat.UpgradesActivity;
import th.tortanix.beechat.app.App;

public final class PromoBannerClickListener implements View.OnClickListener {

    public final ConnectHandler dialog;
    public final PromoBanner promo;
    public final int mode;

    public PromoBannerClickListener(ConnectHandler dialog, PromoBanner promo, int mode) {
        this.mode = mode;
        this.dialog = dialog;
        this.promo = promo;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0: onClickMain(); break;
            default: onClickDismiss(); break;
        }
    }

    private void onClickDismiss() {
        PromoManager manager = PromoManager.getInstance();
        ProfileGridFragment host = (ProfileGridFragment) dialog.target;
        Context context = host.requireContext();
        // Mode 0 is the private preferences mode.
        SharedPreferences.Editor editor = context.getApplicationContext()
                .getSharedPreferences("promo_banners", 0).edit();
        String key = "d_" + promo.id;
        // Hide the banner for the configured number of days
        editor.putLong(key, manager.dismissDays * 86400000L + System.currentTimeMillis()).apply();
        host.promoBanner = null;
        host.adapter.notifyDataSetChanged();
    }

    private void onClickMain() {
        PromoManager manager = PromoManager.getInstance();
        ProfileGridFragment host = (ProfileGridFragment) dialog.target;
        Context context = host.requireContext();
        String packageName = promo.packageName;
        // The click is reported to the server before either branch runs. The request is queued and
        // not awaited.
        PromoActionRequest request = new PromoActionRequest(App::onJsonResponse, App::onVolleyError, promo.id, "click");
        App.getInstance().addToRequestQueue(request);
        int bannerId = promo.id;
        if ("upgrade".equals(promo.type)) {
            SharedPreferences.Editor editor = context.getApplicationContext()
                    .getSharedPreferences("promo_banners", 0).edit().putInt("v_" + bannerId, 0);
            String key = "r_" + bannerId;
            long now = System.currentTimeMillis();
            editor.putLong(key, manager.reshowDays * 86400000L + now).apply();
            Intent intent = new Intent(context, UpgradesActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            context.getApplicationContext().getSharedPreferences("promo_banners", 0).edit()
                    .putBoolean("c_" + bannerId, true).apply();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=".concat(packageName)));
                // Restricting the intent to the Play Store package makes devices without it throw
                // ActivityNotFoundException, which leads to the web store page instead.
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Play Store app is missing, open the store page in a browser
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=".concat(packageName)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        // Reached only when the launches above did not throw.
        host.promoBanner = null;
        host.adapter.notifyDataSetChanged();
    }

}
