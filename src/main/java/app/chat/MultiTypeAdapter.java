/*
 * Serves four different lists through one adapter class, with type fixed at construction deciding
 * what source and extra hold and how rows are built and bound. Type 0 shows group members from an
 * ArrayList of Member, with a GroupMembersActivity in extra. Type 1 shows gifts, with the activity
 * in source and the gift List in extra. Type 2 shows stickers from an ArrayList of Sticker. Every
 * other type shows profiles from an ArrayList of Profile, mixing in native ad rows. getItemCount,
 * getItemViewType and onBindViewHolder all take ad placement from the nativeAdHelper of the
 * ReadyChatFragment held in extra.
 */
package app.chat;

import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.chat2.ReadyChatFragment;
import app.chat2.UserViewHolder;
import app.ui2.MultiActionClickListener;
import app.ui2.ProgressImageCallback;
import ads.NativeAdAdapter;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import th.tortanix.beechat.GroupMembersActivity;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.BaseGift;
import th.tortanix.beechat.model.Member;
import th.tortanix.beechat.model.Profile;
import th.tortanix.beechat.model.Sticker;

public final class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Companion object whose class depends on type: GroupMembersActivity for 0, the gift List for
     * 1, nothing for 2, and ReadyChatFragment for any other type.
     */
    public Object extra;
    public final Object source;
    /**
     * Fixed at construction. Each switch treats 0, 1 and 2 specially and sends every other value
     * to the profile branch.
     */
    public final int type;

    /**
     * Builds a sticker adapter (type 2) with no extra object.
     */
    public MultiTypeAdapter(ArrayList source) {
        this.type = 2;
        this.source = source;
    }

    /**
     * Builds a profile adapter (type 3) whose ad placement comes from the fragment's
     * nativeAdHelper.
     */
    public MultiTypeAdapter(ReadyChatFragment fragment, ArrayList profileList) {
        this.type = 3;
        this.extra = fragment;
        this.source = profileList;
    }

    /**
     * The caller must pair type with source and extra objects of the classes the switches cast to,
     * or the first create, count or bind fails with ClassCastException.
     */
    public MultiTypeAdapter(int type, Object source, Object extra) {
        this.type = type;
        this.source = source;
        this.extra = extra;
    }

    /**
     * Looks up each row's child views once, at creation, and stores them on the holder. In the
     * profile branch the ternary evaluates only the chosen side, so a null nativeAdHelper is never
     * touched for ordinary rows. viewType 9001 arises only after getItemViewType has found the
     * helper non-null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        switch (this.type) {
            case 0:
                GroupMembersActivity gma = (GroupMembersActivity) this.extra;
                itemView = LayoutInflater.from(gma)
                        .inflate(2131558602, parent, false);
                MemberViewHolder holder = new MemberViewHolder(itemView);
                holder.nameText = itemView.findViewById(2131363170);
                holder.statusText = itemView.findViewById(2131363175);
                holder.avatar = itemView.findViewById(2131362418);
                return holder;

            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(
                        2131558490,
                        parent,
                        false);
                GiftViewHolder2 holder2 = new GiftViewHolder2(itemView);
                holder2.titleText = itemView.findViewById(2131363141);
                holder2.imageView = itemView.findViewById(2131363138);
                return holder2;

            case 2:
                itemView = LayoutInflater.from(parent.getContext()).inflate(
                        2131558721,
                        parent,
                        false);
                StickerViewHolder sh = new StickerViewHolder(itemView);
                sh.rippleLayout = itemView.findViewById(2131362755);
                sh.imageView = itemView.findViewById(2131363079);
                sh.progressBar = itemView.findViewById(2131362900);
                return sh;

            default:
                ReadyChatFragment fragment3 = (ReadyChatFragment) this.extra;
                NativeAdAdapter adapter = fragment3.nativeAdHelper;
                return viewType == 9001 ?
                    adapter.createViewHolder(parent) :
                    new UserViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(2131558609, parent, false));
        }
    }

    /**
     * Only the profile type tells rows apart. All other types report the default type, which their
     * onCreateViewHolder branches never read.
     */
    @Override
    public int getItemViewType(int position) {
        switch (this.type) {
            case 3:
                ReadyChatFragment fragment = (ReadyChatFragment) this.extra;
                NativeAdAdapter adapter = fragment.nativeAdHelper;
                // 9001 marks a row that shows a native ad
                return adapter != null && adapter.isAdPosition(position) ? 9001 : 0;

            default:
                return super.getItemViewType(position);
        }
    }

    /**
     * Rows are filled from the item at position, except in the profile branch. There, position
     * also counts ad rows and must be mapped back to a data index.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (this.type) {
            case 0:
                MemberViewHolder holder2 = (MemberViewHolder) holder;
                Member p = (Member) ((ArrayList) this.source).get(position);
                holder2.nameText.setText(p.getName());
                holder2.statusText.setText(p.getStatus());

                // The avatar loads through Glide, with the members activity as Context and a
                // placeholder shown while loading.
                GroupMembersActivity gma = (GroupMembersActivity) this.extra;
                Glide.with(gma).load(p.getImageUrl()).placeholder(2131232249).into(holder2.avatar);
                // Whole-row taps go to MultiActionClickListener with action code 3, this adapter
                // and the member.
                holder2
                        .itemView
                        .setOnClickListener(
                                new MultiActionClickListener(3, this, p)
                        );
                break;

            case 1:
                GiftViewHolder2 gh = (GiftViewHolder2) holder;
                // For gifts the list lives in extra and the activity in source, the reverse of the
                // other types.
                BaseGift g = (BaseGift) ((List) this.extra).get(position);

                // Category 100 shows a fixed string instead of a price. Any other gift shows its
                // cost, a space, then a second string; a cost of 50 reads as "50 " followed by
                // that string.
                String title = g.getCategory() == 100
                        ? ((FragmentActivity) this.source).getString(2131952060)
                        : Integer.toString(g.getCost()) + " " + ((FragmentActivity) this.source).getString(2131952117);
                gh.titleText.setText(title);
                Context act = (FragmentActivity) this.source;
                Glide.with(act).load(g.getImgUrl()).into(gh.imageView);
                break;

            case 2:
                StickerViewHolder sh = (StickerViewHolder) holder;
                Sticker st = (Sticker) ((ArrayList) this.source).get(position);
                // The spinner is shown and the image hidden before anything else, so a recycled
                // holder does not keep showing the previous sticker. When a fetch is started,
                // ProgressImageCallback receives both views.
                sh.progressBar.setVisibility(0);
                sh.imageView.setVisibility(8);

                // A null or empty URL never starts a fetch: the spinner is hidden at once and a
                // fallback drawable is shown.
                if (st.getImgUrl() != null && st.getImgUrl().length() > 0) {
                    Picasso instance = Picasso.get();
                    ImageView iv = sh.imageView;
                    instance.load(st.getImgUrl()).into(iv, new ProgressImageCallback(
                            sh.progressBar,
                            iv,
                            4
                    ));
                } else {
                    sh.progressBar.setVisibility(8);
                    sh.imageView.setVisibility(0);
                    sh.imageView.setImageResource(2131232463);
                }

                // The click listener keeps the sticker, the position as it was at bind time, and
                // action code 2.
                sh
                        .rippleLayout
                        .setOnClickListener(new ItemClickListener2(
                                this,
                                st,
                                position,
                                2
                        ));
                break;

            default:
                ReadyChatFragment f = (ReadyChatFragment) this.extra;
                // Ad rows are bound by the helper itself and never reach the Profile cast below.
                if (f.nativeAdHelper != null && f.nativeAdHelper.isAdPosition(position)) {
                    f.nativeAdHelper.bindViewHolder(holder);
                } else {
                    UserViewHolder uvh = (UserViewHolder) holder;
                    // Maps the adapter position, which counts ad rows, to an index in source.
                    // Without a helper the two are equal.
                    int dataPos = f.nativeAdHelper != null
                            ? f.nativeAdHelper.getItemPositionWithoutAds(position)
                            : position;
                    Profile profile = (Profile) ((ArrayList) this.source).get(dataPos);

                    uvh.nameView.setText(profile.getFullname());
                    final TextView vh = uvh.usernameView;
                    final long lastActive = profile.getLastAuthorizeAt();
                    // A zero or negative last-active time leaves the text blank instead of showing
                    // a relative time. The text is always set, so a recycled row never keeps the
                    // previous profile's value.
                    if (lastActive > 0L) {
                        String timeAgo = App.getTimeAgo(lastActive);
                        vh.setText(timeAgo);
                    } else {
                        vh.setText("");
                    }

                    Log.d("LAST_ACTIVE", App.getTimeAgo(lastActive));
                    // Builds two Location objects through anonymous subclasses whose initializer
                    // blocks set the coordinates: one for the current user from App, one for the
                    // profile. distanceTo returns metres, so dividing by 1000 gives kilometres
                    // shown with one decimal. For example, 1500 m becomes 1.5 KM., and the default
                    // locale may use a comma as the separator.
                    String distance = String.format(
                            Locale.getDefault(),
                            "%.1f KM.",
                            (
                                    new Location(""){
                                        {
                                            this.setLatitude(App.getInstance().getLat());
                                            this.setLongitude(App.getInstance().getLng());
                                        }
                                    }
                            ).distanceTo(
                                    new Location("") {
                                        {
                                            this.setLatitude(profile.getLat());
                                            this.setLongitude(profile.getLng());
                                        }
                                    }
                            ) /
                            1000.0f
                    );
                    uvh.statusView.setText(distance);
                    Context context = uvh.itemView.getContext();
                    // The avatar uses the profile's normal photo URL with no placeholder or
                    // transform.
                    Glide.with(context).load(profile.getNormalPhotoUrl()).into(uvh.avatarView);
                }
                return;
        }
    }

    /**
     * Types 0 and 2 count source and type 1 counts extra, each treating null as empty.
     */
    @Override
    public int getItemCount() {
        switch (this.type) {
            case 0:
                return this.source == null ? 0 : ((ArrayList) this.source).size();

            case 1:
                return this.extra == null ? 0 : ((List) this.extra).size();

            case 2:
                return this.source == null ? 0 : ((ArrayList) this.source).size();

            default:
                // With ads enabled, one ad row is added for every full interval of profiles, using
                // integer division. For example, 25 profiles at an interval of 10 give 25 + 2 = 27
                // rows. interval must be non-zero whenever ads are enabled.
                int count = this.source == null ? 0 : ((ArrayList) this.source).size();
                ReadyChatFragment fragment = (ReadyChatFragment) this.extra;
                NativeAdAdapter ads = fragment.nativeAdHelper;
                if (ads != null && ads.isNativeAdEnabled()) {
                    return count + count / ads.interval;
                } else {
                    return count;
                }
        }
    }
}
