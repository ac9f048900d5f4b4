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
import android.view.inputmethod.InputContentInfo;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.c1;
import androidx.compose.ui.platform.AndroidComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui2.FacebookLoginFragment;
import app.ui2.GalleryFragment;
import app.ui2.GalleryFragment2;
import app.ui2.ItemDetailFragment;
import app.ui2.LoginFragment;
import app.ui2.NativeAdHolder;
import app.ui2.NearbyFragment;
import app.ui2.PhotoPostFragment;
import app.ui2.ProfileFragment;
import app.ui2.UserPhotosFragment;

import app.chat.CommentActionListener;
import app.chat.ItemClickListener;
import app.chat.ProfileListener;

import app.support.DispatchHolder;
import app.tasks2.AuthData;

import com.facebook.AccessToken;
import com.facebook.F;
import com.facebook.login.y_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAdListener;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CancellationException;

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

import anim.CurveProvider;
import anim.FloatCurve;
import anim.SpringCurve;
import async.SuspendedCall;
import binding.BindingPolicies;
import binding.ValueBinding;
import callback.ValueCallback;
import collections.LongSparseMap;
import collections.SparseMarkers;
import commit.ContentCommitHandler;
import compose.ComposeHelpers;
import input.PointerChange;
import input.PointerData;
import input.PointerSnapshot;
import ranges.SteppedRange;
import requests.PendingRequest;
import results.EmptyResult;
import tasks.TaskRunner;
import search.ArraySearch;
import state.VariableOwner;
import vectors.GrowableArray;

public final class DispatchAdapter implements listeners.ProfileListener, ItemClickListener,
        LevelPlayNativeAdListener, ProfileListener, com.facebook.x_2,
        OnCompleteListener, androidx.core.widget.k_2, c1,
        ValueCallback, org.chromium.net.c_2, CurveProvider,
        ContentCommitHandler, CommentActionListener {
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
    public DispatchAdapter(VariableOwner variableOwner) {
        this.kind = 21;
        ValueBinding listener = new ValueBinding(BindingPolicies.DEFAULT, variableOwner);
        this.target = listener;
    }

    /**
     * Kind 22 holds one SpringCurve built from the two values and 0.01F; get returns that same
     * curve for every index.
     */
    public DispatchAdapter(float dp1, float dp2) {
        this.kind = 22;
        SpringCurve anchor = new SpringCurve(dp1, dp2, 0.01F);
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
                obj = ComposeHelpers.of(null);
                this.target = obj;
                return;
            // Kind 23 starts an empty request array with room for 16, which cancelPending and
            // resumeAll read.
            case 23:
                obj = new GrowableArray(new PendingRequest[16]);
                this.target = obj;
                return;
            // Every other kind gets an empty LongSparseMap, the pointer-state store that
            // buildState expects.
            default:
                obj = new LongSparseMap(null);
                this.target = obj;
        }

    }

    @Override
    public void g(@NonNull NestedScrollView v, int scrollY) { // load more once scrolled to the bottom
        // Fires only when the offset equals exactly the child's height minus the viewport's
        // height; for example, a 2000 high child in an 800 high view triggers at scrollY 1200 and
        // nowhere else.
        if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
            ProfileFragment frag = (ProfileFragment) this.target;
            // Both flags and the layout's own refreshing state must be clear, so repeated scroll
            // events at the bottom start at most one gallery load until the fragment clears
            // refreshing again.
            if (!frag.refreshing && frag.canLoadMore) {
                SwipeRefreshLayout refreshLayout = frag.swipeRefreshLayout;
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
    public void a(JSONObject profile){
        switch (this.kind) {
            case 5:
                LoginFragment obj = (LoginFragment) ((com.facebook.login.w_2) this.target).b;
                LoginFragment actual = (LoginFragment) ((com.facebook.login.w_2) this.target).b;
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
                    final Date d = AccessToken.l;
                    if (com.facebook.appevents.h.j() != null) {
                        y_2.b().d();
                    }
                    Log.d("Profile", profile.toString());
                    // Offline always ends the progress; online, login is requested only when the
                    // stored id is non-empty, otherwise progress is dismissed.
                    if (!App.getInstance().isConnected()) {
                        actual.progressPending = false;
                        actual.dismissProgress();
                    } else {
                        if (!  ((LoginFragment) ((com.facebook.login.w_2) this.target).b).cachedEmail.equals("")) {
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
                FacebookLoginFragment obj2 = (FacebookLoginFragment) ((com.facebook.login.w_2) this.target).b;
                FacebookLoginFragment actual2 = (FacebookLoginFragment) ((com.facebook.login.w_2) this.target).b;

                try {
                    obj2.facebookId = profile.getString("id");
                    profile.getString("name");
                    if (profile.has("email")) {
                        actual2.facebookEmail = profile.getString("email");
                    }
                } catch (Throwable t) {
                    Log.e("Profile", "Could not parse malformed JSON: \"" + profile.toString() + "\"");
                } finally {
                    final Date d = AccessToken.l;
                    if (com.facebook.appevents.h.j() != null) {
                        y_2.b().d();
                    }
                    Log.d("Profile", profile.toString());
                    // As above, login needs a connection and a non-empty facebookId; every other
                    // outcome clears progressPending and dismisses the progress.
                    if (!App.getInstance().isConnected()) {
                        actual2.progressPending = false;
                        actual2.dismissProgress();
                    } else
                    if (!  ((FacebookLoginFragment) ((com.facebook.login.w_2) this.target).b).facebookId.equals("")) {
                        actual2.requestLogin();
                    } else {
                        actual2.progressPending = false;
                        actual2.dismissProgress();
                    }
                }

                return;
        }
    }

    @Override
    public void onValue(Object userId) {
        ((ProgressBar) this.target).setVisibility(8);
    }

    @Override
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

    @Override
    public void onResult(Object userId, Object firebaseToken) {
        ((ProgressBar) this.target).setVisibility(8);
    }

   @Override
    public void onCommentAction(@NonNull Comment comment, int action, int position) {
        CommentsBottomSheet sheet = (CommentsBottomSheet) this.target;
        // Only the delete and reply menu ids act; any other action id is ignored.
        if  (action == R.id.action_delete) {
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
    @Override
    public void j() {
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
                if (frag2.dialog.isShowing()) {
                    frag2.dialog.dismiss();
                }
        }
    }
    @Override
    public boolean handleContent(@NonNull F inputContentInfo, int flags, Bundle opts) {
        // When bit 0 of flags is set, permission is requested before the URIs are read; a failure
        // is only printed, and handling continues.
        if ((flags & 1) != 0) {
            try {
                ((InputContentInfo) ((com.facebook.login.w_2) inputContentInfo.b).b).requestPermission();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Uri linkUri = ((InputContentInfo) ((com.facebook.login.w_2) inputContentInfo.b).b).getLinkUri();
        final Uri contentUri = ((InputContentInfo) ((com.facebook.login.w_2) inputContentInfo.b).b)
                .getContentUri();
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
        ((NativeAdHolder) this.target).adLoading = false;
        ((NativeAdHolder) this.target).nativeAd = ad;
        ((NativeAdHolder) this.target).adLoaded = true;

    }

    @Override
    public void onAdImpression(LevelPlayNativeAd ad, AdInfo adInfo) {
    }

    @Override
    public void onAdLoadFailed(LevelPlayNativeAd ad, IronSourceError error) {
        ((NativeAdHolder) this.target).adLoading = false;
        ((NativeAdHolder) this.target).adLoaded = false;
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

    // pairs every pointer with its last known state and remembers the pressed ones
    public AuthData buildState(final DispatchHolder pass, final AndroidComposeView node){
        ArrayList curPointers = (ArrayList) pass.primary;
        int size = curPointers.size();
        // Sized to the number of current pointers, since each pointer adds exactly one change.
        LongSparseMap changes = new LongSparseMap(size);
        int count = curPointers.size();
        for (int j = 0; j < count; ++j) {
            PointerData currentPointer = (PointerData) curPointers.get(j);
            long id = currentPointer.id;
            LongSparseMap previous = (LongSparseMap) this.target;
            PointerSnapshot prevState = (PointerSnapshot) previous.get(id);
            long prevUptime;
            long prevPosition;
            boolean prevDown;
            // A pointer with no stored snapshot uses its own time and position as the previous
            // values and counts as not previously down; for example, a new press at uptime 100
            // gives a change whose previous uptime is also 100.
            if (prevState == null) {
                prevUptime = currentPointer.uptime;
                prevPosition = currentPointer.position;
                prevDown = false;
            } else {
                // A stored snapshot keeps a screen position, which the view converts back before
                // it becomes the previous position.
                prevPosition = node.y(prevState.positionOnScreen);
                prevUptime = prevState.uptime;
                prevDown = prevState.down;
            }
            ArrayList historical = currentPointer.historical;
            PointerChange point = new PointerChange(currentPointer.id, currentPointer.uptime, currentPointer.position, currentPointer.down, currentPointer.pressure, prevUptime, prevPosition, prevDown, currentPointer.type, historical, currentPointer.scrollDelta, currentPointer.originalPosition);
            changes.put(currentPointer.id, point);
            long id2 = currentPointer.id;
            boolean currentDown = currentPointer.down;
            // A pressed pointer overwrites its snapshot, so the next event for pointer 3 at uptime
            // 116 reports previous uptime 100 and previous down true.
            if (currentDown) {
                previous.put(id2, new PointerSnapshot(currentPointer.uptime, currentPointer.positionOnScreen, currentDown));
            } else {
                // A released pointer's entry is found by binary search over the sorted keys,
                // marked DELETED in place and flagged as garbage, rather than being removed.
                int index = ArraySearch.binarySearch(previous.size, id2, previous.keys);
                if (index >= 0) {
                    Object[] values = previous.values;
                    if (values[index] != SparseMarkers.DELETED) {
                        values[index] = SparseMarkers.DELETED;
                        previous.garbage = true;
                    }
                }
            }
        }

        // Returns the per-pointer changes together with the original input.
        return new AuthData(changes, pass);
    }



    @Override
    public FloatCurve get(int index) {
        // The index is ignored; every index returns the same spring curve.
        return (SpringCurve) this.target;
    }

    public void cancelPending(CancellationException cause) {
        GrowableArray requests = (GrowableArray) this.target;
        int count = requests.size;
        // Collects every continuation first, so the cancelling loop never reads the request array
        // while cancellations run.
        SuspendedCall[] calls = new SuspendedCall[count];
        for (int i = 0; i < count; i++) {
            calls[i] = ((PendingRequest) requests.content[i]).continuation;
        }
        for (int i = 0; i < count; i++) {
            calls[i].cancel(cause);
        }
        // After every continuation is cancelled the array must be empty, otherwise this throws
        // IllegalStateException.
        if (!requests.isEmpty()) {
            throw new IllegalStateException("uncancelled requests present");
        }
    }

    public void resumeAll() {
        int i = 0;
        GrowableArray requests = (GrowableArray) this.target;
        // The last index of 0 to size-1; with 3 requests, last is 2, so indices 0, 1 and 2 resume,
        // while an empty array skips the loop.
        int last = new SteppedRange(0, requests.size - 1, 1).last;
        if (last >= 0) {
            do {
                ((PendingRequest) requests.content[i]).continuation.resumeWith(EmptyResult.INSTANCE);
                if (i == last) {
                    break;
                }

                ++i;
            } while(true);
        }

        // Cleared only after every waiting call has been resumed with the empty result.
        requests.clear();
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
