/*
 * Shows a three-column grid of one profile's images, with pull-to-refresh and paging. loadItems
 * queues a Volley photo request whose listener fills items and then relies on finishLoading to
 * derive hasMore, refresh the adapter and toggle the empty-state views. onCreate restores the
 * list, cursor and flags from saved state, or starts empty. onCreateView wires the grid and its
 * listeners and starts the first load unless restoring. Results from launched screens either
 * reload everything or patch a single item in place.
 */
package app.ui2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.chat.ImageGridAdapter;
import app.ui.click.ActionClickListener;
import constants.AppConstants;
import app.util2.DispatchAdapter;
import th.tortanix.beechat.GalleryActivity;
import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;
import th.tortanix.beechat.model.Image;

public class GalleryFragment
  extends Fragment
  implements AppConstants,
  SwipeRefreshLayout.OnRefreshListener {
	
	/**
	 * Whose images are listed. It comes from the activity's intent and falls back to the signed-in
	 * user's id when the extra is missing or zero.
	 */
	public long profileId;
  public SwipeRefreshLayout swipeRefresh;
  public RecyclerView recyclerView;
	public TextView emptyText;
	public ImageView emptyImage;
  public ArrayList<Image> items;
  public ImageGridAdapter adapter;
  /**
   * Paging cursor, where zero means the first page; refresh and full reloads set it back to zero
   * before loading.
   */
  public int itemId = 0;
  /**
   * Size of the most recent page, written outside this class; finishLoading compares it with 20.
   */
  public int lastBatchSize = 0;

  public Boolean loading;
	public Boolean hasMore;
	/**
	 * True after a recreate from saved state, which makes onCreateView skip its automatic first
	 * load.
	 */
	public Boolean restoring;

  public int scrollOffset;
  public int lastVisiblePosition;
  public int totalItems;
	
	public GalleryFragment() {
    this.profileId = 0L;
    this.loading = false;
    this.hasMore = false;
    this.restoring= false;
    this.scrollOffset = 0;
    this.lastVisiblePosition = 0;
    this.totalItems= 0;
    this.itemId= 0;
    this.lastBatchSize = 0;
		
	}

	@Override
	public final void onRefresh() {
		App appInstance = App.getInstance();
		if( appInstance.isConnected() ) {

			// Reset the cursor so the request asks for the first page again. Without a connection,
			// only the spinner is stopped.
			itemId= 0;
			this.loadItems( );
		}
		else
			swipeRefresh.setRefreshing( false );
	}
	
	public final void loadItems() {
		// The spinner turned on here is turned off in finishLoading.
		this.swipeRefresh.setRefreshing( true );
		PhotoGetRequest request = new PhotoGetRequest( this, new PhotosResponseListener( this ), new GalleryErrorHandler( this ) );
		App.getInstance().addToRequestQueue( request );
	}

	public final void finishLoading() {
		
		// A full page of 20 means more may exist. For example, 20 gives true, while 7, or 0 after
		// an empty reply, gives false.
		this.hasMore= ( lastBatchSize == 20 );

		this.adapter.notifyDataSetChanged();
		if( adapter.getItemCount() == 0 ) {

			// The empty message is shown only while the fragment is visible; otherwise the empty
			// views are left as they were.
			if( this.isVisible() )
				showEmptyMessage( getText( R.string.text_no_items ).toString());
		}
		else {
			emptyText.setVisibility( View.GONE );
			emptyImage.setVisibility( View.GONE );
		}

		this.loading = false;
		
		this.swipeRefresh.setRefreshing( false );

	}


  public final void showEmptyMessage( String message) {

    emptyText.setText( message );

    emptyText.setVisibility( View.VISIBLE );
    emptyImage.setVisibility( View.VISIBLE );
  }


	
	@Override
  public final void onActivityResult( int requestCode, int resultCode, Intent data ) {
    super.onActivityResult( requestCode, resultCode, data );
    // 11 reloads the whole list, 10 updates the returned item in place
    if( requestCode == 11 && resultCode == GalleryActivity.RESULT_OK && data != null ) {
			itemId= 0;
			this.loadItems( );
		}
		
		if( requestCode == 10 && resultCode == GalleryActivity.RESULT_OK ) {
			// Request code 10 updates the item at the returned position with the new caption and
			// image URL. The position defaults to 0 when the extra is absent.
			int position = data.getIntExtra( "position", 0 );
			Image gItem = items.get( position );
			gItem.setComment( data.getStringExtra( "post" ) );
			gItem.setImgUrl( data.getStringExtra( "imgUrl" ) );
			
			adapter.notifyDataSetChanged();
		}
		
	}
	
	@Override
  public final void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );
    if( savedInstanceState != null ) {
    	this.items= (ArrayList) savedInstanceState.getParcelableArrayList( "State Adapter Data" );
    	// When the bundle has no list under this key, an empty list is used so the adapter is
    	// never built on null.
    	if( this.items == null )
    		this.items= new ArrayList();
    		
    	this.adapter= new ImageGridAdapter( this.getActivity(),this.items );
    	this.hasMore= savedInstanceState.getBoolean( "viewMore" );
    	this.restoring =savedInstanceState.getBoolean( "restore" );
    	// The cursor is restored so that paging continues from where it stopped.
    	this.itemId= savedInstanceState.getInt( "itemId" );
    }
    else {
   		this.items= new ArrayList();
    	this.adapter= new ImageGridAdapter( this.getActivity(),this.items );
    	this.restoring= false;
    	this.itemId= 0;
    }

    this.profileId= getActivity().getIntent().getLongExtra( "profileId", 0L ); 
    if( this.profileId == 0L )
    	this.profileId= App.getInstance().getId();
  }


	@Override
	public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View view= inflater.inflate( R.layout.fragment_recycler_view, container, false );

    swipeRefresh= view.findViewById( R.id.refresh );
    swipeRefresh.setOnRefreshListener( this );

		emptyText= (TextView)view.findViewById( R.id.empty_text );
		emptyImage= (ImageView)view.findViewById( R.id.empty_image );
		
		this.recyclerView = (RecyclerView) view.findViewById( R.id.list );
    int gridColumnCount = 3;
    // The same layout manager instance is also handed to the LoadMoreScrollListener below.
    final GridLayoutManager layoutManager = new GridLayoutManager( this.getActivity(), gridColumnCount );
    recyclerView.setLayoutManager( layoutManager );

    final RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
    recyclerView.setItemAnimator( itemAnimator );

		recyclerView.setAdapter( this.adapter );
		recyclerView.addOnScrollListener( new LoadMoreScrollListener( this, layoutManager, 1 ) );
		recyclerView.addOnItemTouchListener( new RecyclerItemClickListener( this.getActivity(), recyclerView, new DispatchAdapter( this, 2 ) ) );
		

    // Sets the empty-state views from the adapter at view creation, so a restored non-empty list
    // hides them immediately.
    if( adapter.getItemCount() == 0 )
      showEmptyMessage( getText( R.string.text_no_items ).toString() );
    else {
      emptyText.setVisibility( View.GONE );
      emptyImage.setVisibility( View.GONE );
    }

		// Only the user's own gallery shows the activity's floating button, as an add button wired
		// to ActionClickListener mode 15.
		if( profileId == App.getInstance().getId() && isAdded() ) {

      ( (GalleryActivity) this.getActivity() ).fab.setImageResource( R.drawable.ic_add_white_24dp );
      ( (GalleryActivity) this.getActivity() ).fab.setVisibility( View.VISIBLE );
      ( (GalleryActivity) this.getActivity() ).fab.setOnClickListener( new ActionClickListener( this, 15 ) );
		}
		
		// On a first creation, a placeholder message is shown and loading starts. finishLoading
		// later hides the placeholder if the result is non-empty.
		if( !restoring ) {

      showEmptyMessage( getText( 2131952491 ).toString() );
      this.loadItems();
    }
		return view;
	}

  @Override
  public final void onResume() {
    super.onResume();

    // The null check guards a resume that happens before onCreate has built the adapter.
    if(adapter != null)
      adapter.notifyDataSetChanged();
  }


  @Override
  public final void onSaveInstanceState( Bundle outState ) {
    outState.putBoolean( "viewMore", this.hasMore );
    // "restore" is always saved as true, so every recreate from this bundle skips the automatic
    // load in onCreateView.
    outState.putBoolean( "restore", true );
    outState.putInt( "itemId", this.itemId );
    outState.putParcelableArrayList( "State Adapter Data", this.items );
  }

}
