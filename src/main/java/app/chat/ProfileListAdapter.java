/*
 * Feeds a RecyclerView with a mixed list in which Profile entries become profile cards and null
 * entries become a native ad slot. getItemViewType tells the two kinds apart, onCreateViewHolder
 * builds the matching holder and sizes square cards to the grid, and onBindViewHolder fills it in.
 * The nativeAd field is shared by every ad slot, so it must be set and the slot rebound before
 * anything shows there; until then the slot is hidden. The App singleton's circle-items flag is
 * read both when a card is created and when it is bound, and both reads must agree for the avatar
 * to land in the inflated layout.
 */
package app.chat;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdDataInterface;

import java.util.List;
import java.util.Locale;

import app.support.DispatchHolder;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Profile;

public final class ProfileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public ProfileListener adCallback;
   public final FragmentActivity activity;
   public final List items;
   /**
    * Shared by every ad slot in the list; while it is null, each bound ad slot collapses.
    */
   public LevelPlayNativeAd nativeAd;

   public ProfileListAdapter(FragmentActivity activity, List items) {
      this.activity = activity;
      this.items = items;
   }

   @Override
   public final int getItemCount() {
      List list = this.items;
      int count;
      // A null list counts as empty, so the view shows nothing instead of failing.
      if(list == null) {
         count = 0;
      } else {
         count = list.size();
      }

      return count;
   }

   // A null entry in the list marks the slot of the native ad.
   @Override
   public final int getItemViewType(int position) {
      List list = this.items;
      // A missing list or an out-of-range position falls back to type 0, the profile type.
      return list != null && position >= 0 && position < list.size() && list.get(position) == null?1:0;
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      List list = this.items;
      // Bind calls for positions outside the current list are ignored, which also covers a null
      // list.
      if(list != null && position >= 0 && position < list.size()) {
         Context context = this.activity;
         if(holder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder)holder;
            // With no ad loaded, the slot is set to GONE so it takes no room in the list.
            if(this.nativeAd == null) {
               adHolder.nativeAdLayout.setVisibility(8);
               return;
            } else {
               adHolder.nativeAdLayout.setVisibility(0);
               LevelPlayNativeAd ad = this.nativeAd;
               TextView titleText = adHolder.titleText;
               // Each text part is filled and made visible only when the ad supplies it; a missing
               // part keeps the state it already had.
               if(ad.getTitle() != null) {
                  titleText.setText(this.nativeAd.getTitle());
                  titleText.setVisibility(0);
               }

               ad = this.nativeAd;
               TextView bodyText = adHolder.bodyText;
               if(ad.getBody() != null) {
                  bodyText.setText(this.nativeAd.getBody());
                  bodyText.setVisibility(0);
               }

               ad = this.nativeAd;
               Button callToActionButton = adHolder.callToActionButton;
               if(ad.getCallToAction() != null) {
                  callToActionButton.setText(this.nativeAd.getCallToAction());
                  callToActionButton.setVisibility(0);
               }

               ad = this.nativeAd;
               ImageView iconView = adHolder.iconView;
               NativeAdDataInterface.Image icon = ad.getIcon();
               // The icon is requested only when the ad has an icon and that icon has a URI; the
               // request is then handed iconView as its target.
               if(icon != null && this.nativeAd.getIcon().getUri() != null) {
                  Uri iconUri = this.nativeAd.getIcon().getUri();
                  Glide.with(context.getApplicationContext()).load(iconUri).into(iconView);
                  iconView.setVisibility(0);
               }

               ad = this.nativeAd;
               // The title, body, button, icon and optional media views are attached to the
               // NativeAdLayout before registerNativeAdViews, so the registration covers all of
               // them.
               NativeAdLayout adLayout = adHolder.nativeAdLayout;
               adLayout.setTitleView(titleText);
               adLayout.setBodyView(bodyText);
               adLayout.setCallToActionView(callToActionButton);
               adLayout.setIconView(iconView);
               LevelPlayMediaView mediaView = adHolder.mediaView;
               // The media view may be absent from the layout, in which case findViewById returned
               // null and no media view is set.
               if(mediaView != null) {
                  adLayout.setMediaView(mediaView);
               }

               adLayout.registerNativeAdViews(ad);
               Log.d("ADS", "Native Ad Ready");
               return;
            }
         } else {
            ProfileViewHolder profileHolder = (ProfileViewHolder)holder;
            // The cast relies on every non-null entry being a Profile; null entries never reach
            // this branch because they get view type 1.
            Profile profile = (Profile)list.get(position);
            // The progress bar is made visible on every bind because the no-photo branch hides it,
            // and a recycled holder would otherwise keep it hidden.
            profileHolder.progressBar.setVisibility(0);
            ImageView avatar;
            // The same App flag chose the inflated layout in onCreateViewHolder, so the avatar
            // view picked here belongs to that layout.
            if(App.getInstance().getCircleItems()) {
               avatar = profileHolder.circleAvatar;
            } else {
               avatar = profileHolder.squareAvatar;
            }

            if(profile.getNormalPhotoUrl() != null && profile.getNormalPhotoUrl().length() > 0) {
               Glide.with(context.getApplicationContext()).load(profile.getNormalPhotoUrl()).listener(new DispatchHolder(7, profileHolder, avatar)).into(avatar);
            } else {
               // Without a photo URL there is nothing to wait for, so the progress bar is hidden
               // and the avatar gets a fixed drawable.
               profileHolder.progressBar.setVisibility(8);
               avatar.setImageResource(2131232451);
            }

            String fullname;
            if(profile.getFullname() != null) {
               fullname = profile.getFullname().trim();
            } else {
               fullname = "";
            }

            // Long names are cut to 14 code points and end with an ellipsis.
            int length = fullname.codePointCount(0, fullname.length());
            String name = fullname;
            // Counting code points keeps surrogate pairs such as emoji whole. For example,
            // "Alexandria Montgomery" has 21 code points; it is cut after "Alexandria Mon", and
            // the trim then drops any space left at the cut.
            if(length > 14) {
               name = fullname.substring(0, fullname.offsetByCodePoints(0, 14)).trim() + "…";
            }

            // An age of 0 is treated as unknown, so only the name is shown.
            if(profile.getAge() != 0) {
               profileHolder.nameText.setText(new StringBuilder().append(name).append(", ").append(profile.getAge()).toString());
            } else {
               profileHolder.nameText.setText(name);
            }

            int visibility;
            boolean shown;
            // Boolean.TRUE.equals treats a null flag as false. Three flags each drive one icon:
            // online status drives statusIcon, verify drives giftIcon and pro mode drives
            // likeIcon.
            if(Boolean.TRUE.equals(profile.isOnline())) {
               shown = true;
            } else {
               shown = false;
            }

            // Each of these icons may be missing from the inflated layout, so a null view is
            // skipped.
            if(profileHolder.statusIcon != null) {
               View statusIcon = profileHolder.statusIcon;
               if(shown) {
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               statusIcon.setVisibility(visibility);
            }

            if(Boolean.TRUE.equals(profile.isVerify())) {
               shown = true;
            } else {
               shown = false;
            }

            if(profileHolder.giftIcon != null) {
               View giftIcon = profileHolder.giftIcon;
               if(shown) {
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               giftIcon.setVisibility(visibility);
            }

            if(Boolean.TRUE.equals(profile.isProMode())) {
               shown = true;
            } else {
               shown = false;
            }

            if(profileHolder.likeIcon != null) {
               View likeIcon = profileHolder.likeIcon;
               if(shown) {
                  visibility = 0;
               } else {
                  visibility = 8;
               }

               likeIcon.setVisibility(visibility);
            }

            if(profileHolder.moreIcon != null) {
               // Sex values 0 and 1 each get their own drawable, and any other value gets a third
               // one.
               switch(profile.getSex()) {
               case 0:
                  profileHolder.moreIcon.setImageResource(2131231959);
                  break;
               case 1:
                  profileHolder.moreIcon.setImageResource(2131231958);
                  break;
               default:
                  profileHolder.moreIcon.setImageResource(2131231960);
               }
            }

            // A positive distance takes priority over the location text. It is rounded and raised
            // to at least 1, so 0.3 shows as "1 km" and 12.6 as "13 km".
            if(profile.getDistance() > 0.0D) {
               profileHolder.statusText.setVisibility(0);
               Locale locale = Locale.US;
               long distance = Math.round(profile.getDistance());
               profileHolder.statusText.setText(new StringBuilder(String.valueOf(Math.max(1L, distance))).append(" km").toString());
            } else if(profile.getLocation() != null && profile.getLocation().length() > 0) {
               profileHolder.statusText.setVisibility(0);
               profileHolder.statusText.setText("\ud83d\udccd" + profile.getLocation());
            } else {
               profileHolder.statusText.setVisibility(8);
            }
         }
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // View type 1 is the ad slot; its holder's fields are filled here by id, and mediaView may
      // come back null.
      if(viewType == 1) {
         View view = LayoutInflater.from(parent.getContext()).inflate(2131558605, parent, false);
         AdViewHolder adHolder = new AdViewHolder(view);
         adHolder.nativeAdLayout = (NativeAdLayout)view.findViewById(2131362674);
         adHolder.titleText = (TextView)view.findViewById(2131361919);
         adHolder.bodyText = (TextView)view.findViewById(2131361914);
         adHolder.callToActionButton = (Button)view.findViewById(2131361915);
         adHolder.iconView = (ImageView)view.findViewById(2131361916);
         adHolder.mediaView = (LevelPlayMediaView)view.findViewById(2131361918);
         return adHolder;
      } else {
         View view;
         // Circle cards use their layout as it is; only square cards get a computed photo height.
         if(App.getInstance().getCircleItems()) {
            view = LayoutInflater.from(parent.getContext()).inflate(2131558711, parent, false);
         } else {
            view = LayoutInflater.from(parent.getContext()).inflate(2131558712, parent, false);
            int spanCount;
            // The column count is read from the GridLayoutManager when the parent uses one;
            // otherwise 2 is assumed.
            if(parent instanceof RecyclerView && ((RecyclerView)parent).getLayoutManager() instanceof GridLayoutManager) {
               spanCount = ((GridLayoutManager)((RecyclerView)parent).getLayoutManager()).getSpanCount();
            } else {
               spanCount = 2;
            }

            int width;
            // Before the parent is laid out its width is 0, so the screen width is used instead.
            if(parent.getWidth() > 0) {
               width = parent.getWidth();
            } else {
               width = parent.getResources().getDisplayMetrics().widthPixels;
            }

            // Worked example: on a 1080 px parent with 2 columns and an 8 px dimension, padding is
            // 16 and the photo height is round((540 − 16) × 1.25) = 655 px.
            int padding = parent.getResources().getDimensionPixelSize(2131166090) * 2;
            // The photo is 1.25 times as high as one column is wide.
            view.findViewById(2131362755).getLayoutParams().height = Math.round(((float)width / (float)spanCount - (float)padding) * 1.25F);
            // With three or more columns the cards are narrower, so the name and status text drop
            // to 13 and 11 scaled pixels (unit 2).
            if(spanCount >= 3) {
               TextView nameText = (TextView)view.findViewById(2131363143);
               TextView statusText = (TextView)view.findViewById(2131363086);
               nameText.setTextSize(2, 13.0F);
               statusText.setTextSize(2, 11.0F);
            }
         }

         // Every non-ad type, including the type 0 fallbacks, gets a ProfileViewHolder built from
         // the inflated card.
         return new ProfileViewHolder(this, view);
      }
   }
}
