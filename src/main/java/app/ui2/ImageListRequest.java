/*
 * Posts a request for the images of the item open in an ItemDetailFragment, sending account keys
 * through a_2.s, the item id and a fixed language.
 */
package app.ui2;

import java.util.HashMap;
import java.util.Map;

import app.net.JsonApiRequest;
import th.tortanix.beechat.app.App;

public final class ImageListRequest extends JsonApiRequest {
    public final ItemDetailFragment owner;

    public ImageListRequest(ItemDetailFragment itemDetailFragment,
                            ImageResponseListener responseListener,
                            ImageErrorListener errorListener) {
        super(Method.POST, "https://app.example/api/v2/method/images.get.inc.php",null, responseListener, errorListener);
        owner = itemDetailFragment;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accountId", Long.toString(App.getInstance().getId()));
        params.put("accessToken", App.getInstance().getAccessToken());
        // itemId is read from the owner each time the params are built and written as a decimal
        // string.
        params.put("itemId", Long.toString(owner.itemId));
        params.put("language", "en");

        return params;
    }

}
