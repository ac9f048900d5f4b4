/*
 * The "hot game" page of the people tabs: one nearby profile at a time, which the user likes, skips
 * or opens. Profiles come in batches from HotGameRequest, whose replies HotgameListListener and
 * HotgameErrorListener apply to items, lastItemId, itemsCount and loading, and then call
 * updateView; a reply whose request id is no longer currentRequestId is ignored. offset is the
 * index of the profile on show. The filter fields are set by MainActivity.applyRangeFilters
 * (minAge, maxAge, minDistance, maxDistance) and sent by HotGameRequest (distance, sex,
 * sexOrientation, liked, matches, 0 meaning any). ClickDispatcher routes the three buttons: kinds 0
 * and 1 like, 2 skips and any other opens the profile. SwipeTouchListener drags the photo card: a
 * swipe to the right likes and one to the left skips, as the buttons do.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

import th.tortanix.beechat.ProfileActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Profile;

public class NativeAdHolder extends Fragment {
    public final ArrayList items = new ArrayList();
    public int offset = 0;
    public int lastItemId = -1;
    public int itemsCount = 0;
    public boolean loading = false;
    public int currentRequestId = 0;

    public int minAge = 18;
    public int maxAge = 99;
    public int minDistance = 0;
    public int maxDistance = 0;
    public int distance = 100;
    public int sex = 0;
    public int sexOrientation = 0;
    public int liked = 0;
    public int matches = 0;
    /**
     * Native ad state, written by the ad listener (DispatchAdapter) when an ad is loading or has
     * loaded.
     */
    public boolean adLoading = false;
    public boolean adLoaded = false;

    public ImageView photoView;
    public TextView nameText;
    public TextView statusText;
    public View likeButton;
    public View skipButton;
    public View profileButton;
    /**
     * The photo with its name label, which SwipeTouchListener drags: past the swipe distance to
     * the right likes, to the left skips.
     */
    public View card;
    /**
     * True while a swiped card flies off, so no new drag starts.
     */
    public boolean swipeInProgress = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_game, container, false);
        photoView = view.findViewById(R.id.hotgame_photo);
        nameText = view.findViewById(R.id.hotgame_name);
        statusText = view.findViewById(R.id.hotgame_status);
        likeButton = view.findViewById(R.id.hotgame_like);
        skipButton = view.findViewById(R.id.hotgame_skip);
        profileButton = view.findViewById(R.id.hotgame_profile);
        likeButton.setOnClickListener(new ClickDispatcher(this, 0));
        skipButton.setOnClickListener(new ClickDispatcher(this, 2));
        profileButton.setOnClickListener(new ClickDispatcher(this, 3));
        card = (View) photoView.getParent();
        card.setOnTouchListener(new SwipeTouchListener(this, ViewConfiguration.get(getActivity()).getScaledTouchSlop(), 100 * getResources().getDisplayMetrics().density));
        if (items.isEmpty() && !loading) {
            showProgress(getText(R.string.loading).toString());
            refresh();
        } else {
            updateView();
        }
        return view;
    }

    /**
     * Asks for the next batch; the ids already shown are excluded, so no profile comes twice.
     */
    public void refresh() {
        loading = true;
        currentRequestId++;
        if (maxDistance > 0) {
            distance = maxDistance;
        }
        StringBuilder exclude = new StringBuilder();
        for (Object item : items) {
            if (exclude.length() > 0) exclude.append(',');
            exclude.append(((Profile) item).getId());
        }
        App.getInstance().addToRequestQueue(new HotGameRequest(this,
                new HotgameListListener(this, currentRequestId),
                new HotgameErrorListener(this, currentRequestId), exclude.toString()));
    }

    public void showProgress(String message) {
        if (statusText == null) return;
        statusText.setText(message);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the profile at offset, or a message when there is none; a new batch is asked for when
     * the last loaded profile is reached.
     */
    public void updateView() {
        if (!isAdded() || nameText == null) return;
        boolean hasProfile = offset >= 0 && offset < items.size();
        likeButton.setEnabled(hasProfile);
        skipButton.setEnabled(hasProfile);
        profileButton.setEnabled(hasProfile);
        if (hasProfile) {
            Profile profile = (Profile) items.get(offset);
            statusText.setVisibility(View.GONE);
            nameText.setText(profile.getAge() > 0 ? profile.getFullname() + ", " + profile.getAge() : profile.getFullname());
            String photoUrl = profile.getNormalPhotoUrl();
            if (photoUrl != null && photoUrl.length() > 0) {
                App.getInstance().getImageLoader().get(photoUrl, ImageLoader.getImageListener(photoView, R.drawable.no_photo, R.drawable.no_photo));
            } else {
                photoView.setImageResource(R.drawable.no_photo);
            }
        } else {
            nameText.setText("");
            photoView.setImageResource(R.drawable.no_photo);
            showProgress(getText(loading ? R.string.loading : R.string.hotgame_empty).toString());
        }
        if (!loading && itemsCount > 0 && offset >= items.size() - 1) {
            refresh();
        }
    }

    /**
     * Likes the profile on show and moves on; a match is shown when the reply reports one.
     */
    public void handlePrimaryClick() {
        if (offset < 0 || offset >= items.size()) return;
        Profile profile = (Profile) items.get(offset);
        App.getInstance().addToRequestQueue(new ProfileLikeRequest(new LikeResponseListener2(this, profile), new LikeErrorListener(), profile));
        showNext();
    }

    /**
     * Skips the profile on show: hotgame.pass tells the server, whose reply CallbackDispatcher2
     * kinds 7 and 8 take, and the next profile shows.
     */
    public void handleSecondaryClick() {
        if (offset >= 0 && offset < items.size()) {
            App.getInstance().addToRequestQueue(new HotGamePassRequest(new CallbackDispatcher2(7), new CallbackDispatcher2(8), ((Profile) items.get(offset)).getId()));
        }
        showNext();
    }

    public void showNext() {
        if (offset < items.size()) {
            offset++;
        }
        updateView();
    }

    /**
     * Opens the profile on show.
     */
    public void handleOtherClick() {
        if (offset < 0 || offset >= items.size()) return;
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        intent.putExtra("profileId", ((Profile) items.get(offset)).getId());
        startActivity(intent);
    }

    public boolean canSwipe() {
        return offset >= 0 && offset < items.size();
    }

    /**
     * progress is the signed drag over the swipe distance; the button that a release would act as
     * shows pressed.
     */
    public void onSwipeProgress(float progress) {
        likeButton.setPressed(progress >= 1.0F);
        skipButton.setPressed(progress <= -1.0F);
    }

    public void swipeRight() {
        swipeAway(true);
    }

    public void swipeLeft() {
        swipeAway(false);
    }

    /**
     * Flies the card off to one side, then puts it back and likes or skips as the buttons do.
     */
    public void swipeAway(final boolean like) {
        swipeInProgress = true;
        float width = Math.max(card.getWidth(), 1);
        card.animate()
                .translationX(like ? width * 1.5F : -width * 1.5F)
                .rotation(like ? 20.0F : -20.0F)
                .setDuration(200L)
                .withEndAction(() -> {
                    card.setTranslationX(0.0F);
                    card.setTranslationY(0.0F);
                    card.setRotation(0.0F);
                    onSwipeProgress(0.0F);
                    swipeInProgress = false;
                    if (like) {
                        handlePrimaryClick();
                    } else {
                        handleSecondaryClick();
                    }
                })
                .start();
    }

    public static void showMatch(NativeAdHolder fragment, Profile profile) {
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.hotgame_match_title)
                .setMessage(fragment.getString(R.string.hotgame_match_message, profile.getFullname()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
