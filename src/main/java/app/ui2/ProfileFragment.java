/*
 * Shows one member's profile screen inside a ProfileActivity. It fetches the profile, then its
 * friends, gifts, likes and photo gallery, through Volley requests queued on App, and fills many
 * views from the shared Profile object. The fragment is retained across configuration changes, so
 * profile, the four lists and the counters in fields outlive the view. onCreateView wraps them in
 * new adapters and either shows cached data or starts loadProfile. Most sections follow one
 * privacy rule: visible to the owner, to everyone when the allow flag is 0, and only to friends
 * when it is 1. New photos and covers pass through one fixed JPEG file, are downscaled, checked
 * with l_2.u and uploaded with OkHttp; onActivityResult dispatches on the request code.
 */
package app.ui2;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.ImageLoader;
import com.balysv.materialripple.MaterialRippleLayout;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import actions.ProfileActions;
import app.ads.AdManager;
import app.chat.ImageGridAdapter;
import app.chat.MultiTypeAdapter2;
import constants.AppConstants;
import dialog.BlockUserDialog;
import dialog.ListDialogFragment;
import dialog.ReportDialog;
import app.net.AppHelpers;
import setup.StartupHelper;

import th.tortanix.beechat.AccountSettingsActivity;
import th.tortanix.beechat.FriendsActivity;
import th.tortanix.beechat.GiftsActivity;
import th.tortanix.beechat.LikesActivity;
import th.tortanix.beechat.ProfileActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.SelectFeelingActivity;
import th.tortanix.beechat.SelectGiftActivity;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Profile;

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh directly. AppConstants supplies
 * PHOTO_FILE_NAME, the single file name that every save, rescale and upload step here shares.
 */
public class ProfileFragment extends Fragment implements AppConstants, SwipeRefreshLayout.OnRefreshListener {
    public static long refreshIntervalMs;
    public static final int defaultMode = 0;
    // Random delay between 2 and 5 minutes
    public static long jitterMs = (long) (Math.random() * 180000L) + 120000L;

    public Uri photoUri;
    /**
     * profileId and profileMention come from the launching intent. When both are absent, onCreate
     * substitutes the signed-in account id and sets isSelf.
     */
    public String profileMention;
    public long profileId;
    /**
     * Created in onCreate with only the id set. An empty or null full name is how onCreateView
     * tells that no profile load has finished yet.
     */
    public Profile profile;

    public RecyclerView galleryRecycler;
    /**
     * Each list is owned by the fragment and handed to its adapter. Because the instance is
     * retained, onCreateView can wrap the same lists in fresh adapters after the view is rebuilt.
     */
    public ArrayList photosList;
    public ImageGridAdapter photosAdapter;

    public ArrayList likesList;
    public MultiTypeAdapter2 likesAdapter;

    public ArrayList friendsList;
    public MultiTypeAdapter2 friendsAdapter;

    public ArrayList giftsList;
    public MultiTypeAdapter2 giftsAdapter;

    public TextView photosCountText;
    public TextView friendsCountText;
    public TextView likesCountText;
    public TextView giftsCountText;

    public TextView friendsTitleText;
    public TextView likesTitleText;
    public TextView giftsTitleText;

    public CardView friendsCard;
    public RecyclerView friendsRecycler;

    public CardView giftsCard;
    public RecyclerView giftsRecycler;

    public CardView likesCard;
    public RecyclerView likesRecycler;

    public RelativeLayout loadingLayout;
    public RelativeLayout errorLayout;

    public SwipeRefreshLayout refreshLayout;

    public CircularImageView avatarImage;
    public ImageView coverImage;

    public ImageView onlineBadge;
    public CircularImageView verifyBadge;
    public CircularImageView proBadge;
    public CircularImageView feelingIcon;

    public TextView fullnameText;
    public TextView usernameText;
    public TextView locationText;

    public TextView moreText;

    public LinearLayout locationLayout;

    public TextView createDateText;
    public TextView lastActiveText;
    public TextView birthdateText;
    public TextView sexText;

    public LinearLayout facebookLayout;
    public LinearLayout instagramLayout;
    public LinearLayout bioLayout;
    public LinearLayout birthdayLayout;
    public LinearLayout infoLayout;
    public LinearLayout sexOrientationLayout;
    public LinearLayout ageLayout;
    public LinearLayout heightLayout;
    public LinearLayout weightLayout;
    public LinearLayout relationshipLayout;
    public LinearLayout politicalLayout;
    public LinearLayout worldViewLayout;
    public LinearLayout priorityLayout;
    public LinearLayout importantInOthersLayout;
    public LinearLayout smokingLayout;
    public LinearLayout alcoholLayout;
    public LinearLayout lookingLayout;
    public LinearLayout likeLayout;

    public TextView facebookText;
    public TextView instagramText;
    public TextView bioText;

    public RelativeLayout blockedLayout;

    public NestedScrollView scrollView;

    public TextView sexOrientationText;
    public TextView ageText;
    public TextView heightText;
    public TextView weightText;

    public ImageView sexOrientationIcon;

    public TextView relationshipText;
    public TextView politicalText;
    public TextView worldViewText;
    public TextView priorityText;
    public TextView importantText;
    public TextView smokingText;
    public TextView alcoholText;
    public TextView lookingText;
    public TextView likeText;

    public LinearLayout contentLayout;

    public Button actionButton;
    public Button messageButton;

    public Button giftsButton;
    public Button friendsButton;
    public Button likesButton;

    public MaterialRippleLayout friendsRipple;
    public MaterialRippleLayout likesRipple;
    public MaterialRippleLayout giftsRipple;

    /**
     * Gates onPrepareOptionsMenu, which hides every item while this is false. showProfileContent
     * sets it true; the blocked and error views set it false.
     */
    public Boolean profileLoaded = false;

    public ProgressDialog progressDialog;

    /**
     * One-shot request taken from the intent's addPhoto extra; onResume consumes it, and only on
     * the user's own profile.
     */
    public boolean addPhotoRequested = false;
    /**
     * While true, loadGallery shows the swipe spinner and keeps itemId. onLoadFinished clears it.
     */
    public Boolean refreshing = false;
    public Boolean fullPage = false;
    /**
     * Saved and restored under the itemId key. loadGallery and the code 11 result reset it to 0
     * before a fresh gallery request.
     */
    public int itemId = 0;
    /**
     * onLoadFinished compares this with 20 to set fullPage, and only exactly 20 counts.
     */
    public int loadedCount = 0;
    /**
     * Saved with the instance state. If it is still true when the view is rebuilt, onCreateView
     * shows the progress dialog again.
     */
    public Boolean loading = false;
    public Boolean restored = false;
    public Boolean preloadDone = false;
    /**
     * True only when the intent named no profile. It stops the title setters from replacing the
     * host's own title.
     */
    public Boolean isSelf = false;

    // 0: add photo, 1: change cover
    public int pickSource = 0;

    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Rewrites PHOTO_FILE_NAME in the Pictures subfolder as a downsampled JPEG at quality 90.
     * Every caller passes the path of that same file, so the image is shrunk in place. If
     * decodeSampledBitmap returns null, nothing is opened or written, which leaves the
     * file unchanged. This method does not create the folder; saveBitmapToPictures does.
     */
    public static void saveScaledCopy(String sourcePath) {
        String fname = PHOTO_FILE_NAME;
        try {
            final Bitmap sourceBitmap = decodeSampledBitmap(sourcePath);
            if (sourceBitmap == null) return;
            File destFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures/Beechat", fname);
            FileOutputStream destStream = new FileOutputStream(destFile);
            sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 90, destStream);
            destStream.flush();
            destStream.close();
        } catch (Exception ex) {
            Log.e("Error", ex.getMessage());
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to the fixed file name, creating the Pictures
     * subfolder first, and returns that file's path. It returns null only when the bitmap or the
     * activity is null. A failure to open the file shows a toast and other IO errors print a
     * trace, but the path is returned in both cases. Callers therefore get a path whether or not
     * this write succeeded.
     */
    public static String saveBitmapToPictures(FragmentActivity activity, Bitmap bitmap) {
        if (bitmap == null || activity == null) return null;
        File directory = new File(new StringBuilder().append(Environment.getExternalStorageDirectory()).append(File.separator).append("Pictures/Beechat").toString());
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String fname = PHOTO_FILE_NAME;
        File outFile = new File(directory, fname);
        try {
            FileOutputStream fos = new FileOutputStream(outFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.message_image_save_error), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The returned path is rebuilt with PathBuilder from the same pieces as outFile, so the
        // two constructions must stay in step.
        StringBuilder builder = new StringBuilder().append(Environment.getExternalStorageDirectory());
        String separator = File.separator;
        return builder.append(separator).append("Pictures/Beechat").append(separator).append(fname).toString();
    }

    /**
     * Decodes the picked content into a bitmap and saves it through saveBitmapToPictures,
     * returning the saved path. It returns null when the URI has no authority or when the stream
     * cannot be opened. It also returns null when l_2.u returns true for the bitmap, and then
     * shows the nsfw_cannot_upload toast instead of saving. A bitmap that fails to decode reaches
     * saveBitmapToPictures as null, which also yields null.
     */
    public static String copyUriToStorage(FragmentActivity activity, Uri sourceUri) {
        if (sourceUri.getAuthority() != null) {
            String copiedPath = null;
            InputStream stream = null;
            try {
                stream = activity.getContentResolver().openInputStream(sourceUri);
                final Bitmap bitmap = BitmapFactory.decodeStream(stream);

                // The null check comes first so l_2.u is called only with a decoded bitmap.
                if (bitmap != null && app.image.NsfwChecker.isNsfw(bitmap)) {
                    Toast.makeText(activity, activity.getString(R.string.nsfw_cannot_upload), Toast.LENGTH_LONG).show();
                } else {
                    copiedPath = saveBitmapToPictures(activity, bitmap);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the stream on every path. On the
                // FileNotFoundException path the stream is still null and the close is skipped.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return copiedPath;
        }
        return null;
    }

    /**
     * Applies one visibility to every item still in the menu. Items removed earlier are no longer
     * in it and are not affected.
     */
    public static void setMenuItemsVisible(Menu menu, boolean visible) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            menuItem.setVisible(visible);
        }
    }

    /**
     * Decodes in two passes. The first reads only the dimensions; the second decodes pixels with a
     * sample size chosen so the image is near 512 px, but only when there seems to be room in the
     * heap. It returns null when memory looks short, so every caller must handle null.
     */
    public static Bitmap decodeSampledBitmap(String filePath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // In a bounds-only pass, decodeFile returns no bitmap but fills outWidth and outHeight in
        // options.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int sampleSize = 1;
        // Only images wider or taller than 512 are sampled. Each side's ratio to 512 is rounded
        // and the smaller one is kept, so the longer side can stay above 512. Example: 2000x1000
        // gives round(3.91)=4 and round(1.95)=2, so the sample size is 2 and the result is about
        // 1000x500.
        if (outWidth > 512 || outHeight > 512) {
            sampleSize = Math.round((float) outHeight / 512);
            final int sampleSizeW = Math.round((float) outWidth / 512);
            if (sampleSize >= sampleSizeW) {
                sampleSize = sampleSizeW;
            }
            // A short side can round to 0. For 700x200, round(0.39)=0 against round(1.37)=1, so 0
            // is kept and then clamped to 1, which decodes at full size.
            if (sampleSize < 1) {
                sampleSize = 1;
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;

        // An estimate of the decoded size, used only for the free-memory check below.
        int imageWidth = outWidth / sampleSize;
        int imageHeight = outHeight / sampleSize;

        // Decode only when there is enough free memory for the bitmap
        if (Runtime.getRuntime().freeMemory() > imageHeight * imageWidth * 4) {
            // At 4 bytes per pixel, the 1000x500 example needs more than 2,000,000 bytes of free
            // heap. Below that, the method falls through to return null.
            return BitmapFactory.decodeFile(filePath, options);
        }
        return null;
    }

    /**
     * Moves the screen into its content state: hides the blocked, loading and error layouts, shows
     * the swipe layout and stops its spinner. Setting restored and profileLoaded to true lets the
     * next onPrepareOptionsMenu pass show the menu.
     */
    public final void showProfileContent() {
        if (!isSelf)
            getActivity().setTitle(profile.getFullname());
        blockedLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        restored = profileLoaded = true;
        return;
    }

    // Shows the blocked-profile view
    public final void showBlockedView() {
        profile.getState();
        // Unlike the other states, the blocked title is set even on the user's own profile.
        // Clearing profileLoaded hides the menu on its next preparation.
        getActivity().setTitle(getText(R.string.title_profile_blocked));
        refreshLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        blockedLayout.setVisibility(View.VISIBLE);
        profileLoaded = false;
        return;
    }

    /**
     * Used when offline or when a load fails. The failure title is set only on other people's
     * profiles, and clearing profileLoaded hides the menu.
     */
    public final void showErrorView() {
        if (!isSelf)
            getActivity().setTitle(getText(R.string.title_profile_loadfailed));
        loadingLayout.setVisibility(View.GONE);
        blockedLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        profileLoaded = false;
        return;
    }

    /**
     * Shows the camera-permission message anchored to the fragment's root view, with a settings
     * action handled by ProfileActionListener with code 6.
     */
    public final void showPermissionRationale() {
        snackbar.Snackbar noticeBar = snackbar.Snackbar.make(getView(), getString(R.string.permission_message_camera));
        noticeBar.setAction(getString(R.string.action_settings), new ProfileActionListener(this, 6));
        noticeBar.show();
        return;
    }

    /**
     * Opens the friends screen only when the viewer may see it. The owner always may, and so does
     * anyone when the flag is 0; when it is 1, only a friend. Any other flag value does nothing,
     * so the tap is silently ignored.
     */
    public final void openFriends(long profileId) {
        if (profile.getAllowShowMyFriends() == 0 || App.getInstance().getId() == profile.getId()) {
            Intent intent = new Intent(getActivity(), FriendsActivity.class);
            intent.putExtra("profileId", profileId);
            startActivity(intent);
        } else {
            if (profile.getAllowShowMyFriends() == 1 && profile.isFriend()) {
                Intent intent = new Intent(getActivity(), FriendsActivity.class);
                intent.putExtra("profileId", profileId);
                startActivity(intent);
            }
        }
    }

    /**
     * Same gate as openFriends, using the gifts flag and opening GiftsActivity.
     */
    public final void openGifts(long profileId) {
        if (profile.getAllowShowMyGifts() == 0 || App.getInstance().getId() == profile.getId()) {
            Intent intent = new Intent(getActivity(), GiftsActivity.class);
            intent.putExtra("profileId", profileId);
            startActivity(intent);
        } else {
            if (profile.getAllowShowMyGifts() == 1 && profile.isFriend()) {
                Intent intent = new Intent(getActivity(), GiftsActivity.class);
                intent.putExtra("profileId", profileId);
                startActivity(intent);
            }
        }
    }

    /**
     * Same gate as openFriends, using the likes flag and opening LikesActivity.
     */
    public final void openLikes(long profileId) {
        if (profile.getAllowShowMyLikes() == 0 || App.getInstance().getId() == profile.getId()) {
            Intent intent = new Intent(getActivity(), LikesActivity.class);
            intent.putExtra("profileId", profileId);
            startActivity(intent);
        } else {
            if (profile.getAllowShowMyLikes() == 1 && profile.isFriend()) {
                Intent intent = new Intent(getActivity(), LikesActivity.class);
                intent.putExtra("profileId", profileId);
                startActivity(intent);
            }
        }
    }

    /**
     * The isShowing guard keeps overlapping loads from showing the dialog twice; hideProgress has
     * the matching guard.
     */
    public final void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        return;
    }

    /**
     * A feeling of 0 or below hides the icon. A positive value is turned into an image address
     * built from the number and fetched through App's image loader, with the satisfied-face
     * drawable as both default and error image. Example: feeling 3 requests the image named 3.png.
     */
    public final void updateFeeling() {
        if (profile.getFeeling() > 0) {
            feelingIcon.setVisibility(View.VISIBLE);
            String feelingUrl = "https://app.example/feelings/" + Integer.toString(profile.getFeeling()) + ".png";
            if (feelingUrl != null && feelingUrl.length() > 0) {
                App.getInstance().getImageLoader().get(feelingUrl, ImageLoader.getImageListener(feelingIcon, R.drawable.ic_sentiment_satisfied_white_24dp, R.drawable.ic_sentiment_satisfied_white_24dp));
            }
        } else {
            feelingIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Writes the count to both the stat text and the card title, then decides the card's
     * visibility. On another person's profile with a nonzero flag, the card starts hidden. It is
     * shown only when the flag is 1, the viewer is a friend, the count is positive and
     * friendsAdapter.a() is nonzero. Example: flag 1, a friend, 5 friends and a() of 3 shows the
     * card; flag 2 hides it whatever the rest.
     */
    public final void updateFriendsSection() {
        friendsCountText.setText(Integer.toString(profile.getFriendsCount()));
        friendsTitleText.setText(getString(R.string.title_friends) + " (" + Integer.toString(profile.getFriendsCount()) + ")");
        if (profile.getAllowShowMyFriends() != 0 && App.getInstance().getId() != profile.getId()) {
            friendsCard.setVisibility(View.GONE);
            if (profile.getAllowShowMyFriends() == 1 && profile.isFriend() && profile.getFriendsCount() > 0 && friendsAdapter.getItemCount() != 0) {
                friendsCard.setVisibility(View.VISIBLE);
            }
        } else if (profile.getFriendsCount() > 0 && friendsAdapter.getItemCount() != 0) {
            friendsCard.setVisibility(View.VISIBLE);
        } else {
            friendsCard.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as updateFriendsSection, applied to the gifts flag, count and adapter.
     */
    public final void updateGiftsSection() {
        giftsCountText.setText(Integer.toString(profile.getGiftsCount()));
        giftsTitleText.setText(getString(R.string.title_gifts) + " (" + Integer.toString(profile.getGiftsCount()) + ")");
        if (profile.getAllowShowMyGifts() != 0 && App.getInstance().getId() != profile.getId()) {
            giftsCard.setVisibility(View.GONE);
            if (profile.getAllowShowMyGifts() == 1 && profile.isFriend() && profile.getGiftsCount() > 0 && giftsAdapter.getItemCount() != 0) {
                giftsCard.setVisibility(View.VISIBLE);
            }
        } else if (profile.getGiftsCount() > 0 && giftsAdapter.getItemCount() != 0) {
            giftsCard.setVisibility(View.VISIBLE);
        } else {
            giftsCard.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as updateFriendsSection, applied to the likes flag, count and adapter.
     */
    public final void updateLikesSection() {
        likesCountText.setText(Integer.toString(profile.getLikesCount()));
        likesTitleText.setText(getString(R.string.title_likes) + " (" + Integer.toString(profile.getLikesCount()) + ")");
        if (profile.getAllowShowMyLikes() != 0 && App.getInstance().getId() != profile.getId()) {
            likesCard.setVisibility(View.GONE);
            if (profile.getAllowShowMyLikes() == 1 && profile.isFriend() && profile.getLikesCount() > 0 && likesAdapter.getItemCount() != 0) {
                likesCard.setVisibility(View.VISIBLE);
            }
        } else if (profile.getLikesCount() > 0 && likesAdapter.getItemCount() != 0) {
            likesCard.setVisibility(View.VISIBLE);
        } else {
            likesCard.setVisibility(View.GONE);
        }
    }

    /**
     * Copies every Profile field into the views and sets each section's visibility. It ends by
     * calling showProfileContent and refreshing the menu, so it is the one place that moves the
     * screen into the loaded state after data changes. Precondition: profile is set and the host
     * is a ProfileActivity, because later lines dereference profile and cast the activity to reach
     * fab.
     */
    public final void updateViews() {
        if (profile != null) {
            // The full name is preferred. An empty or null one falls back to the username for both
            // the header and the activity title.
            if (profile.getFullname() != null && profile.getFullname().length() != 0) {
                fullnameText.setText(profile.getFullname());
                if (!isSelf && getActivity() != null)
                    getActivity().setTitle(profile.getFullname());
            } else {
                fullnameText.setText(profile.getUsername());
                if (!isSelf && getActivity() != null)
                    getActivity().setTitle(profile.getUsername());
            }
        }
        // The section cards are recomputed on every call, so they reflect whatever the adapters
        // hold at that moment.
        updateGiftsSection();
        updateFriendsSection();
        updateLikesSection();
        // The checks run in order: the owner gets edit, a friend gets send gift, a followed
        // profile shows a disabled friends label, and anyone else gets add to friends. A friend
        // who is also followed therefore gets send gift.
        if (profile.getId() == App.getInstance().getId()) {
            actionButton.setText(R.string.action_edit_profile);
            actionButton.setEnabled(true);
        } else if (profile.isFriend()) {
            actionButton.setText(R.string.action_send_gift);
            actionButton.setEnabled(true);
        } else if (profile.isFollow()) {
            actionButton.setText(R.string.action_friends);
            actionButton.setEnabled(false);
        } else {
            actionButton.setText(R.string.action_add_to_friends);
            actionButton.setEnabled(true);
        }
        updateFeeling();

        // The count texts repeat what the section methods already wrote. The username is shown
        // with an @ prefix.
        usernameText.setText("@" + profile.getUsername());
        locationText.setText(profile.getLocation());
        photosCountText.setText(Integer.toString(profile.getPhotosCount()));
        friendsCountText.setText(Integer.toString(profile.getFriendsCount()));
        likesCountText.setText(Integer.toString(profile.getLikesCount()));
        giftsCountText.setText(Integer.toString(profile.getGiftsCount()));

        // The owner gets the add icon on the floating button and no message button. On other
        // profiles fab.d(true) runs first; unless isMyLike is set, the button then gets the other
        // add icon and fab.f(true).
        if (profile.getId() == App.getInstance().getId()) {
            ((ProfileActivity) getActivity()).fab.show();
            ((ProfileActivity) getActivity()).fab.setImageResource(R.drawable.ic_add_white_24dp);
            actionButton.setText(R.string.action_edit_profile);
            actionButton.setVisibility(View.VISIBLE);
            messageButton.setVisibility(View.GONE);
        } else {
            ((ProfileActivity) getActivity()).fab.hide();
            if (!profile.isMyLike()) {
                ((ProfileActivity) getActivity()).fab.setImageResource(R.drawable.ic_add_white_24dp_24dp);
                ((ProfileActivity) getActivity()).fab.show();
            }
            messageButton.setText(R.string.action_message);
            messageButton.setVisibility(View.VISIBLE);
            // Messaging is enabled when getAllowMessages is nonzero or the viewer is a friend, and
            // it is never enabled while the profile is in the blacklist.
            if (profile.getAllowMessages() != 0 || profile.isFriend()) {
                if (!profile.isInBlackList()) {
                    messageButton.setEnabled(true);
                } else {
                    messageButton.setEnabled(false);
                }
            } else {
                messageButton.setEnabled(false);
            }
        }

        if (profile.getLocation() != null && profile.getLocation().length() != 0) {
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        // The more link shows only on another person's profile that is not in pro mode, not in the
        // blacklist and not blocked.
        boolean hasMore = (profile.getId() != App.getInstance().getId() && !profile.isProMode() && !profile.isInBlackList() && !profile.isBlocked());
        moreText.setVisibility(hasMore ? View.VISIBLE : View.GONE);

        // The social links and the bio appear only for non-empty values. An empty string hides a
        // row just as null does.
        if (profile.getFacebookPage() != null && profile.getFacebookPage().length() != 0) {
            facebookLayout.setVisibility(View.VISIBLE);
            facebookText.setText(profile.getFacebookPage());
        } else {
            facebookLayout.setVisibility(View.GONE);
        }

        if (profile.getInstagramPage() != null && profile.getInstagramPage().length() != 0) {
            instagramLayout.setVisibility(View.VISIBLE);
            instagramText.setText(profile.getInstagramPage());
        } else {
            instagramLayout.setVisibility(View.GONE);
        }

        if (profile.getBio() != null && profile.getBio().length() != 0) {
            bioLayout.setVisibility(View.VISIBLE);
            bioText.setText(profile.getBio());
        } else {
            bioLayout.setVisibility(View.GONE);
        }

        // Sex 0 and 1 map to the male and female labels. Every other value, negative ones
        // included, shows the other label.
        if (profile.getSex() == 0) {
            sexText.setText(getString(R.string.label_sex) + ": " + getString(R.string.sex_male));
        } else if (profile.getSex() == 1) {
            sexText.setText(getString(R.string.label_sex) + ": " + getString(R.string.sex_female));
        } else {
            sexText.setText(getString(R.string.label_sex) + ": " + getString(R.string.sex_other));
        }

        // Orientations 1 to 4 each set a label and an icon. The default branch sets only the face
        // icon and leaves the text as it was; the row itself is hidden further down when the value
        // is 0.
        switch (profile.getSexOrientation()) {
            case 1:
                sexOrientationText.setText(getString(R.string.label_sex_orientation) + ": " + getString(R.string.sex_orientation_1));
                sexOrientationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_compare_arrows_36dp));
                break;
            case 2:
                sexOrientationText.setText(getString(R.string.label_sex_orientation) + ": " + getString(R.string.sex_orientation_2));
                sexOrientationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sex_orientation_2));
                break;
            case 3:
                sexOrientationText.setText(getString(R.string.label_sex_orientation) + ": " + getString(R.string.sex_orientation_3));
                sexOrientationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_person_outline_36dp));
                break;
            case 4:
                sexOrientationText.setText(getString(R.string.label_sex_orientation) + ": " + getString(R.string.sex_orientation_4));
                sexOrientationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_white_24dp));
                break;
            default:
                sexOrientationIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_face_white_24dp));
                break;
        }

        // Age, height and weight are always formatted, even when 0. Their rows are hidden further
        // down for a 0 value, so a 0 is never visible.
        ageText.setText(getString(R.string.label_age) + ": " + Integer.toString(profile.getAge()));
        heightText.setText(getString(R.string.label_height) + ": " + Integer.toString(profile.getHeight()) + " (" + getString(R.string.label_cm) + ")");
        weightText.setText(getString(R.string.label_weight) + ": " + Integer.toString(profile.getWeight()) + " (" + getString(R.string.label_kg) + ")");

        Object random = AppHelpers.RANDOM;
        Context activity = getActivity();
        new AppHelpers();

        // Each coded answer below maps a range of codes to resource strings and anything else to a
        // dash. The ranges are: relationship 1 to 7, political views and world view 1 to 9,
        // priority 1 to 8, important-in-others 1 to 6, smoking and alcohol 1 to 5, looking 1 to 3,
        // and like 1 to 2.
        switch (profile.getRelationshipStatus()) {
            case 1:
                relationshipText.setText(getString(R.string.label_relationship_status) + ": " + activity.getString(R.string.relationship_1));
                break;
            case 2:
                relationshipText.setText(getString(R.string.label_relationship_status) + ": " + activity.getString(R.string.relationship_2));
                break;
            case 3:
                relationshipText.setText(getString(R.string.label_relationship_status) + ": " + activity.getString(R.string.relationship_3));
                break;
            case 4:
                relationshipText.setText(getString(R.string.label_relationship_status) + ": " + activity.getString(R.string.relationship_4));
                break;
            case 5:
                relationshipText.setText(getString(R.string.label_relationship_status) + ": " + activity.getString(R.string.relationship_5));
                break;
            case 6:
                relationshipText.setText(getString(R.string.label_relationship_status) + ": " + activity.getString(R.string.relationship_6));
                break;
            case 7:
                relationshipText.setText(getString(R.string.label_relationship_status) + ": " + activity.getString(R.string.relationship_7));
                break;
            default:
                relationshipText.setText(getString(R.string.label_relationship_status) + ": -");
                break;
        }

        switch (profile.getPoliticalViews()) {
            case 1:
                politicalText.setText(getString(R.string.label_political_views) + ": " + activity.getString(R.string.political_1));
                break;
            case 2:
                politicalText.setText(getString(R.string.label_political_views) + ": " + activity.getString(R.string.political_2));
                break;
            case 3:
                politicalText.setText(getString(R.string.label_political_views) + ": " + activity.getString(R.string.political_3));
                break;
            case 4:
                politicalText.setText(getString(R.string.label_political_views) + ": " + activity.getString(R.string.political_4));
                break;
            case 5:
                politicalText.setText(getString(R.string.label_political_views) + ": " + activity.getString(R.string.political_5));
                break;
            case 6:
                politicalText.setText(getString(R.string.label_political_views) + ": " + activity.getString(R.string.political_6));
                break;
            case 7:
                politicalText.setText(getString(R.string.label_political_views) + ": " + activity.getString(R.string.political_7));
                break;
            case 8:
                politicalText.setText(getString(R.string.label_political_views) + ": " + activity.getString(R.string.political_8));
                break;
            case 9:
                politicalText.setText(getString(R.string.label_political_views) + ": " + activity.getString(R.string.political_9));
                break;
            default:
                politicalText.setText(getString(R.string.label_political_views) + ": -");
                break;
        }

        switch (profile.getWorldView()) {
            case 1:
                worldViewText.setText(getString(R.string.label_world_view) + ": " + activity.getString(R.string.world_view_1));
                break;
            case 2:
                worldViewText.setText(getString(R.string.label_world_view) + ": " + activity.getString(R.string.world_view_2));
                break;
            case 3:
                worldViewText.setText(getString(R.string.label_world_view) + ": " + activity.getString(R.string.world_view_3));
                break;
            case 4:
                worldViewText.setText(getString(R.string.label_world_view) + ": " + activity.getString(R.string.world_view_4));
                break;
            case 5:
                worldViewText.setText(getString(R.string.label_world_view) + ": " + activity.getString(R.string.world_view_5));
                break;
            case 6:
                worldViewText.setText(getString(R.string.label_world_view) + ": " + activity.getString(R.string.world_view_6));
                break;
            case 7:
                worldViewText.setText(getString(R.string.label_world_view) + ": " + activity.getString(R.string.world_view_7));
                break;
            case 8:
                worldViewText.setText(getString(R.string.label_world_view) + ": " + activity.getString(R.string.world_view_8));
                break;
            case 9:
                worldViewText.setText(getString(R.string.label_world_view) + ": " + activity.getString(R.string.world_view_9));
                break;
            default:
                worldViewText.setText(getString(R.string.label_world_view) + ": -");
                break;
        }

        switch (profile.getPersonalPriority()) {
            case 1:
                priorityText.setText(getString(R.string.label_personal_priority) + ": " + activity.getString(R.string.personal_priority_1));
                break;
            case 2:
                priorityText.setText(getString(R.string.label_personal_priority) + ": " + activity.getString(R.string.personal_priority_2));
                break;
            case 3:
                priorityText.setText(getString(R.string.label_personal_priority) + ": " + activity.getString(R.string.personal_priority_3));
                break;
            case 4:
                priorityText.setText(getString(R.string.label_personal_priority) + ": " + activity.getString(R.string.personal_priority_4));
                break;
            case 5:
                priorityText.setText(getString(R.string.label_personal_priority) + ": " + activity.getString(R.string.personal_priority_5));
                break;
            case 6:
                priorityText.setText(getString(R.string.label_personal_priority) + ": " + activity.getString(R.string.personal_priority_6));
                break;
            case 7:
                priorityText.setText(getString(R.string.label_personal_priority) + ": " + activity.getString(R.string.personal_priority_7));
                break;
            case 8:
                priorityText.setText(getString(R.string.label_personal_priority) + ": " + activity.getString(R.string.personal_priority_8));
                break;
            default:
                priorityText.setText(getString(R.string.label_personal_priority) + ": -");
                break;
        }

        switch (profile.getImportantInOthers()) {
            case 1:
                importantText.setText(getString(R.string.label_important_in_others) + ": " + activity.getString(R.string.important_1));
                break;
            case 2:
                importantText.setText(getString(R.string.label_important_in_others) + ": " + activity.getString(R.string.important_2));
                break;
            case 3:
                importantText.setText(getString(R.string.label_important_in_others) + ": " + activity.getString(R.string.important_3));
                break;
            case 4:
                importantText.setText(getString(R.string.label_important_in_others) + ": " + activity.getString(R.string.important_4));
                break;
            case 5:
                importantText.setText(getString(R.string.label_important_in_others) + ": " + activity.getString(R.string.important_5));
                break;
            case 6:
                importantText.setText(getString(R.string.label_important_in_others) + ": " + activity.getString(R.string.important_6));
                break;
            default:
                importantText.setText(getString(R.string.label_important_in_others) + ": -");
                break;
        }

        // Smoking and alcohol use parallel codes but separate strings. Codes 1 to 4 read positive,
        // negative, normal and question, with the alcohol set using the suffix 2. Code 5 reads
        // smoke_actively for smoking and moderately for alcohol.
        switch (profile.getViewsOnSmoking()) {
            case 1:
                smokingText.setText(getString(R.string.label_smoking) + ": " + activity.getString(R.string.positive));
                break;
            case 2:
                smokingText.setText(getString(R.string.label_smoking) + ": " + activity.getString(R.string.negative));
                break;
            case 3:
                smokingText.setText(getString(R.string.label_smoking) + ": " + activity.getString(R.string.normal));
                break;
            case 4:
                smokingText.setText(getString(R.string.label_smoking) + ": " + activity.getString(R.string.question));
                break;
            case 5:
                smokingText.setText(getString(R.string.label_smoking) + ": " + activity.getString(R.string.smoke_actively));
                break;
            default:
                smokingText.setText(getString(R.string.label_smoking) + ": -");
                break;
        }

        switch (profile.getViewsOnAlcohol()) {
            case 1:
                alcoholText.setText(getString(R.string.label_alcohol) + ": " + activity.getString(R.string.positive2));
                break;
            case 2:
                alcoholText.setText(getString(R.string.label_alcohol) + ": " + activity.getString(R.string.negative2));
                break;
            case 3:
                alcoholText.setText(getString(R.string.label_alcohol) + ": " + activity.getString(R.string.normal2));
                break;
            case 4:
                alcoholText.setText(getString(R.string.label_alcohol) + ": " + activity.getString(R.string.question2));
                break;
            case 5:
                alcoholText.setText(getString(R.string.label_alcohol) + ": " + activity.getString(R.string.moderately));
                break;
            default:
                alcoholText.setText(getString(R.string.label_alcohol) + ": -");
                break;
        }

        switch (profile.getYouLooking()) {
            case 1:
                lookingText.setText(getString(R.string.label_you_looking) + ": " + activity.getString(R.string.relationship_a));
                break;
            case 2:
                lookingText.setText(getString(R.string.label_you_looking) + ": " + activity.getString(R.string.relationship_b));
                break;
            case 3:
                lookingText.setText(getString(R.string.label_you_looking) + ": " + activity.getString(R.string.relationship_c));
                break;
            default:
                lookingText.setText(getString(R.string.label_you_looking) + ": -");
                break;
        }

        switch (profile.getYouLike()) {
            case 1:
                likeText.setText(getString(R.string.label_you_like) + ": " + activity.getString(R.string.male));
                break;
            case 2:
                likeText.setText(getString(R.string.label_you_like) + ": " + activity.getString(R.string.female));
                break;
            default:
                likeText.setText(getString(R.string.label_you_like) + ": -");
                break;
        }
        // The create date and last-active text are used exactly as Profile returns them.
        createDateText.setText(getString(R.string.label_create_date) + ": " + profile.getCreateDate());
        lastActiveText.setText(getString(R.string.label_last_active) + ": " + profile.getLastActiveTimeAgo());

        // The birthday is shown only when its flag is exactly 1. Every other value hides both the
        // text and its row.
        if (profile.getAllowShowMyBirthday() == 1) {
            birthdateText.setVisibility(View.VISIBLE);
            birthdayLayout.setVisibility(View.VISIBLE);
            birthdateText.setText(getString(R.string.label_birthdate) + ": " + profile.getBirthDate());
        } else {
            birthdateText.setVisibility(View.GONE);
            birthdayLayout.setVisibility(View.GONE);
        }

        // Zero means unanswered for these four rows, and each call sets them either way.
        if (profile.getSexOrientation() == 0) {
            sexOrientationLayout.setVisibility(View.GONE);
        } else {
            sexOrientationLayout.setVisibility(View.VISIBLE);
        }

        if (profile.getAge() == 0) {
            ageLayout.setVisibility(View.GONE);
        } else {
            ageLayout.setVisibility(View.VISIBLE);
        }

        if (profile.getHeight() == 0) {
            heightLayout.setVisibility(View.GONE);
        } else {
            heightLayout.setVisibility(View.VISIBLE);
        }

        if (profile.getWeight() == 0) {
            weightLayout.setVisibility(View.GONE);
        } else {
            weightLayout.setVisibility(View.VISIBLE);
        }

        // The remaining rows are hidden for a 0 answer and shown for any other.
        if (profile.getRelationshipStatus() == 0) {
            relationshipLayout.setVisibility(View.GONE);
        } else {
            relationshipLayout.setVisibility(View.VISIBLE);
        }

        if (profile.getPoliticalViews() == 0) {
            politicalLayout.setVisibility(View.GONE);
        } else {
            politicalLayout.setVisibility(View.VISIBLE);
        }

        if (profile.getWorldView() == 0) {
            worldViewLayout.setVisibility(View.GONE);
        } else {
            worldViewLayout.setVisibility(View.VISIBLE);
        }

        if (profile.getPersonalPriority() == 0) {
            priorityLayout.setVisibility(View.GONE);
        } else {
            priorityLayout.setVisibility(View.VISIBLE);
        }

        if (profile.getImportantInOthers() == 0) {
            importantInOthersLayout.setVisibility(View.GONE);
        } else {
            importantInOthersLayout.setVisibility(View.VISIBLE);
        }

        if (profile.getViewsOnSmoking() == 0) {
            smokingLayout.setVisibility(View.GONE);
        } else {
            smokingLayout.setVisibility(View.VISIBLE);
        }

        if (profile.getViewsOnAlcohol() == 0) {
            alcoholLayout.setVisibility(View.GONE);
        } else {
            alcoholLayout.setVisibility(View.VISIBLE);
        }

        if (profile.getYouLooking() == 0) {
            lookingLayout.setVisibility(View.GONE);
        } else {
            lookingLayout.setVisibility(View.VISIBLE);
        }

        if (profile.getYouLike() == 0) {
            likeLayout.setVisibility(View.GONE);
        } else {
            likeLayout.setVisibility(View.VISIBLE);
        }

        // The avatar and cover load only for non-empty URLs; otherwise the view keeps its current
        // image. The loader listener uses no_avatar or no_cover as both the default and the error
        // image.
        String avatarUrl = profile.getLowPhotoUrl();
        if (avatarUrl != null && avatarUrl.length() > 0) {
            App.getInstance().getImageLoader().get(avatarUrl, ImageLoader.getImageListener(avatarImage, R.drawable.no_avatar, R.drawable.no_avatar));
        }

        String coverUrl = profile.getNormalCoverUrl();

        if (coverUrl != null && coverUrl.length() > 0) {
            App.getInstance().getImageLoader().get(coverUrl, ImageLoader.getImageListener(coverImage, R.drawable.no_cover, R.drawable.no_cover));
            // Alpha 200 out of 255 dims the cover to about 78 percent opacity.
            coverImage.setImageAlpha(200);
        }

        // Entering the content state here, before the badges and the gated sections, sets
        // profileLoaded so the menu refresh at the end sees the loaded state.
        showProfileContent();

        if (profile.isOnline()) {
            onlineBadge.setVisibility(View.VISIBLE);
        } else {
            onlineBadge.setVisibility(View.GONE);
        }

        if (profile.isVerify()) {
            verifyBadge.setVisibility(View.VISIBLE);
        } else {
            verifyBadge.setVisibility(View.GONE);
        }

        if (profile.isProMode()) {
            proBadge.setVisibility(View.VISIBLE);
        } else {
            proBadge.setVisibility(View.GONE);
        }

        // The info block starts hidden. It is shown for the owner, when the flag is 0, or when the
        // flag is 1 and the viewer is a friend.
        infoLayout.setVisibility(View.GONE);

        if (App.getInstance().getId() == profile.getId() || profile.getAllowShowMyInfo() == 0) {
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            if (profile.getAllowShowMyInfo() == 1 && profile.isFriend()) {
                infoLayout.setVisibility(View.VISIBLE);
            }
        }

        // The gallery follows the same privacy rule and also needs a positive photo count and a
        // nonzero photosAdapter.a(). Every other path hides it.
        if (App.getInstance().getId() == profile.getId() || profile.getAllowShowMyGallery() == 0) {
            if (profile.getPhotosCount() > 0) {
                if (photosAdapter.getItemCount() != 0) {
                    galleryRecycler.setVisibility(View.VISIBLE);
                } else {
                    galleryRecycler.setVisibility(View.GONE);
                }
            } else {
                galleryRecycler.setVisibility(View.GONE);
            }
        } else {
            if (profile.getAllowShowMyGallery() == 1 && profile.isFriend()) {
                if (profile.getPhotosCount() > 0) {
                    if (photosAdapter.getItemCount() != 0) {
                        galleryRecycler.setVisibility(View.VISIBLE);
                    } else {
                        galleryRecycler.setVisibility(View.GONE);
                    }
                } else {
                    galleryRecycler.setVisibility(View.GONE);
                }
            } else {
                galleryRecycler.setVisibility(View.GONE);
            }
        }
        contentLayout.setVisibility(View.VISIBLE);

        // The menu is rebuilt only while the fragment is visible, so onPrepareOptionsMenu reruns
        // with the new profileLoaded and profile state. Any exception from that rebuild is printed
        // and ignored.
        if (isVisible())
            try {
                getActivity().invalidateOptionsMenu();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        return;
    }

    /**
     * Posts a multipart form with the account id, the access token and, when the file exists, the
     * image as uploaded_file typed image/jpeg. The call runs asynchronously through
     * UploadCallback. It sets loading and shows the dialog first, and clears them itself only when
     * building or queueing throws.
     */
    public final void uploadImage(String url, File file, int imageType) {
        loading = true;
        showProgress();
        // A new client limited to HTTP/1.1 is built for each upload.
        OkHttpClient client = new OkHttpClient.Builder().protocols(Arrays.asList(Protocol.HTTP_1_1)).build();
        try {
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("accountId", Long.toString(App.getInstance().getId()))
                    .addFormDataPart("accessToken", App.getInstance().getAccessToken());

            // A missing file is not treated as an error: the form is sent without the image part.
            if (file.exists()) {
                builder.addFormDataPart("uploaded_file", file.getName(),
                        RequestBody.create(file, MediaType.parse("image/jpeg")));
            }

            MultipartBody requestBody = builder.build();
            Request req = new Request.Builder()
                    .url(App.apiUrl(url))
                    .addHeader("Accept", "application/json")
                    .post(requestBody)
                    .build();

            Call call = client.newCall(req);
            // The callback gets this fragment, the request and imageType. The calls in this class
            // pass 0 for a photo and 1 for a cover.
            // Either way the result reaches the fragment on the UI thread while it is added: a reply
            // reloads the profile to show the new image, a failure shows the offline toast.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e("upload", "request=" + req + " | type=" + imageType + " | ex=" + e);
                    if (isAdded()) {
                        requireActivity().runOnUiThread(() -> {
                            loading = false;
                            hideProgress();
                            Toast.makeText(getActivity(), getString(R.string.status_offline), Toast.LENGTH_SHORT).show();
                        });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = AppHelpers.bodyText(response);
                    Log.v("upload", body);
                    if (isAdded()) {
                        requireActivity().runOnUiThread(() -> {
                            loading = false;
                            hideProgress();
                            loadProfile();
                        });
                    }
                }
            });
        } catch (Exception e) {
            Log.e("upload", "exception", e);
            loading = false;
            hideProgress();
        }
    }

    /**
     * Both a swipe and the refresh menu item arrive here. Offline, the spinner stops at once so it
     * does not keep spinning; online, only the profile itself is requested again.
     */
    @Override
    public final void onRefresh() {
        if (App.getInstance().isConnected()) {
            this.loadProfile();
        } else {
            refreshLayout.setRefreshing(false);
        }
        return;
    }

    /**
     * Queues one GalleryPageRequest, passing count and reload to both the request and its success
     * callback. loading and the progress dialog are set before queueing.
     */
    public final void loadPage(int count, boolean reload) {
        loading = true;
        showProgress();
        PostBlockRequest request = new PostBlockRequest(this, new PostResponseListener(this, reload, 0), new DispatchingCallback(this, 0), count, reload);
        App.getInstance().addToRequestQueue(request);
    }

    public final void checkFollowStatus() {
        if (App.getInstance().getId() != profile.getId()) {
            profile.isFollow();
        }
    }

    /**
     * Opens ListDialogFragment with argument 0 on the activity's framework FragmentManager under a
     * fixed tag. Callers set pickSource just before this call.
     */
    public final void showPhotoChooser() {
        FragmentManager fm = getActivity().getFragmentManager();
        ListDialogFragment dialogFragment = new ListDialogFragment(0);
        dialogFragment.show(fm, "alert_dialog_cover_choose");
        return;
    }

    /**
     * Sends the editable profile fields to the settings screen under request code 3.
     * onActivityResult reads the same keys back and defaults missing ints to 0, so a key added on
     * one side must be added on the other.
     */
    public final void openAccountSettings() {
        Intent intent = new Intent(getActivity(), AccountSettingsActivity.class);
        intent.putExtra("profileId", App.getInstance().getId());
        intent.putExtra("sex", profile.getSex());
        intent.putExtra("year", profile.getYear());
        intent.putExtra("month", profile.getMonth());
        intent.putExtra("day", profile.getDay());
        intent.putExtra("sexOrientation", profile.getSexOrientation());
        intent.putExtra("age", profile.getAge());
        intent.putExtra("height", profile.getHeight());
        intent.putExtra("weight", profile.getWeight());
        intent.putExtra("relationshipStatus", profile.getRelationshipStatus());
        intent.putExtra("politicalViews", profile.getPoliticalViews());
        intent.putExtra("worldView", profile.getWorldView());
        intent.putExtra("personalPriority", profile.getPersonalPriority());
        intent.putExtra("importantInOthers", profile.getImportantInOthers());
        intent.putExtra("viewsOnSmoking", profile.getViewsOnSmoking());
        intent.putExtra("viewsOnAlcohol", profile.getViewsOnAlcohol());
        intent.putExtra("youLooking", profile.getYouLooking());
        intent.putExtra("youLike", profile.getYouLike());
        intent.putExtra("allowShowMyBirthday", profile.getAllowShowMyBirthday());
        intent.putExtra("fullname", profile.getFullname());
        intent.putExtra("location", profile.getLocation());
        intent.putExtra("facebookPage", profile.getFacebookPage());
        intent.putExtra("instagramPage", profile.getInstagramPage());
        intent.putExtra("bio", profile.getBio());
        startActivityForResult(intent, 3);
        return;
    }

    /**
     * Queues the profile request with ProfileListener and ProfileErrorListener bound to this
     * fragment. It replaces the default Volley retry policy with RequestRetryPolicy(13).
     */
    public final void loadProfile() {
        com.android.volley.Request request = new ProfileRequest(this, new ProfileLoadListener(this), new ProfileErrorListener3(this));
        request.setRetryPolicy(new AdManager(13));
        App.getInstance().addToRequestQueue(request);
    }

    /**
     * Dispatches on requestCode, and each handled branch returns after an OK result. A code that
     * matches nothing, or a result that is not OK, runs through the remaining checks to the end
     * with no effect. Codes 1 and 5 upload to the photo endpoint with type 0; codes 2 and 6 upload
     * to the cover endpoint with type 1.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 with data raises the local photo count by one and fetches the gallery again from
        // itemId 0.
        if (requestCode == 11) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && data != null) {
                profile.setPhotosCount(profile.getPhotosCount() + 1);
                itemId = 0;
                loadGallery();
                return;
            }
        }
        String fileName = PHOTO_FILE_NAME;
        // Codes 1 and 2 copy the picked content into the fixed file, shrink it in place with
        // saveScaledCopy and upload it. A null path from copyUriToStorage, which includes the
        // l_2.u rejection, skips the upload.
        if (requestCode == 1) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri imageUri = data.getData();
                String srcPath = copyUriToStorage(getActivity(), imageUri);
                if (srcPath != null) {
                    saveScaledCopy(srcPath);
                    uploadImage("https://app.example/api/v2/method/profile.uploadPhoto.inc.php",
                            new File(new StringBuilder().append(Environment.getExternalStorageDirectory())
                                    .append(File.separator).append("Pictures/Beechat").toString(), fileName), 0);
                }
                return;
            }
        }

        if (requestCode == 2) {
            getActivity();
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri imageUri = data.getData();
                String srcPath = copyUriToStorage(getActivity(), imageUri);
                if (srcPath != null) {
                    saveScaledCopy(srcPath);
                    uploadImage("https://app.example/api/v2/method/profile.uploadCover.inc.php",
                            new File(new StringBuilder().append(Environment.getExternalStorageDirectory())
                                    .append(File.separator).append("Pictures/Beechat").toString(), fileName), 1);
                }
                return;
            }
        }

        // Code 3 copies back every field that openAccountSettings sent, then updateViews redraws
        // the whole screen.
        if (requestCode == 3) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                profile.setFullname(data.getStringExtra("fullname"));
                profile.setLocation(data.getStringExtra("location"));
                profile.setFacebookPage(data.getStringExtra("facebookPage"));
                profile.setInstagramPage(data.getStringExtra("instagramPage"));
                profile.setBio(data.getStringExtra("bio"));
                profile.setSex(data.getIntExtra("sex", 0));
                profile.setSexOrientation(data.getIntExtra("sexOrientation", 0));
                profile.setAge(data.getIntExtra("age", 0));
                profile.setHeight(data.getIntExtra("height", 0));
                profile.setWeight(data.getIntExtra("weight", 0));
                profile.setYear(data.getIntExtra("year", 0));
                profile.setMonth(data.getIntExtra("month", 0));
                profile.setDay(data.getIntExtra("day", 0));
                profile.setRelationshipStatus(data.getIntExtra("relationshipStatus", 0));
                profile.setPoliticalViews(data.getIntExtra("politicalViews", 0));
                profile.setWorldView(data.getIntExtra("worldView", 0));
                profile.setPersonalPriority(data.getIntExtra("personalPriority", 0));
                profile.setImportantInOthers(data.getIntExtra("importantInOthers", 0));
                profile.setViewsOnSmoking(data.getIntExtra("viewsOnSmoking", 0));
                profile.setViewsOnAlcohol(data.getIntExtra("viewsOnAlcohol", 0));
                profile.setYouLooking(data.getIntExtra("youLooking", 0));
                profile.setYouLike(data.getIntExtra("youLike", 0));
                profile.setAllowShowMyBirthday(data.getIntExtra("allowShowMyBirthday", 0));
                updateViews();
                return;
            }
        }
        // Code 8 changes only the feeling, so only its icon is redrawn.
        if (requestCode == 8) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                profile.setFeeling(data.getIntExtra("feeling", 0));
                Log.e("Return", Integer.toString(profile.getFeeling()));
                updateFeeling();
                return;
            }
        }
        // Code 4 fetches the whole profile again.
        if (requestCode == 4) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                loadProfile();
                return;
            }
        }
        // Codes 5 and 6 read the image already at the fixed path and shrink it in place. They stop
        // without uploading when deleteIfInappropriate has removed the file. Any exception is
        // logged and the result is dropped.
        if (requestCode == 5) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                try {
                    saveScaledCopy(Environment.getExternalStorageDirectory() + File.separator + "Pictures/Beechat" + File.separator + fileName);
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures/Beechat", fileName);
                    if (deleteIfInappropriate(file)) return;

                    uploadImage("https://app.example/api/v2/method/profile.uploadPhoto.inc.php", file, 0);
                    return;
                } catch (Exception ex) {
                    Log.v("OnCameraCallBack", ex.getMessage());
                    return;
                }
            }
        }
        if (requestCode == 6) {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                try {
                    saveScaledCopy(Environment.getExternalStorageDirectory() + File.separator + "Pictures/Beechat" + File.separator + fileName);
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures/Beechat", fileName);
                    if (deleteIfInappropriate(file)) return;

                    uploadImage("https://app.example/api/v2/method/profile.uploadCover.inc.php", file, 1);
                } catch (Exception ex) {
                    Log.v("OnCameraCallBack", ex.getMessage());
                }
            }
        }
        return;
    }

    /**
     * Runs once per retained instance. setRetainInstance keeps this object, and with it profile
     * and the lists, across activity recreation, which onCreateView's restore branch relies on.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        setHasOptionsMenu(true);
        // The dialog cannot be cancelled, so it stays up until hideProgress runs.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.progress_loading));
        progressDialog.setCancelable(false);
        Intent intent = getActivity().getIntent();

        profileId = intent.getLongExtra("profileId", 0);
        profileMention = intent.getStringExtra("profileMention");
        // The addPhoto extra is honoured only on first creation and is then removed from the
        // intent, so recreating the activity does not open the picker again.
        addPhotoRequested = intent.getBooleanExtra("addPhoto", false) && savedInstanceState == null;
        intent.removeExtra("addPhoto");
        // With neither an id nor a mention, the screen shows the signed-in user's own profile.
        // Example: an intent with no extras gives profileId equal to App's id and isSelf true.
        if (profileId == 0 && (profileMention == null || profileMention.length() == 0)) {
            profileId = App.getInstance().getId();
            isSelf = true;
        }
        profile = new Profile();
        profile.setId(profileId);

        photosList = new ArrayList<>();
        photosAdapter = new ImageGridAdapter(getActivity(), photosList);

        likesList = new ArrayList<>();
        // The third MultiTypeAdapter2 argument differs per list (5 for likes, 2 for friends, 3 for
        // gifts). onCreateView creates the adapters again with the same values, so the two places
        // must agree.
        likesAdapter = new MultiTypeAdapter2(getActivity(), likesList, 5);

        friendsList = new ArrayList<>();
        friendsAdapter = new MultiTypeAdapter2(getActivity(), friendsList, 2);

        giftsList = new ArrayList<>();
        giftsAdapter = new MultiTypeAdapter2(getActivity(), giftsList, 3);

        // StartupHelper is initialised with the host activity and started each time a new instance
        // is created.
        StartupHelper.initialize(getActivity());
        StartupHelper.start();
        return;
    }

    /**
     * The menu is cleared before inflating so items from the host or an earlier pass are not
     * duplicated. onPrepareOptionsMenu decides which items remain.
     */
    @Override
    public final void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.profile, menu);
        return;
    }

    /**
     * Rebuilds the view tree each time the view is created. It restores counters from the saved
     * bundle when cached data exists, wires every view and listener, and then picks the first
     * screen state from what the retained profile already holds.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.progress_loading));
        progressDialog.setCancelable(false);

        // A retained instance keeps its profile, so this branch only covers a null one.
        if (profile == null) {
            profile = new Profile();
            profile.setId(profileId);
        }
        boolean hasProfile = (profile != null && profile.getFullname() != null && profile.getFullname().length() > 0);
        // Restoring needs a saved bundle, a profile with a name and all four lists. New adapters
        // wrap the retained lists because the old ones served the destroyed view; otherwise the
        // lists and counters start empty.
        if (savedInstanceState != null && hasProfile && photosList != null && likesList != null && friendsList != null && giftsList != null) {
            photosAdapter = new ImageGridAdapter(getActivity(), photosList);
            likesAdapter = new MultiTypeAdapter2(getActivity(), likesList, 5);
            friendsAdapter = new MultiTypeAdapter2(getActivity(), friendsList, 2);
            giftsAdapter = new MultiTypeAdapter2(getActivity(), giftsList, 3);

            this.itemId = savedInstanceState.getInt("itemId");
            this.restored = savedInstanceState.getBoolean("restore");
            this.loading = savedInstanceState.getBoolean("loading");
            this.preloadDone = savedInstanceState.getBoolean("preload");
        } else {
            photosList = new ArrayList<>();
            photosAdapter = new ImageGridAdapter(getActivity(), photosList);

            likesList = new ArrayList<>();
            likesAdapter = new MultiTypeAdapter2(getActivity(), likesList, 5);

            friendsList = new ArrayList<>();
            friendsAdapter = new MultiTypeAdapter2(getActivity(), friendsList, 2);

            giftsList = new ArrayList<>();
            giftsAdapter = new MultiTypeAdapter2(getActivity(), giftsList, 3);

            this.itemId = 0;
            this.restored = false;
            this.loading = false;
            this.preloadDone = false;
        }

        // A load that was still running before the view was rebuilt gets its dialog back.
        if (loading) {
            showProgress();
        }

        refreshLayout = view.findViewById(R.id.profile_swipe_layout);
        refreshLayout.setOnRefreshListener(this);

        loadingLayout = view.findViewById(R.id.profile_loading_layout);
        errorLayout = view.findViewById(R.id.error_layout);
        blockedLayout = view.findViewById(R.id.blocked_layout);
        infoLayout = view.findViewById(R.id.profile_account_info_layout);

        contentLayout = view.findViewById(R.id.profile_info_list);

        sexOrientationLayout = view.findViewById(R.id.item_sex_orientation_layout);
        ageLayout = view.findViewById(R.id.item_age_layout);
        heightLayout = view.findViewById(R.id.item_height_layout);
        weightLayout = view.findViewById(R.id.item_weight_layout);

        sexOrientationText = view.findViewById(R.id.item_sex_orientation);
        ageText = view.findViewById(R.id.item_age);
        heightText = view.findViewById(R.id.item_height);
        weightText = view.findViewById(R.id.item_weight);

        sexOrientationIcon = view.findViewById(R.id.item_sex_orientation_icon);

        bioLayout = view.findViewById(R.id.item_bio_layout);
        LinearLayout createDateLayout = view.findViewById(R.id.item_create_date_layout);
        LinearLayout lastActiveLayout = view.findViewById(R.id.item_last_active_layout);
        birthdayLayout = view.findViewById(R.id.item_birthday_layout);
        LinearLayout sexLayout = view.findViewById(R.id.item_sex_layout);

        relationshipLayout = view.findViewById(R.id.item_relationship_layout);
        politicalLayout = view.findViewById(R.id.item_political_layout);
        worldViewLayout = view.findViewById(R.id.item_worldview_layout);
        priorityLayout = view.findViewById(R.id.item_priority_layout);
        importantInOthersLayout = view.findViewById(R.id.item_important_layout);
        smokingLayout = view.findViewById(R.id.item_smoking_layout);
        alcoholLayout = view.findViewById(R.id.item_alcohol_layout);
        lookingLayout = view.findViewById(R.id.item_looking_layout);
        likeLayout = view.findViewById(R.id.item_like_layout);
        facebookLayout = view.findViewById(R.id.item_facebook_layout);
        instagramLayout = view.findViewById(R.id.item_instagram_layout);

        bioText = view.findViewById(R.id.item_bio);
        createDateText = view.findViewById(R.id.item_create_date);
        lastActiveText = view.findViewById(R.id.item_last_active);
        birthdateText = view.findViewById(R.id.item_birthdate);
        sexText = view.findViewById(R.id.item_sex);

        relationshipText = view.findViewById(R.id.item_relationship);
        politicalText = view.findViewById(R.id.item_political);
        worldViewText = view.findViewById(R.id.item_world);
        priorityText = view.findViewById(R.id.item_priority);
        importantText = view.findViewById(R.id.item_important);

        smokingText = view.findViewById(R.id.item_smoking);
        alcoholText = view.findViewById(R.id.item_alcohol);
        lookingText = view.findViewById(R.id.item_looking);
        likeText = view.findViewById(R.id.item_like);

        facebookText = view.findViewById(R.id.item_facebook);
        instagramText = view.findViewById(R.id.item_instagram);

        ((ProfileActivity) getActivity()).fab.hide();

        friendsTitleText = view.findViewById(R.id.profile_friends_title);
        friendsButton = view.findViewById(R.id.view_all_friends);
        friendsCard = view.findViewById(R.id.profile_friends_card);
        friendsRecycler = view.findViewById(R.id.profile_friends_list);
        friendsCard.setVisibility(View.GONE);
        // Orientation 0 is horizontal for LinearLayoutManager, so the friends, gifts and likes
        // rows scroll sideways. Each card stays hidden until its update method decides otherwise.
        friendsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        friendsRecycler.setAdapter(friendsAdapter);
        friendsAdapter.host = new ProfileFragmentHolder(this);
        friendsButton.setOnClickListener(new ProfileActionListener(this, 7));

        giftsTitleText = view.findViewById(R.id.profile_gifts_title);
        giftsButton = view.findViewById(R.id.view_all_gifts);
        giftsCard = view.findViewById(R.id.profile_gifts_card);
        giftsRecycler = view.findViewById(R.id.profile_gifts_list);
        giftsCard.setVisibility(View.GONE);
        giftsRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        giftsRecycler.setAdapter(giftsAdapter);
        giftsAdapter.host = new ProfileFragmentHolder(this);
        giftsButton.setOnClickListener(new ProfileActionListener(this, 8));

        likesTitleText = view.findViewById(R.id.profile_likes_title);
        likesButton = view.findViewById(R.id.view_all_likes);
        likesCard = view.findViewById(R.id.profile_likes_card);
        likesRecycler = view.findViewById(R.id.profile_likes_list);
        likesCard.setVisibility(View.GONE);
        likesRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), 0, false));
        likesRecycler.setAdapter(likesAdapter);
        likesAdapter.host = new ConnectHandler(this, 8);
        likesButton.setOnClickListener(new ProfileActionListener(this, 9));

        scrollView = view.findViewById(R.id.profile_info_layout);
        galleryRecycler = view.findViewById(R.id.profile_gallery_list);
        FragmentActivity gridActivity = getActivity();
        SecureRandom random = AppHelpers.RANDOM;
        // Number of gallery columns that fit the screen width
        Display defaultDisplay = gridActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        defaultDisplay.getMetrics(metrics);
        // The column count is the screen width divided by the item_size dimension, rounded.
        // Example: 1080 px with an item size of 360 px gives 3 columns, and 1080 / 400 = 2.7 also
        // rounds to 3.
        int numColumns = Math.round(metrics.widthPixels / gridActivity.getResources().getDimension(R.dimen.item_size));
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), numColumns);
        layoutManager.setAutoMeasureEnabled(true);
        galleryRecycler.setLayoutManager(layoutManager);
        galleryRecycler.setPadding(2, 2, 2, 2);
        galleryRecycler.setAdapter(photosAdapter);
        // Nested scrolling is off because the grid sits inside the NestedScrollView, which does
        // the scrolling.
        galleryRecycler.setNestedScrollingEnabled(false);

        // Scrolling to the bottom after a full page loads the next gallery page, keeping itemId.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() && fullPage && !refreshing) {
                refreshing = true;
                loadGallery();
            }
        });

        FragmentActivity touchActivity = getActivity();
        ProfileFragmentHolder photosClickHolder = new ProfileFragmentHolder(this);
        // The click listener and the gesture listener refer to each other. The gesture listener is
        // built from itemClickListener and the recycler, then wrapped in the GestureDetector
        // stored on itemClickListener, which is registered on the recycler with j.
        RecyclerItemClickListener itemClickListener = new RecyclerItemClickListener(0);
        itemClickListener.target = photosClickHolder;
        GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        };
        itemClickListener.gestureDetector = new GestureDetector(touchActivity, gestureListener);
        galleryRecycler.addOnItemTouchListener(itemClickListener);

        actionButton = view.findViewById(R.id.action_button);
        messageButton = view.findViewById(R.id.action_button_message);
        fullnameText = view.findViewById(R.id.profile_fullname);
        usernameText = view.findViewById(R.id.profile_username);
        onlineBadge = view.findViewById(R.id.profile_online_badge);
        photosCountText = view.findViewById(R.id.profile_photos_count);
        friendsCountText = view.findViewById(R.id.profile_friends_count);
        likesCountText = view.findViewById(R.id.profile_likes_count);
        giftsCountText = view.findViewById(R.id.profile_gifts_count);

        MaterialRippleLayout photosRipple = view.findViewById(R.id.profile_photos_layout);
        friendsRipple = view.findViewById(R.id.profile_friends_layout);
        likesRipple = view.findViewById(R.id.profile_likes_layout);
        giftsRipple = view.findViewById(R.id.profile_gifts_layout);

        locationLayout = view.findViewById(R.id.item_location_layout);
        locationText = view.findViewById(R.id.profile_location);
        moreText = view.findViewById(R.id.item_more);
        moreText.setOnClickListener(new ProfileActionClickListener(this, 0));
        facebookLayout.setOnClickListener(new ProfileActionListener(this, 10));
        instagramLayout.setOnClickListener(new ProfileActionListener(this, 0));
        friendsRipple.setOnClickListener(new ProfileActionListener(this, 1));
        likesRipple.setOnClickListener(new ProfileActionListener(this, 2));

        avatarImage = view.findViewById(R.id.profile_avatar);
        verifyBadge = view.findViewById(R.id.profile_verify_badge);
        proBadge = view.findViewById(R.id.profile_pro_badge);
        feelingIcon = view.findViewById(R.id.profile_feeling);
        coverImage = view.findViewById(R.id.profile_cover_thumbnail);
        actionButton.setOnClickListener(new ProfileActionListener(this, 3));
        ((ProfileActivity) getActivity()).fab.setOnClickListener(new ProfileActionListener(this, 4));
        messageButton.setOnClickListener(new ProfileActionClickListener(this, 1));

        giftsRipple.setOnClickListener(new ProfileActionListener(this, 5));
        avatarImage.setOnClickListener(new ProfileActionClickListener(this, 2));

        // With no name, no profile has loaded yet. Online, a load starts, with the failure title
        // set provisionally and the loading layout shown; offline, the error view appears. With a
        // name, state 0 shows the cached content at once and any other state shows the blocked
        // view. Offline shows the error view even when data is cached.
        if (profile == null || (profile.getFullname() == null || profile.getFullname().length() == 0)) {
            if (App.getInstance().isConnected()) {
                if (!isSelf)
                    getActivity().setTitle(getText(R.string.title_profile_loadfailed));
                refreshLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                blockedLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                profileLoaded = false;
                loadProfile();
                Log.e("Profile", "OnReload");
            } else {
                showErrorView();
            }
        } else {
            if (App.getInstance().isConnected()) {
                // onLoadFinished runs before updateViews, so the adapter d() calls and fullPage
                // are settled before the sections read the adapters.
                if (profile.getState() == 0) {
                    showProfileContent();
                    onLoadFinished();
                    updateViews();
                } else {
                    showBlockedView();
                }
            } else {
                showErrorView();
            }
        }

        return view;
    }

    /**
     * The dialog is dismissed together with the view. onCreateView shows it again if loading is
     * still set.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        hideProgress();
    }

    /**
     * Handles menu actions for the current profile. Every handled item returns true, and any other
     * item goes to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The copied text is the profile's web address containing its numeric id, with the
            // username as the clip label.
            case R.id.action_copy_profile_link:
                Context clipboardContext = getActivity();
                getActivity();
                ClipboardManager clipboard = (ClipboardManager) clipboardContext.getSystemService("clipboard");
                ClipData clip = ClipData.newPlainText(profile.getUsername(), "https://app.example/profile.php?id=" + Long.toString(profile.getId()));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), getText(R.string.message_link_copied), Toast.LENGTH_SHORT).show();
                return true;
            case R.id.action_open_in_browser:
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse("https://app.example/profile.php?id=" + Long.toString(profile.getId())));
                startActivity(viewIntent);
                return true;
            // Sending a gift is refused with a toast while the profile is in the blacklist.
            case R.id.action_send_gift:
                long giftProfileId = profile.getId();
                if (!profile.isInBlackList()) {
                    Intent giftIntent = new Intent(getActivity(), SelectGiftActivity.class);
                    giftIntent.putExtra("profileId", giftProfileId);
                    startActivity(giftIntent);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.add_to_blacklist), Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.action_receive_gift:
                ProfileActions.start(getActivity(), profile.getId());
                return true;
            // The menu refresh starts the spinner itself, then follows the same path as a swipe.
            case R.id.action_refresh:
                refreshLayout.setRefreshing(true);
                onRefresh();
                return true;
            case R.id.action_report:
                FragmentManager fmr = getActivity().getFragmentManager();
                ReportDialog reportDialog = new ReportDialog();
                Bundle reportExtras = new Bundle();
                reportExtras.putInt("position", 0);
                reportDialog.setArguments(reportExtras);
                reportDialog.show(fmr, "alert_dialog_profile_report");
                return true;
            // Blocking first asks for confirmation through BlockUserDialog, which receives the
            // username. Unblocking has no dialog: it sends BlacklistRemoveRequest at once and
            // shows progress until its listeners run.
            case R.id.action_blacklist:
                if (!profile.isBlocked()) {
                    FragmentManager fm = getActivity().getFragmentManager();
                    BlockUserDialog blockDialog = new BlockUserDialog();
                    Bundle extras = new Bundle();
                    extras.putString("blockUsername", profile.getUsername());
                    blockDialog.setArguments(extras);
                    blockDialog.show(fm, "alert_dialog_profile_block");
                } else {
                    loading = true;
                    showProgress();
                    BlacklistRemoveRequest request = new BlacklistRemoveRequest(this, new UnblockListener(this), new ProfileErrorListener5(this));
                    App.getInstance().addToRequestQueue(request);
                }
                return true;
            case R.id.action_report_spam:
                // The abuse dialog names the person by full name, falling back to the username
                // when the full name is empty.
                String userName = profile.getFullname() != null && profile.getFullname().length() > 0 ? profile.getFullname() : profile.getUsername();
                AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                builder.setTitle(R.string.dialog_spotlight_title);
                builder.setMessage(getString(R.string.dialog_message_send_abuse, userName));
                builder.setPositiveButton(R.string.btn_yes, new PhotoOptionsClickListener(this, 0)).setNegativeButton(R.string.btn_no, null).show();
                return true;
            case R.id.action_spotlight:
                // These five values go to SpotlightChooseListener together with the
                // spotlight_durations array that fills the list.
                int[] durations = {3, 7, 30, -1, 0};
                AlertDialog.Builder b2 = new AlertDialog.Builder(requireActivity());
                b2.setTitle(R.string.menu_spotlight);
                DialogInterface.OnClickListener listChooser = (dialog, which) -> new AlertDialog.Builder(requireActivity())
                        .setTitle(R.string.menu_spotlight)
                        .setMessage(R.string.dialog_spotlight_hide)
                        .setPositiveButton(R.string.btn_yes, new ChoiceClickListener(this, durations, which, 1))
                        .setNegativeButton(R.string.btn_no, new ChoiceClickListener(this, durations, which, 0))
                        .show();
                b2.setItems(getResources().getTextArray(R.array.spotlight_durations), listChooser);
                b2.setNegativeButton(R.string.btn_no, null).show();
                return true;
            case R.id.action_add_feeling:
                Intent intent = new Intent(getActivity(), SelectFeelingActivity.class);
                intent.putExtra("profileId", profile.getId());
                startActivityForResult(intent, 8);
                return true;
            case R.id.action_add_photo:
                startPhotoPick();
                return true;
            case R.id.action_add_cover:
                // On API 33 and later no storage permission is requested. Below that,
                // WRITE_EXTERNAL_STORAGE is requested with code 1 when missing, and the chooser
                // opens either way. A later grant also makes onRequestPermissionsResult open the
                // chooser.
                if (Build.VERSION.SDK_INT >= 33) {
                    pickSource = 1;
                    showPhotoChooser();
                } else {
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    }
                    pickSource = 1;
                    showPhotoChooser();
                }
                return true;
            case R.id.action_options:
                openAccountSettings();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Prunes the inflated menu at each preparation. Once the profile is loaded, send gift, copy
     * link and open in browser are always removed. Another person's profile loses the owner-only
     * items, and block reads as unblock when already blocked; the user's own profile loses the
     * items aimed at others. Until the profile loads, every item is hidden.
     */
    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.removeItem(R.id.action_send_gift);
        if (profileLoaded) {
            if (profile.getState() != 0) {
                setMenuItemsVisible(menu, false);
            }
            if (App.getInstance().getId() != profile.getId()) {
                MenuItem banItem = menu.findItem(R.id.action_blacklist);
                if (profile.isBlocked()) {
                    banItem.setTitle(getString(R.string.action_unblock));
                } else {
                    banItem.setTitle(getString(R.string.action_block));
                }

                menu.removeItem(R.id.action_add_feeling);
                menu.removeItem(R.id.action_add_photo);
                menu.removeItem(R.id.action_add_cover);
                menu.removeItem(R.id.action_options);

                // Receive gift is removed for profiles that are in pro mode, in the blacklist or
                // blocked.
                if (profile.isProMode() || profile.isInBlackList() || profile.isBlocked()) {
                    menu.removeItem(R.id.action_receive_gift);
                }
                // Report spam and spotlight remain only when the signed-in id is 1 and the profile
                // state is not 2.
                if (App.getInstance().getId() != 1L || profile.getState() == 2) {
                    menu.removeItem(R.id.action_report_spam);
                    menu.removeItem(R.id.action_spotlight);
                }
            } else {
                menu.removeItem(R.id.action_send_gift);
                menu.removeItem(R.id.action_receive_gift);
                menu.removeItem(R.id.action_report);
                menu.removeItem(R.id.action_blacklist);
                menu.removeItem(R.id.action_report_spam);
                menu.removeItem(R.id.action_spotlight);
            }
            menu.removeItem(R.id.action_copy_profile_link);
            menu.removeItem(R.id.action_open_in_browser);
            setMenuItemsVisible(menu, true);
        } else {
            setMenuItemsVisible(menu, false);
        }
        return;
    }

    /**
     * Handles only code 1, which both the photo and cover requests use. A grant opens the chooser.
     * A denial shows the rationale bar only when the system says a rationale should be shown,
     * checking READ_MEDIA_IMAGES on API 33 and later and the storage permission below that. An
     * empty result array does nothing.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        if (requestCode != 1) {
            return;
        }
        if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
            showPhotoChooser();
        } else if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_DENIED) {
            if (Build.VERSION.SDK_INT >= 33) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_MEDIA_IMAGES)) {
                    showPermissionRationale();
                }
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale();
            }
        }
    }

    /**
     * The flag is cleared before the pick starts, so returning to the screen does not repeat it.
     * The request is ignored on someone else's profile.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (addPhotoRequested && isSelf) {
            addPhotoRequested = false;
            startPhotoPick();
        }
    }

    /**
     * Saves the four values that onCreateView's restore branch reads back, so the keys here and
     * there must match.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("itemId", this.itemId);
        outState.putBoolean("restore", this.restored);
        outState.putBoolean("loading", this.loading);
        outState.putBoolean("preload", this.preloadDone);
    }

    /**
     * The back-press callback is tied to the view's lifecycle owner, so it is removed when this
     * view is destroyed and added again with the next one.
     */
    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            getActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
                // Back is passed on to the activity.
                @Override
                public void handleOnBackPressed() {
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            });
        }
    }

    /**
     * On another person's profile no request is made when the flag is above 1, or when it is 1 and the
     * viewer is not a friend; the owner always loads. The request gets a 60-second initial
     * timeout, one retry and a backoff multiplier of 1.
     */
    public final void loadFriends() {
        if (App.getInstance().getId() != profile.getId()) {
            if (profile.getAllowShowMyFriends() > 1) {
                return;
            }
            if (profile.getAllowShowMyFriends() == 1 && !profile.isFriend()) {
                return;
            }
        }
        com.android.volley.Request friendsRequest = new FriendsRequest2(this, new FriendsResponseListener(this), new FriendsErrorListener(this));
        friendsRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60), 1, 1f));
        App.getInstance().addToRequestQueue(friendsRequest);
    }

    /**
     * Same checks and retry policy as loadFriends, using the gifts flag and GiftsRequest.
     */
    public final void loadGifts() {
        if (App.getInstance().getId() != profile.getId()) {
            if (profile.getAllowShowMyGifts() > 1) {
                return;
            }
            if (profile.getAllowShowMyGifts() == 1 && !profile.isFriend()) {
                return;
            }
        }
        com.android.volley.Request giftsRequest = new GiftsRequest(this, new GiftsResponseListener2(this), new GiftsSpotlightErrorListener(this));
        giftsRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60), 1, 1f));
        App.getInstance().addToRequestQueue(giftsRequest);
    }

    /**
     * Same privacy checks as loadFriends, using the gallery flag. During a pull-to-refresh the
     * spinner is shown and itemId is kept; otherwise itemId is reset to 0 before PhotosRequest is
     * queued.
     */
    public final void loadGallery() {
        if (App.getInstance().getId() != profile.getId()) {
            if (profile.getAllowShowMyGallery() > 1) {
                return;
            }
            if (profile.getAllowShowMyGallery() == 1 && !profile.isFriend()) {
                return;
            }
        }
        if (refreshing) {
            refreshLayout.setRefreshing(true);
        } else {
            this.itemId = 0;
        }
        com.android.volley.Request profilePhotosRequest = new PhotosRequest(this, new ProfilePhotosResponseListener(this), new ProfileErrorListener(this));
        profilePhotosRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60), 1, 1f));
        App.getInstance().addToRequestQueue(profilePhotosRequest);
    }

    /**
     * Same checks and retry policy as loadFriends, using the likes flag and LikesRequest.
     */
    public final void loadLikes() {
        if (App.getInstance().getId() != profile.getId()) {
            if (profile.getAllowShowMyLikes() > 1) {
                return;
            }
            if (profile.getAllowShowMyLikes() == 1 && !profile.isFriend()) {
                return;
            }
        }
        com.android.volley.Request likesRequest = new LikesRequest(this, new ProfileLikesListener(this), new ProfileLikesErrorListener(this));
        likesRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(60), 1, 1f));
        App.getInstance().addToRequestQueue(likesRequest);
    }

    /**
     * Guarded like showProgress. onDestroyView and the upload failure path both call it, so it
     * must tolerate a dialog that is already dismissed.
     */
    public final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return;
    }

    /**
     * Decodes the whole file. When l_2.u returns true for it, shows the nsfw_cannot_upload toast,
     * deletes the file and returns true so the caller skips the upload. A file that does not
     * decode returns false and is kept.
     */
    public final boolean deleteIfInappropriate(File file) {
        final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

        if (bitmap == null || !app.image.NsfwChecker.isNsfw(bitmap)) return false;

        Toast.makeText(getActivity(), getString(R.string.nsfw_cannot_upload), Toast.LENGTH_LONG).show();
        file.delete();

        return true;
    }

    /**
     * Exactly 20 loaded items set fullPage; 19 or 21 clear it. Then d() is called on all four
     * adapters and any refresh state is ended.
     */
    public final void onLoadFinished() {
        if (this.loadedCount == 20) {
            this.fullPage = true;
        } else {
            this.fullPage = false;
        }
        photosAdapter.notifyDataSetChanged();
        friendsAdapter.notifyDataSetChanged();
        giftsAdapter.notifyDataSetChanged();
        likesAdapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
        refreshing = false;
    }

    /**
     * Same flow as the add-cover menu item, but with pickSource 0 so the chooser is used for a new
     * gallery photo.
     */
    public final void startPhotoPick() {
        if (Build.VERSION.SDK_INT >= 33) {
            pickSource = 0;
            showPhotoChooser();
        } else {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
            pickSource = 0;
            showPhotoChooser();
        }
    }
}
