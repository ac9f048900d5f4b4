/*
 * Screen for sending a gift with an optional comment, in one of two modes chosen by the launching
 * intent. In normal mode the menu action queues GiftSendRequest directly. In VIP mode a
 * BillingHelper loads details for the gift product and the send button shows its price. A
 * VipCheckRequest is sent first, with a flag telling its listener whether to start a purchase, and
 * a completed purchase queues SendVipGiftRequest. The sending flag, checked by trySendGift, and
 * one non-cancelable ProgressDialog track an outstanding request until finishWithGift clears them.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import helper.BillingHelper;
import app.billing.BillingCallback;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.volley.toolbox.ImageLoader;

import constants.AppConstants;

import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconsPopup;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import th.tortanix.beechat.app.App;

public class GiftSendFragment extends Fragment implements AppConstants, BillingCallback {
    public EmojiconEditText commentInput;
    public ImageView closeButton;
    public ImageView giftImage;
    public TextView titleText;
    public Button sendButton;
    public EmojiconsPopup dialog;
    /**
     * Set from the trimmed input just before a request is built with this fragment.
     */
    public String comment = "";
    public String imgUrl = "";
    public ImageLoader imageLoader = App.getInstance().getImageLoader();
    /**
     * 1 means the checkbox starts checked when the view is created; any other value leaves it
     * unchecked.
     */
    public int checkedState = 0;
    public int giftCost = 0;
    public long giftTo = 0;
    public long giftId = 0;
    public ProgressDialog progressDialog;
    /**
     * Boxed Boolean that is true while a send or VIP request is pending. If the view is recreated
     * while it is true, the progress dialog is shown again.
     */
    public Boolean sending = false;
    public boolean vipMode = false;
    /**
     * Created only in VIP mode, so every use checks for null; its connection is ended in
     * onDestroy.
     */
    public BillingHelper billingManager;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        this.progressDialog = new ProgressDialog(this.getActivity());
        this.progressDialog.setMessage(this.getString(2131952490));
        this.progressDialog.setCancelable(false);
        // Gift parameters come from the host activity's intent, not from fragment arguments.
        // Missing extras give 0 or false, and imgUrl becomes null, replacing its empty default;
        // that is why later code tests both null and empty.
        Intent intent = this.getActivity().getIntent();
        this.giftId = intent.getLongExtra("giftId", 0L);
        this.giftTo = intent.getLongExtra("giftTo", 0L);
        this.giftCost = intent.getIntExtra("giftCost", 0);
        this.imgUrl = intent.getStringExtra("imgUrl");
        this.vipMode = intent.getBooleanExtra("vip", false);
        // This fragment is passed as the billing listener, so onBillingReady,
        // onProductDetailsLoaded and the purchase callbacks arrive here.
        if (this.vipMode) {
            this.billingManager = new BillingHelper(this.getActivity(), this);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(2131558577, viewGroup, false);
        this.dialog = new EmojiconsPopup(view, this.getActivity());
        this.dialog.setSizeForSoftKeyboard();
        this.dialog.setOnEmojiconClickedListener(new KeyDeleteListener(this));
        this.dialog.setOnEmojiconBackspaceClickedListener(new SearchDismissListener(this));
        // Closing the popup gives the emoji button (closeButton) its emoji background back.
        this.dialog.setOnDismissListener(() -> this.closeButton.setBackgroundResource(2131231980));
        EmojiconsPopup popup = this.dialog;
        // When the soft keyboard closes, the popup that sits in its place closes too.
        popup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
            @Override
            public void onKeyboardOpen(int keyBoardHeight) {
            }

            @Override
            public void onKeyboardClose() {
                if (GiftSendFragment.this.dialog.isShowing()) {
                    GiftSendFragment.this.dialog.dismiss();
                }
            }
        });
        // A picked emoji is appended to the end of the comment.
        popup.setOnEmojiconClickedListener(emojicon -> this.commentInput.append(emojicon.getEmoji()));
        popup.setOnEmojiconBackspaceClickedListener(new KeyDeleteListener(this));
        if (this.imageLoader == null) {
            this.imageLoader = App.getInstance().getImageLoader();
        }
        // Restores the progress dialog when the view is recreated while a send is pending.
        if (this.sending.booleanValue()) {
            this.showProgress();
        }
        this.commentInput = view.findViewById(2131362571);
        this.closeButton = view.findViewById(2131362201);
        this.giftImage = view.findViewById(2131362865);
        // The gift image is loaded only when a URL is known; the same drawable serves as both the
        // default and the error image.
        if (this.imgUrl != null && !this.imgUrl.isEmpty()) {
            this.imageLoader.get(this.imgUrl, ImageLoader.getImageListener(this.giftImage, 2131230842, 2131230842));
        }
        final CompoundButton checkBox = view.findViewById(2131362352);
        checkBox.setChecked(this.checkedState == 1);
        // Stored as 1 when checked and 0 when unchecked.
        checkBox.setOnCheckedChangeListener((button, isChecked) -> this.checkedState = isChecked ? 1 : 0);
        this.titleText = view.findViewById(2131363236);
        this.sendButton = view.findViewById(2131362031);
        // VIP mode swaps the gift picture for three price views, sets the titles and wires the
        // send button. The label has no price until product details are loaded.
        if (this.vipMode) {
            this.titleText.setText(2131952054);
            View giftPrice = view.findViewById(2131363237);
            giftPrice.setVisibility(View.VISIBLE);
            giftPrice = view.findViewById(2131363234);
            giftPrice.setVisibility(View.VISIBLE);
            giftPrice = view.findViewById(2131363235);
            giftPrice.setVisibility(View.VISIBLE);
            this.giftImage.setVisibility(View.GONE);
            this.getActivity().setTitle(2131952056);
            this.updateSendButton();
            this.sendButton.setOnClickListener(new app.clicks.ClickDispatcher(this, 20));
            final String imgUrl = this.imgUrl;
            // Without an image URL, a VIP check runs at once with startPurchase false, showing
            // progress while it is pending.
            if (imgUrl == null || imgUrl.isEmpty()) {
                this.requestGift(false);
            }
        }
        // comment follows the typed text, trimmed, as the send paths also take it.
        this.commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                GiftSendFragment.this.comment = s.toString().trim();
            }
        });
        this.closeButton.setOnClickListener(new app.ui.click.ActionClickListener(this, 19));
        this.commentInput.setOnEditTextImeBackListener(new SearchDismissListener(this));
        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // In VIP mode the send menu item is removed, leaving the send button as the trigger for
        // trySendGift.
        if (this.vipMode) {
            menu.removeItem(2131361889);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        if (itemId == 2131361889 && this.vipMode) {
            this.trySendGift();
            return true;
        }
        // Normal mode sends whenever App reports a connection. The trimmed comment is captured,
        // the popup closed and progress shown before GiftSendRequest is queued.
        if (itemId == 2131361889) {
            if (App.getInstance().isConnected()) {
                this.comment = this.commentInput.getText().toString();
                this.comment = this.comment.trim();
                this.dialog.dismiss();
                this.sending = true;
                this.showProgress();
                final GiftSendRequest giftSendRequest = new GiftSendRequest(this, new BalanceResponseListener(this), new BalanceErrorListener(this));
                App.getInstance().addToRequestQueue(giftSendRequest);
            }
            else {
                // Offline, a toast is shown and the item still counts as handled.
                final Toast text = Toast.makeText((Context)this.getActivity(), (CharSequence)this.getText(2131952494), 0);
                text.setGravity(17, 0, 0);
                text.show();
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The dialog is dismissed together with the view, while sending keeps its value so
        // onCreateView can show the dialog again.
        this.dismissProgress();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.billingManager != null) {
            this.billingManager.endConnection();
        }
    }

    /**
     * Starts the VIP send flow. It does nothing while a send is pending or when no billing helper
     * exists. Otherwise it needs a connection and cached details for the gift product, then
     * captures the comment and runs the VIP check with startPurchase true.
     */
    public final void trySendGift() {
        if (!this.sending && this.billingManager != null) {
            if (!App.getInstance().isConnected()) {
                Toast.makeText((Context)this.getActivity(), (CharSequence)this.getText(2131952494), 0).show();
                return;
            }
            // Product details arrive asynchronously after onBillingReady. Until the cache holds
            // the gift product, a toast is shown instead of starting a purchase.
            if (!((ConcurrentHashMap) this.billingManager.productDetailsCache).containsKey(("beechat.vip.gift"))) {
                Toast.makeText((Context)this.getActivity(), (CharSequence)this.getText(2131952052), 0).show();
                return;
            }
            this.comment = this.commentInput.getText().toString();
            this.comment = this.comment.trim();
            this.dialog.dismiss();
            this.requestGift(true);
        }
    }

    /**
     * Sets sending and shows progress before queueing, so trySendGift ignores further taps until
     * sending is cleared.
     */
    public final void requestGift(final boolean startPurchase) {
        this.sending = true;
        this.showProgress();
        final VipCheckRequest vipCheckRequest = new VipCheckRequest(this, new PostResponseListener(this, startPurchase, 1), new ToastErrorListener(this, 1));
        App.getInstance().addToRequestQueue(vipCheckRequest);
    }

    public final void showProgress() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }

    /**
     * The label falls back to the plain string when the helper is absent, the details are not
     * cached yet, or the offer or its price is missing or empty. Otherwise the price is formatted
     * into the label.
     */
    public final void updateSendButton() {
        // Called from onCreateView and onProductDetailsLoaded; before the view exists, sendButton
        // is still null.
        if (this.sendButton == null) {
            return;
        }
        final String missing = null;
        String price;
        if (this.billingManager != null) {
            final ProductDetails details = (ProductDetails) ((ConcurrentHashMap) this.billingManager.productDetailsCache).get(("beechat.vip.gift"));
            if (details != null) {
                final ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();
                if (offer != null) {
                    price = offer.getFormattedPrice();
                }
                else {
                    price = missing;
                }
            }
            else {
                price = null;
            }
        }
        else {
            price = null;
        }
        this.sendButton.setText((CharSequence)((price != null && !price.isEmpty()) ? this.getString(2131952047, new Object[] { price }) : this.getString(2131952048)));
    }

    public final void onProductDetailsLoaded() {
        // Details can arrive after the fragment has been detached, so the button is only
        // relabelled while it is added.
        if (this.isAdded()) {
            this.updateSendButton();
        }
    }

    @Override
    public final void onSetupFinished() {
        if (this.billingManager != null) {
            // Queries only the single gift product; the result comes back through
            // onProductDetailsLoaded, which relabels the button.
            this.billingManager.queryProductDetails(Collections.singletonList(("beechat.vip.gift")));
        }
    }

    /**
     * The billing connection was lost; nothing here depends on it until the next query.
     */
    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onPurchase(final String productId, final Purchase purchase) {
        if ("beechat.vip.gift".equals(productId)) {
            if (this.isAdded()) {
                String accountId;
                // The obfuscated account id attached to the purchase is compared with giftTo
                // written as a decimal string. forRecipient is true only on an exact match, for
                // example giftTo 42 with "42", and false when no account ids are attached.
                if (purchase.getAccountIdentifiers() != null) {
                    accountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
                }
                else {
                    accountId = null;
                }
                final boolean forRecipient = Long.toString(this.giftTo).equals(accountId);
                this.sending = true;
                this.showProgress();
                // The purchase and forRecipient go to both the request and AuthResponseListener2;
                // ToastErrorListener gets 0 here and 1 in requestGift.
                final SendVipGiftRequest sendVipGiftRequest = new SendVipGiftRequest(this, new AuthResponseListener2(this, purchase, forRecipient), new ToastErrorListener(this, 0), purchase, forRecipient);
                App.getInstance().addToRequestQueue(sendVipGiftRequest);
            }
        }
    }

    @Override
    public final void onError(final int code, final String message) {
        if (this.isAdded()) {
            // Code 1 produces no toast; every other code shows the message formatted into an error
            // string.
            if (code != 1) {
                Toast.makeText((Context)this.getActivity(), (CharSequence)this.getString(2131951898, new Object[] { message }), 0).show();
            }
        }
    }

    /**
     * Clears sending, dismisses progress, sets result code -1 with an empty intent on the host
     * activity, shows a confirmation toast and finishes the activity.
     */
    public final void finishWithGift() {
        this.sending = false;
        this.dismissProgress();
        final Intent intent = new Intent();
        this.getActivity().setResult(-1, intent);
        Toast.makeText((Context)this.getActivity(), (CharSequence)this.getText(2131952481), 0).show();
        this.getActivity().finish();
    }

    public final void dismissProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }
}
