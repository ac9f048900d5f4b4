/*
 * Handles a successful gifts reply for a ProfileListFragment. When the fragment is attached, it
 * clears the list unless a load-more is running, parses Gift rows into it, and stores the
 * next-page cursor and batch size. refreshList in the finally block runs whether parsing succeeded
 * or failed. When the fragment is detached, nothing runs except a log line.
 */
package app.ui2;

import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import th.tortanix.beechat.model.Gift;

public final class GiftsResponseListener implements Response.Listener {

  public final ProfileListFragment fragment;

  public GiftsResponseListener( ProfileListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onResponse(Object parent) {
    JSONObject response= (JSONObject) parent;
    ProfileListFragment fragment= this.fragment;
    if( fragment.isAdded() && fragment.getActivity() != null ) {

      // Clearing happens before the error flag is read, so on a non-paging load even an error
      // reply empties the list.
      if( !fragment.loading )
        fragment.items.clear();

      try {

        // Zero before parsing, so an error reply or a missing array reports an empty batch.
        fragment.loadedCount= 0;
        boolean error = response.getBoolean( "error" );
        if( !error ) {

          fragment.itemId= response.getInt( "itemId");
          if( response.has( "items") ) {
            JSONArray items= response.getJSONArray( "items");
            fragment.loadedCount= items.length();
            if( fragment.loadedCount > 0 ) {
              
              for(int i=0; i < items.length(); i++) {
                JSONObject row = (JSONObject)items.get(i);
                Gift item = new Gift( row );

                fragment.items.add(item);
              }
            }
          }
        }
      } catch (JSONException e) {

        e.printStackTrace();
      } finally {
        fragment.refreshList();
      }
    }
    else
      Log.e( "ERROR", "GiftsFragment Not Added to Activity");
  }
}
