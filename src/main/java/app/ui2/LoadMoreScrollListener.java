/*
 * Implements endless scrolling for eight grid screens in one RecyclerView listener, where kind
 * picks which fragment type it casts to and which loader it calls. On each downward scroll it
 * copies three values from layoutManager, through v, z and L0, into fields of that fragment. It
 * then starts the next page when the fragment is not busy, has more to load and its refresh
 * layout's c is false. The fragment's busy flag, set here before loading starts, stops repeated
 * scroll events from requesting the same page twice.
 */
package app.ui2;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final int kind;
    public final Fragment fragment;
    public final androidx.recyclerview.widget.GridLayoutManager layoutManager;

    /**
     * kind must match the fragment's class: 0 ItemGridFragment, 1 GalleryFragment, 2 GiftFragment,
     * 3 FeedFragment, 4 MatchListFragment, 5 PeopleGridFragment, 6 ProfileGridFragment, anything
     * else GalleryFragment2; a mismatch throws ClassCastException on the first downward scroll.
     */
    public LoadMoreScrollListener(Fragment fragment, androidx.recyclerview.widget.GridLayoutManager layoutManager, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }


    // Loads the next page when scrolled down to the end of the grid
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        switch (kind) {
            case 0:
                // Only scrolling down (dy above zero) can trigger a load; upward and purely
                // horizontal scrolls leave the fragment untouched.
                if (dy > 0) {
                    final androidx.recyclerview.widget.GridLayoutManager l = layoutManager;
                    PhotoGridFragment itemGridFragment = (PhotoGridFragment) fragment;
                    // The child count, item count and first visible position go into loadedCount,
                    // totalCount and pageOffset, and the test below reads them back from the
                    // fragment.
                    itemGridFragment.loadedCount = l.getChildCount();
                    itemGridFragment.totalCount = l.getItemCount();
                    itemGridFragment.pageOffset = l.findFirstVisibleItemPosition();

                    if (!itemGridFragment.loading) {
                        // Loads when the first value plus the third reaches the second: with 6 and
                        // 14 against 20, 6 + 14 = 20 triggers, while 6 and 13 wait. viewMore false
                        // means no further page is requested.
                        if ((itemGridFragment.loadedCount + itemGridFragment.pageOffset) >= itemGridFragment.totalCount && itemGridFragment.viewMore) {
                            if(!itemGridFragment.refreshLayout.isRefreshing()) {
                                // Set before loadPhotos, so later scroll events fail the loading
                                // check until the fragment's loading is false again.
                                itemGridFragment.loading = true;
                                Log.e("...", "Last Item Wow !");
                                itemGridFragment.loadPhotos();
                            }
                        }
                    }
                }
                break;
            case 1:
                if (dy > 0) {
                    final androidx.recyclerview.widget.GridLayoutManager l = layoutManager;
                    GalleryFragment galleryFragment = (GalleryFragment) fragment;
                    galleryFragment.lastVisiblePosition = l.getChildCount();
                    galleryFragment.totalItems = l.getItemCount();
                    galleryFragment.scrollOffset = l.findFirstVisibleItemPosition();

                    if (!galleryFragment.loading) {
                        // Same rule with the fields named here: lastVisiblePosition plus
                        // scrollOffset against totalItems, gated by hasMore.
                        if ((galleryFragment.lastVisiblePosition + galleryFragment.scrollOffset) >= galleryFragment.totalItems && galleryFragment.hasMore) {
                            if(!galleryFragment.swipeRefresh.isRefreshing()) {
                                galleryFragment.loading = true;
                                Log.e("...", "Last Item Wow !");
                                galleryFragment.loadItems();
                            }
                        }
                    }
                }
                break;

            case 2:
                if (dy > 0) {
                    final androidx.recyclerview.widget.GridLayoutManager l = layoutManager;
                    GiftFragment giftFragment = (GiftFragment) fragment;
                    giftFragment.retryCount = l.getChildCount();
                    giftFragment.scrollOffset = l.getItemCount();
                    giftFragment.lastLoadedCount = l.findFirstVisibleItemPosition();

                    if (!giftFragment.loading) {
                        // Here retryCount holds the first value, scrollOffset the second and
                        // lastLoadedCount the third; the names differ but the test is the same.
                        if ((giftFragment.retryCount + giftFragment.lastLoadedCount) >= giftFragment.scrollOffset && giftFragment.viewMore) {
                            if(!giftFragment.swipeRefresh.isRefreshing()) {
                                giftFragment.loading = true;
                                Log.e("...", "Last Item Wow !");
                                giftFragment.loadItems();
                            }
                        }
                    }
                }
                break;
            case 3:

                if (dy > 0) {
                    final androidx.recyclerview.widget.GridLayoutManager l = layoutManager;
                    FeedFragment feedFragment = (FeedFragment) fragment;
                    feedFragment.retryCount = l.getChildCount();
                    feedFragment.lastLoadedCount = l.getItemCount();
                    feedFragment.pageSize = l.findFirstVisibleItemPosition();

                    if (!feedFragment.loading) {
                        // Same test with retryCount, pageSize and lastLoadedCount; this screen's
                        // refresh layout is refreshLayout and its loader is loadFeed.
                        if ((feedFragment.retryCount + feedFragment.pageSize) >= feedFragment.lastLoadedCount && feedFragment.viewMore) {
                            if(!feedFragment.refreshLayout.isRefreshing()) {
                                feedFragment.loading = true;
                                Log.e("...", "Last Item Wow !");
                                feedFragment.loadFeed();
                            }
                        }
                    }
                }
                break;
            case 4:
                if (dy > 0) {
                    final androidx.recyclerview.widget.GridLayoutManager l = layoutManager;
                    MatchListFragment fragment = (MatchListFragment) this.fragment;
                    fragment.savedCount = l.getChildCount();
                    fragment.savedState = l.getItemCount();
                    fragment.savedScrollY = l.findFirstVisibleItemPosition();

                    // This screen tracks its busy state in pending rather than loading, and
                    // pending is what gets set before loadMatches.
                    if (!fragment.pending) {
                        if ((fragment.savedCount + fragment.savedScrollY) >= fragment.savedState && fragment.viewMore) {
                            if(!fragment.swipeRefresh.isRefreshing()) {
                                fragment.pending = true;
                                Log.e("...", "Last Item Wow !");
                                fragment.loadMatches();
                            }
                        }
                    }
                }
                break;
            case 5:
                if (dy > 0) {
                    final androidx.recyclerview.widget.GridLayoutManager l = layoutManager;
                    PeopleGridFragment fragment = (PeopleGridFragment) this.fragment;
                    fragment.lastVisible = l.getChildCount();
                    fragment.totalItems = l.getItemCount();
                    fragment.pendingCount = l.findFirstVisibleItemPosition();

                    if (!fragment.loading) {
                        // Same test with lastVisible, pendingCount and totalItems; loadProfiles
                        // fetches the next page.
                        if ((fragment.lastVisible + fragment.pendingCount) >= fragment.totalItems && fragment.viewMore) {
                            if(!fragment.swipeRefresh.isRefreshing()) {
                                fragment.loading = true;
                                Log.e("...", "Last Item Wow !");
                                fragment.loadProfiles();
                            }
                        }
                    }
                }
                break;
            case 6:
                if (dy > 0) {
                    final androidx.recyclerview.widget.GridLayoutManager l = layoutManager;
                    ProfileGridFragment profileViewGridFragment = (ProfileGridFragment) fragment;
                    profileViewGridFragment.firstVisible = l.getChildCount();
                    profileViewGridFragment.totalItems = l.getItemCount();
                    profileViewGridFragment.visibleCount = l.findFirstVisibleItemPosition();

                    if (!profileViewGridFragment.loading) {
                        // Same test gated by hasMore and refreshLayout; the loader here is
                        // fetchItems.
                        if ((profileViewGridFragment.firstVisible + profileViewGridFragment.visibleCount) >= profileViewGridFragment.totalItems && profileViewGridFragment.hasMore) {
                            if(!profileViewGridFragment.mSwipeRefreshLayout.isRefreshing()) {
                                profileViewGridFragment.loading = true;
                                Log.e("...", "Last Item Wow !");
                                profileViewGridFragment.fetchItems();
                            }
                        }
                    }
                }
                break;
            default:
                if (dy > 0) {
                    final androidx.recyclerview.widget.GridLayoutManager l = layoutManager;
                    GalleryFragment2 galleryFragment2 = (GalleryFragment2) fragment;
                    galleryFragment2.pendingCount = l.getChildCount();
                    galleryFragment2.retryCount = l.getItemCount();
                    galleryFragment2.tempCount = l.findFirstVisibleItemPosition();

                    if (!galleryFragment2.loading) {
                        // The default branch serves GalleryFragment2 with its own field names and
                        // the same test as kind 0.
                        if ((galleryFragment2.pendingCount + galleryFragment2.tempCount) >= galleryFragment2.retryCount && galleryFragment2.viewMore) {
                            if(!galleryFragment2.refreshLayout.isRefreshing()) {
                                galleryFragment2.loading = true;
                                Log.e("...", "Last Item Wow !");
                                galleryFragment2.fetchFeed();
                            }
                        }
                    }
                }
                break;
        }
    }

}
