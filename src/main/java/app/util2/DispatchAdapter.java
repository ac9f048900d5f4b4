/*
 * Routes many unrelated callback interfaces through one object: the int kind picks which concrete
 * object target holds and which branch a multi-case callback takes. Some constructors build the
 * target themselves (a value binding, a spring curve, a growable request array or a sparse pointer
 * map), while others store an object passed in. Every callback casts target to the type it
 * expects, so calling a method on an adapter built for another kind fails with ClassCastException.
 * Only buildState, cancelPending and resumeAll change target's contents; the other callbacks read
 * it or update the fragment, activity or holder it points to.
 */
package app.util2;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.compose.animation.core.Animations;
import androidx.compose.animation.core.FloatAnimationSpec;
import androidx.compose.animation.core.FloatSpringSpec;
import androidx.compose.foundation.gestures.BringIntoViewRequestPriorityQueue;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.input.pointer.InternalPointerEvent;
import androidx.compose.ui.input.pointer.PointerInputEvent;
import androidx.compose.ui.input.pointer.PositionCalculator;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ads.NativeAdAdapter;

import app.ui2.FacebookLoginFragment;
import app.ui2.GalleryFragment;
import app.ui2.GalleryFragment2;
import app.ui2.ItemDetailFragment;
import app.ui2.LoginFragment;
import app.ui2.NearbyFragment;
import app.ui2.PhotoPostFragment;
import app.ui2.ProfileFragment;
import app.ui2.UserPhotosFragment;

import app.chat.CommentActionListener;
import app.chat.ItemClickListener;
import app.chat.ProfileListener;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

import github.ankushsachdeva.emojicon.EmojiconsPopup;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

import th.tortanix.beechat.GroupChatActivity;
import th.tortanix.beechat.ProfileActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.RegisterActivity;
import th.tortanix.beechat.ViewImageActivity;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Comment;
import th.tortanix.beechat.model.Image;
import th.tortanix.beechat.model.Profile;
import th.tortanix.beechat.util.GifAutoUploadEditText;

import video.CommentDeleteErrorListener;
import video.CommentDeleteListener;
import video.CommentRemoveRequest;
import video.CommentsBottomSheet;

import tasks.TaskRunner;

public final class DispatchAdapter implements ItemClickListener,
        LevelPlayNativeAdListener, ProfileListener, GraphRequest.GraphJSONObjectCallback,
        OnCompleteListener, NestedScrollView.OnScrollChangeListener, EmojiconsPopup.OnSoftKeyboardOpenCloseListener,
        RequestListener, Animations,
        InputConnectionCompat.OnCommitContentListener, CommentActionListener {
    /**
     * Set once in each constructor; the switches in a, j, onComplete and onItemClick read it to
     * choose the target type, so a kind must match the object stored in target.
     */
    public final int kind;
    /**
     * Its type depends on kind and on the constructor used, and it is cast again on every
     * callback; it stays null for kind 16.
     */
    public Object target;
    /**
     * Kind 21 always holds a fresh ValueBinding with the default policy over the given owner.
     */
    public DispatchAdapter(Function0 calculation) {
        this.kind = 21;
        Object listener = SnapshotStateKt.derivedStateOf(SnapshotStateKt.structuralEqualityPolicy(), calculation);
        this.target = listener;
    }

    /**
     * Kind 22 holds one SpringCurve built from the two values and 0.01F; get returns that same
     * curve for every index.
     */
    public DispatchAdapter(float dp1, float dp2) {
        this.kind = 22;
        FloatSpringSpec anchor = new FloatSpringSpec(dp1, dp2, 0.01F);
        this.target = anchor;
    }

    /**
     * Wraps an existing object, and the caller's tag becomes kind, so the tag must name the
     * callback branch that fits obj's type.
     */
    public DispatchAdapter(Object obj, int tag) {
        this.kind = tag;
        this.target = obj;
    }


    public DispatchAdapter(int kind) {
        Object obj;
        this.kind = kind;
        switch (kind){
            // Kind 16 leaves target null, so any callback that casts and uses target fails for it.
            case 16:
                return;
            case 19:
                obj = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
                this.target = obj;
                return;
            // Kind 23 starts an empty request array with room for 16, which cancelPending and
            // resumeAll read.
            case 23:
                obj = new BringIntoViewRequestPriorityQueue();
                this.target = obj;
                return;
            // Every other kind gets an empty LongSparseMap, the pointer-state store that
            // buildState expects.
            default:
                try {
                    Constructor producer = Class.forName("androidx.compose.ui.input.pointer.PointerInputChangeEventProducer").getDeclaredConstructor();
                    producer.setAccessible(true);
                    obj = producer.newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                this.target = obj;
        }

    }

    @Override
    public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) { // load more once scrolled to the bottom
        // Fires only when the offset equals exactly the child's height minus the viewport's
        // height; for example, a 2000 high child in an 800 high view triggers at scrollY 1200 and
        // nowhere else.
        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            ProfileFragment frag = (ProfileFragment) this.target;
            // Both flags and the layout's own refreshing state must be clear, so repeated scroll
            // events at the bottom start at most one gallery load until the fragment clears
            // refreshing again.
            if (!frag.refreshing && frag.fullPage) {
                SwipeRefreshLayout refreshLayout = frag.refreshLayout;
                if (!refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(true);
                    frag.refreshing = Boolean.TRUE;
                    frag.loadGallery();
                }
            }
        }
    }

    @Override
    public void onProfileSelected(Profile profile) {
        UserPhotosFragment frag = (UserPhotosFragment) this.target;
        // Skips the launch when the fragment is detached or has no activity, since the Intent
        // needs a context.
        if (frag.isAdded() && frag.getActivity() != null) {
            Intent intent = new Intent(
                    frag.getActivity(), ProfileActivity.class);
            intent.putExtra("profileId", profile.getId());
            frag.startActivity(intent);
        }
    }



    /**
     * Parses a profile JSON into a login fragment, where kind 5 means LoginFragment and any other
     * kind means FacebookLoginFragment, then decides whether to request login.
     */
    @Override
    public void onCompleted(JSONObject profile, GraphResponse response){
        switch (this.kind) {
            case 5:
                LoginFragment obj = (LoginFragment) this.target;
                LoginFragment actual = (LoginFragment) this.target;
                try {
                    // The id goes into cachedEmail and the name into cachedPhone; email is read
                    // only when present, so a profile without it leaves cachedCode unchanged.
                    obj.cachedEmail = profile.getString("id");
                    actual.cachedPhone = profile.getString("name");
                    if (profile.has("email")) {
                        actual.cachedCode = profile.getString("email");
                    }
                } catch (Throwable t) {
                    // A missing id or name stops the field writes here, but the finally block
                    // still runs, so the progress state is always resolved.
                    Log.e("Profile", "Could not parse malformed JSON: \"" + profile.toString() + "\"");
                } finally {
                    // A still-current Facebook session is closed once its profile has been read.
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                    Log.d("Profile", profile.toString());
                    // Offline always ends the progress; online, login is requested only when the
                    // stored id is non-empty, otherwise progress is dismissed.
                    if (!App.getInstance().isConnected()) {
                        actual.progressPending = false;
                        actual.dismissProgress();
                    } else {
                        if (!  ((LoginFragment) this.target).cachedEmail.equals("")) {
                            actual.requestLogin();
                        } else {
                            actual.progressPending = false;
                            actual.dismissProgress();
                        }
                    }
                }
                return;
            default:
                // Same flow as the kind 5 branch, but the id goes into facebookId and only the
                // email is stored.
                FacebookLoginFragment obj2 = (FacebookLoginFragment) this.target;
                FacebookLoginFragment actual2 = (FacebookLoginFragment) this.target;

                try {
                    obj2.facebookId = profile.getString("id");
                    profile.getString("name");
                    if (profile.has("email")) {
                        actual2.facebookEmail = profile.getString("email");
                    }
                } catch (Throwable t) {
                    Log.e("Profile", "Could not parse malformed JSON: \"" + profile.toString() + "\"");
                } finally {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                    }
                    Log.d("Profile", profile.toString());
                    // As above, login needs a connection and a non-empty facebookId; every other
                    // outcome clears progressPending and dismisses the progress.
                    if (!App.getInstance().isConnected()) {
                        actual2.progressPending = false;
                        actual2.dismissProgress();
                    } else
                    if (!  ((FacebookLoginFragment) this.target).facebookId.equals("")) {
                        actual2.requestLogin();
                    } else {
                        actual2.progressPending = false;
                        actual2.dismissProgress();
                    }
                }

                return;
        }
    }

    /**
     * Hides the progress bar when the image fails to load; returning false leaves the failure to
     * the request's own handling.
     */
    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        ((ProgressBar) this.target).setVisibility(8);
        return false;
    }

    /**
     * Opens the descriptor in target as a file channel, as Cronet's upload data providers do for a
     * ParcelFileDescriptor.
     */
    public FileChannel d() throws IOException {
        final ParcelFileDescriptor fd = (ParcelFileDescriptor) this.target;
        // A size of -1 makes this refuse the descriptor; it is closed before throwing so it is not
        // left open on the error path.
        if (fd.getStatSize() == -1L) {
            fd.close();
            throw new IllegalArgumentException("Not a file: " + fd);
        }
        // On success the descriptor is handed to an auto-closing stream, and the channel is read
        // through that stream.
        return new ParcelFileDescriptor.AutoCloseInputStream(fd).getChannel();
    }

    /**
     * Hides the progress bar once the image is ready; returning false lets the request put the
     * image into its view as usual.
     */
    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        ((ProgressBar) this.target).setVisibility(8);
        return false;
    }

   @Override
    public void onCommentAction(@NonNull Comment comment, int action, int position) {
        CommentsBottomSheet sheet = (CommentsBottomSheet) this.target;
        // Only the delete and reply menu ids act; any other action id is ignored.
        if  (action == R.id.action_remove) {
            final long id = comment.getId();
            // The success listener keeps the row position so the sheet can update that row when
            // the request finishes.
            final CommentDeleteListener listener = new CommentDeleteListener(sheet, position);
            final CommentDeleteErrorListener l = new CommentDeleteErrorListener(sheet);
            final CommentRemoveRequest req = new CommentRemoveRequest(listener, l, id);
            App.getInstance().addToRequestQueue(req);
        } else if  (action == R.id.action_reply) {
            // Prefills a mention, so a user named ann gives "@ann, "; the cursor then moves to the
            // end, offset 6, before the field takes focus.
            sheet.inputField.setText((CharSequence) new StringBuilder().append("@").append(comment.getFromUserUsername()).append(", ").toString());
            sheet.inputField.setSelection(sheet.inputField.getText().length());
            sheet.inputField.requestFocus();
        }
    }
    /**
     * Opening the keyboard needs no handling here.
     */
    @Override
    public void onKeyboardOpen(int keyBoardHeight) {
    }

    @Override
    public void onKeyboardClose() {
        // Kind 1 closes the PhotoPostFragment picker, and any other kind closes the
        // ItemDetailFragment dialog; each is dismissed only if showing.
        switch (this.kind) {
            case 1:
                PhotoPostFragment frag1 = (PhotoPostFragment) this.target;
                if (frag1.pickerDialog.isShowing()) {
                    frag1.pickerDialog.dismiss();
                }
                return;
            default:
                ItemDetailFragment frag2 = (ItemDetailFragment) this.target;
                if (frag2.optionsPopup.isShowing()) {
                    frag2.optionsPopup.dismiss();
                }
        }
    }
    @Override
    public boolean onCommitContent(@NonNull InputContentInfoCompat inputContentInfo, int flags, Bundle opts) {
        // When bit 0 of flags is set, permission is requested before the URIs are read; a failure
        // is printed and the content is reported as not consumed.
        if ((flags & 1) != 0) {
            try {
                inputContentInfo.requestPermission();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        Uri linkUri = inputContentInfo.getLinkUri();
        final Uri contentUri = inputContentInfo.getContentUri();
        final GifAutoUploadEditText editText = (GifAutoUploadEditText) this.target;
        // An https link URI is passed straight to the listener and counts as handled even when no
        // listener is set.
        if (linkUri != null && "https".equals(linkUri.getScheme())) {
            if (editText.gifSelectedListener != null) {
                ((GroupChatActivity) editText.gifSelectedListener).sendGifUri(linkUri);
            }
            return true;
        } else if (contentUri != null && "content".equals(contentUri.getScheme())) {
            // process the content off the main thread
            new Thread(new TaskRunner(22, editText, contentUri)).start();
            return true;
        } else {
            // Returning false tells the caller that neither URI was usable and the content was not
            // consumed.
            return false;
        }
    }
    @Override
    public void onAdClicked(LevelPlayNativeAd ad, AdInfo adInfo) {
    }

    @Override
    public void onAdLoaded(LevelPlayNativeAd ad, AdInfo adInfo) {
        ((NativeAdAdapter) this.target).loadRequested = false;
        ((NativeAdAdapter) this.target).nativeAd = ad;
        ((NativeAdAdapter) this.target).loading = true;

    }

    @Override
    public void onAdImpression(LevelPlayNativeAd ad, AdInfo adInfo) {
    }

    @Override
    public void onAdLoadFailed(LevelPlayNativeAd ad, IronSourceError error) {
        ((NativeAdAdapter) this.target).loadRequested = false;
        ((NativeAdAdapter) this.target).loading = false;
    }

    @Override
    public void onComplete(@NonNull Task task){
        // Kind 7 feeds the Nearby fragment, and any other kind feeds RegisterActivity; both copy a
        // non-null location into App's latitude and longitude.
        switch (this.kind) {
            case 7://Nearby
                NearbyFragment p = (NearbyFragment) this.target;

                try {
                    if (task.isSuccessful()) {
                        if (task.getResult() != null) {
                            p.lastLocation = (Location) task.getResult();

                            Log.d("GPS", "PeopleNearby onComplete" + Double.toString(p.lastLocation.getLatitude()));
                            Log.d("GPS", "PeopleNearby onComplete" + Double.toString(p.lastLocation.getLongitude()));
                            App.getInstance().setLat(p.lastLocation.getLatitude());
                            App.getInstance().setLng(p.lastLocation.getLongitude());
                        } else {
                            Log.d("GPS", "getLastLocation:exception", task.getException());
                        }
                    } else {
                        Log.d("GPS", "getLastLocation:exception", task.getException());
                    }
                } catch (Exception e) {
                    Log.e("GPS", "PeopleNearbyFragment getLastLocation onComplete exception", e);
                }
                // These two calls run whether or not a location arrived, so the fragment always
                // moves on, possibly with an older or null lastLocation.
                p.handleLocationResult();
                p.continueAfterLocation();

                return;
            default:
                // Registration only records the location; failure or a null result is logged and
                // nothing else follows.
                if (task.isSuccessful()) {
                    if (task.getResult() != null) {
                        Location l = (Location) task.getResult();
                        RegisterActivity p2 = (RegisterActivity) this.target;
                        p2.lastLocation = l;

                        App.getInstance().setLat(p2.lastLocation.getLatitude());
                        App.getInstance().setLng(p2.lastLocation.getLongitude());
                    } else {
                        Log.d("GPS", "getLastLocation:exception", task.getException());
                    }
                } else {
                    Log.d("GPS", "getLastLocation:exception", task.getException());
                }

            return;
        }
    }

    // pairs every pointer with its last known state and remembers the pressed ones: the
    // PointerInputChangeEventProducer in target does this work and keeps the pointer states, and
    // as Compose keeps that class to its own package its produce method is reached by reflection
    public InternalPointerEvent buildState(final PointerInputEvent pass, final PositionCalculator node){
        try {
            Method produce = this.target.getClass().getDeclaredMethod("produce", PointerInputEvent.class, PositionCalculator.class);
            produce.setAccessible(true);
            // Returns the per-pointer changes together with the original input.
            return (InternalPointerEvent) produce.invoke(this.target, pass, node);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }



    @Override
    public FloatAnimationSpec get(int index) {
        // The index is ignored; every index returns the same spring spec.
        return (FloatSpringSpec) this.target;
    }

    public void cancelPending(CancellationException cause) {
        // The queue collects every continuation first, so the cancelling loop never reads the
        // request array while cancellations run. After every continuation is cancelled the queue
        // must be empty, otherwise this throws IllegalStateException.
        ((BringIntoViewRequestPriorityQueue) this.target).cancelAndRemoveAll(cause);
    }

    public void resumeAll() {
        // Every waiting request is resumed, from the first to the last, and the queue is cleared
        // only after that.
        ((BringIntoViewRequestPriorityQueue) this.target).resumeAndRemoveAll();
    }


    /**
     * Builds a non-hierarchical collection info and stores it with tag 0.
     */
    public static DispatchAdapter ofCollectionInfo(int rowCount, int columnCount, int selectionMode) {
        return new DispatchAdapter(
                AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode),0);
    }

    @Override
    public void onItemClick(int position) {
        // Kind 2 reads from GalleryFragment, and any other kind from GalleryFragment2; both open
        // the image viewer with the clicked item's id.
        switch (this.kind) {

            case 2:
                GalleryFragment frag = (GalleryFragment) this.target;

                // The position must be a valid index into items, or get throws.
                Image item = (Image) frag.items.get(position);

                Intent intent = new Intent(frag.getActivity(), ViewImageActivity.class);
                intent.putExtra("itemId", item.getId());
                frag.startActivity(intent);
                return;
            default:
                GalleryFragment2 frag2 = (GalleryFragment2) this.target;

                Image item2 = (Image) frag2.items.get(position);

                Intent intent2 = new Intent(frag2.getActivity(), ViewImageActivity.class);
                intent2.putExtra("itemId", item2.getId());
                frag2.startActivity(intent2);

        }
    }
}
