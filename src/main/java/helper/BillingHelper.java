/*
 * Wraps three unrelated jobs in one class, and the constructor picks which one by setting type;
 * each mode stores different objects in the shared host, state, productDetailsCache and
 * billingClient fields. Type 0 drives an in-app billing client: it connects on construction,
 * queries product details and purchases, launches purchase flows from cached product details, and
 * reports outcomes through a DispatchHolder. Type 1 parses a transport-stream program map section,
 * builds one payload reader per elementary stream, and registers those readers with the owning
 * TransportStreamExtractor. Type 2 keeps RecyclerView child bookkeeping: a bit set of hidden
 * positions plus a list of hidden views, so visible offsets can be translated to raw child
 * indices. Calling a method meant for another mode fails on its casts.
 */
package helper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.ts.SectionPayloadReader;
import androidx.media3.extractor.ts.TsExtractor;
import androidx.media3.extractor.ts.TsPayloadReader;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import app.billing.BillingCallback;
import app.support.DispatchHolder;

import app.ui2.CallbackDispatcher2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which concrete objects the Object fields hold depends entirely on the constructor used, so every
 * method casts them to the types its own mode stored.
 */
public final class BillingHelper implements SectionPayloadReader, PurchasesUpdatedListener {
	
	// 0: billing client wrapper, 1: program map section reader, 2: recycler child bookkeeping
	public final int type;
    /**
     * Holds the H_2 context in type 0, a 5-byte BitReader scratch buffer in type 1, and the
     * SaveSettingsSuccessListener whose owner is the RecyclerView in type 2.
     */
    public final Object host;
    /**
     * Holds the DispatchHolder for callbacks in type 0, the SparseArray of readers keyed by PID in
     * type 1, and the GoogleLoginListener bit set of hidden positions in type 2.
     */
    public final Object state;
    
    /**
     * Holds a ConcurrentHashMap from product id to product details in type 0 and the
     * TransportStreamExtractor in type 1; type 2 leaves it null.
     */
    public Object productDetailsCache;
    /**
     * Holds the client in type 0 until endConnection sets it to null, a SparseIntArray of PIDs in
     * type 1, and the ArrayList of hidden views in type 2.
     */
    public Object billingClient;
    
    /**
     * Only type 1 sets this; consume uses it to drop this section reader from the extractor once
     * the map section has been handled.
     */
    public int pid = 0;
    
    public BillingHelper(FragmentActivity h2, BillingCallback listener) {
    	type = 0;
    	
    	productDetailsCache = new ConcurrentHashMap<>();
    	
    	host = h2;
        // The DispatchHolder receives a Handler bound to the main looper along with the listener,
        // so it has the main thread available when it reports results.
        Handler mainH = new Handler(Looper.getMainLooper());
        state = new DispatchHolder(13, mainH, listener);
        
        // This helper is the purchases listener, and pending purchases of one-time products are
        // enabled; build() throws IllegalArgumentException for a null context, a missing listener
        // or pending purchases left off.
        BillingClient c = BillingClient.newBuilder(h2)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        // The client is stored before the connection starts, so callbacks from the connection can
        // already reach it through this helper.
        billingClient = c;
        c.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a working connection lets the listener start its queries; a failed setup is
                // reported as an error.
                DispatchHolder activeListener = (DispatchHolder) state;
                if (billingResult.getResponseCode() == 0) {
                    activeListener.onSetupFinished();
                } else {
                    activeListener.onError(billingResult.getResponseCode(), "Billing setup failed: " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                ((DispatchHolder) state).onDisconnected();
            }
        });
    }

    /**
     * Routes a purchase result by its response code: 0 with a list sends each purchase to
     * handlePurchase, 7 re-reads owned purchases, 1 is reported as a cancel, and anything else
     * (including 0 with a null list) is reported as "Purchase failed" together with br.c.
     */
    @Override
    public void onPurchasesUpdated(BillingResult br, List<Purchase> purchases) {
		if ((br.getResponseCode() == 0) && (purchases != null)) {
            for (Purchase p : purchases) {
                handlePurchase(p);
            }
        } else if (br.getResponseCode() == 7) {
            queryPurchases();
        } else {
        	DispatchHolder activeListener = (DispatchHolder) state;
            if (br.getResponseCode() == 1) {
            	if (activeListener != null) {
            		activeListener.onError(br.getResponseCode(), "User canceled");
            	}
            } else {
            	if (activeListener != null) {
            		activeListener.onError(br.getResponseCode(), "Purchase failed: " + br.getDebugMessage());
            	}
            }
        }
    }

    /**
     * Each id becomes an "inapp" product and all of them go into one query whose answer is
     * delivered to a BillingResponseListener bound to this helper.
     */
    public void queryProductDetails(List<String> productIds) {
        BillingClient client = (BillingClient) billingClient;
        // Returns without doing anything once endConnection has cleared the client.
        if (client == null) return;

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : productIds) {
        	// A null id throws before any query is sent.
        	products.add(QueryProductDetailsParams.Product.newBuilder()
        			.setProductId(id)
        			.setProductType("inapp")
        			.build());
        }

        // An empty productIds list throws here, so callers must pass at least one id; every
        // product built above is "inapp", so the list passes the single product type check.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(products)
                .build();
        
        client.queryProductDetailsAsync(params, new BillingResponseListener(this));
    }
    
    /**
     * Requests the purchases the user already owns; the results go to a BillingResponseListener
     * bound to this helper.
     */
    public void queryPurchases() {
        BillingClient client = (BillingClient) billingClient;
        
        if (client == null) return;
        
        BillingResponseListener listener = new BillingResponseListener(this);
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), listener);
    }

    /**
     * Starts a purchase for one product whose details must already be in productDetailsCache; a
     * missing entry is reported with code -1 and nothing is launched.
     */
    public void launchBillingFlow(String productId, String oldToken, String purchaseToken) {
        BillingClient client = (BillingClient) billingClient;
        if (client == null) return;

        ProductDetails productDetails =
                (ProductDetails) ((ConcurrentHashMap) productDetailsCache).get(productId);
        DispatchHolder activeListener = (DispatchHolder) state;
        if (productDetails == null) {
        	if (activeListener != null) {
        		activeListener.onError(-1, "ProductDetails not loaded for " + productId);
        	}
            return;
        }
        
        BillingFlowParams.ProductDetailsParams.Builder c = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails);
        // An offer token is copied only when the product has a one-time offer that carries one;
        // otherwise the params have no offer token.
        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
        	String offerToken = productDetails.getOneTimePurchaseOfferDetails().getOfferToken();
        	if (offerToken != null) {
        		c.setOfferToken(offerToken);
        	}
        }
        BillingFlowParams.ProductDetailsParams productDetailsParams = c.build();
        ArrayList arrayList = new ArrayList();
        arrayList.add(productDetailsParams);
        
        List productDetailsParamsList = new ArrayList(arrayList);
        String oldSkuPurchaseToken = oldToken;
        String externalTransactionId = purchaseToken;
        // Empty-string tokens are turned into null so that callers may pass "" to mean none.
        if ((oldSkuPurchaseToken != null) && oldSkuPurchaseToken.isEmpty()) {
        	oldSkuPurchaseToken = null;
        }
        if ((externalTransactionId != null) && externalTransactionId.isEmpty()) {
        	externalTransactionId = null;
        }
        
        // The first value goes with the purchase as the obfuscated account id, so it comes back on
        // the purchase (the app's user id, or a VIP gift's recipient), and the second as the
        // obfuscated profile id.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setObfuscatedAccountId(oldSkuPurchaseToken)
                .setObfuscatedProfileId(externalTransactionId)
                .build();
        
        // The flow is launched against the host activity; code 7 triggers a purchase re-query so
        // the owned item is reported, and any other non-zero code goes to onError with the debug
        // message.
        BillingResult br = client.launchBillingFlow((Activity) host, flowParams);
        if (br.getResponseCode() == 7) {
        	queryPurchases();
        } else if (br.getResponseCode() != 0) {
        	if (activeListener != null) {
        		activeListener.onError(br.getResponseCode(), "Launch flow failed: " + br.getDebugMessage());
        	}
        }
    }

    /**
     * Reads purchaseState from the purchase JSON, counting a missing field as 1; state 4 is
     * ignored, and every other state is passed to reportPurchase with the first product id, or ""
     * when the purchase lists none.
     */
    public void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
            BillingClient client = (BillingClient) billingClient;
            if (client == null) return;

            DispatchHolder activeListener = (DispatchHolder) state;
            if (activeListener != null)
                activeListener.onPurchase(!purchase.getProducts().isEmpty() ? (String) purchase.getProducts().get(0) : "", purchase);
        }
    }
    
    /**
     * A missing client or a null purchase returns quietly, while a purchase without a token
     * throws; the consume result goes to a new CallbackDispatcher2.
     */
    public void consumePurchase(Purchase purchase) {
        BillingClient client = (BillingClient) billingClient;
        if (client == null || purchase == null) return;
        
        String purchaseToken = purchase.getPurchaseToken();
        // build() throws for a missing token.
        ConsumeParams request = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        client.consumeAsync(request, new CallbackDispatcher2(16));
    }

    /**
     * The cache is cleared even when the client was already gone, so cached details never outlive
     * a connection; after this, every client method returns early.
     */
    public void endConnection() {
    	BillingClient client = (BillingClient) billingClient;
        if (client != null) {
            client.endConnection();
            billingClient = null;
        }
        ((ConcurrentHashMap) productDetailsCache).clear();
    }
	
	/**
	 * The 5-byte scratch buffer is exactly the size of one elementary-stream header entry that
	 * consume decodes bit by bit.
	 */
	public BillingHelper(TsExtractor tsPayloadReader, int originalPid) {
    	type = 1;
    	
    	this.productDetailsCache = tsPayloadReader;
		try {
			Constructor reader = Class.forName("androidx.media3.extractor.ts.TsExtractor$PmtReader").getDeclaredConstructor(TsExtractor.class, int.class);
			reader.setAccessible(true);
			this.host = reader.newInstance(tsPayloadReader, originalPid);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		this.state = null;
		this.pid = originalPid;
	}

	/**
	 * Hidden children are tracked twice: the GoogleLoginListener marks positions, and the
	 * ArrayList keeps the hidden views themselves.
	 */
	public BillingHelper(RecyclerView recyclerView) {
		type = 2;
		
		try {
			Field childHelperField = RecyclerView.class.getDeclaredField("mChildHelper");
			childHelperField.setAccessible(true);
			Object recyclerHelper = childHelperField.get(recyclerView);
			Class childHelperClass = Class.forName("androidx.recyclerview.widget.ChildHelper");
			Field callbackField = childHelperClass.getDeclaredField("mCallback");
			callbackField.setAccessible(true);
			Constructor childHelper = childHelperClass.getDeclaredConstructor(Class.forName("androidx.recyclerview.widget.ChildHelper$Callback"));
			childHelper.setAccessible(true);
			host = recyclerHelper;
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		state = null;
	}
	
	/**
	 * Nothing is set up here; consume gets everything it needs from the extractor held in
	 * productDetailsCache.
	 */
	@Override
	public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TsPayloadReader.TrackIdGenerator idGenerator) {
	}
	
	/**
	 * Parses one program map section: the header gives the program number and PCR PID, then a
	 * 5-byte entry plus descriptors is read for each stream, and finally the readers are
	 * initialised and registered with the extractor, which is then told that tracks have ended.
	 * Only program map sections with the section syntax indicator set are handled, and a PID that
	 * an earlier map section already set up is left out.
	 */
	@Override
	public void consume(ParsableByteArray data) {
		((SectionPayloadReader) host).consume(data);
	}

	@Override
    public String toString() {
    	// Only type 2 has its own text: the hidden-position bit set followed by the number of
    	// hidden views.
    	switch(type) {
    		case 0: {
    			return super.toString();
    		}
    		
    		case 2: {
    			return host.toString();
    		}
    	}
    	
    	return super.toString();
    }
	
	/**
	 * Hidden views still count as RecyclerView children, so they are subtracted: 5 children with 2
	 * hidden gives 3.
	 */
	public int getVisibleChildCount() {
        return (Integer) callChildHelper("getChildCount", new Class[0]);
    }

    /**
     * Index into all children, hidden ones included, with no offset translation.
     */
    public View getUnfilteredChildAt(int index) {
        return (View) callChildHelper("getUnfilteredChildAt", new Class[]{int.class}, index);
    }

    /**
     * The visible offset is translated to a raw index, its bit is removed from the set, and the
     * holder gets flag 256 before the RecyclerView detaches the child.
     */
    public void detachViewAt(int offset) {
        callChildHelper("detachViewFromParent", new Class[]{int.class}, offset);
    }

    public View getChildAtOffset(int offset) {
        return (View) callChildHelper("getChildAt", new Class[]{int.class}, offset);
    }

    /**
     * Counts every child, hidden ones included, unlike getVisibleChildCount.
     */
    public int getChildCount2() {
        return (Integer) callChildHelper("getUnfilteredChildCount", new Class[0]);
    }

    /**
     * A negative offset appends at the end; otherwise the visible offset is translated, and the
     * hidden bit is inserted at that raw index before the view is reattached.
     */
    public void attachViewToParent(View child, int offset, ViewGroup.LayoutParams layoutParams, boolean hidden) {
        callChildHelper("attachViewToParent", new Class[]{View.class, int.class, ViewGroup.LayoutParams.class, boolean.class}, child, offset, layoutParams, hidden);
    }

    /**
     * Adds a new child at the translated index, records its hidden bit, and lets the adapter see
     * the holder through g.
     */
    public void attachView(View child, int index, boolean hidden) {
        callChildHelper("addView", new Class[]{View.class, int.class, boolean.class}, child, index, hidden);
    }
    
    /**
     * Finds the raw index by repeated correction: with children 0 to 4 and raw 1 hidden, index 2
     * starts at offset 2 with 1 hidden before it, so diff is 1 and offset becomes 3; at 3 diff is
     * 0 and 3 is not hidden, so 3 is returned.
     */
    public int toChildIndex(int index) {
        return (Integer) callChildHelper("getOffset", new Class[]{int.class}, index);
    }

	/**
	 * The view's current accessibility importance is saved in p (q when it is not -1), and 4 is
	 * applied now, or deferred through q and u0 while S() is true.
	 */
	public void hideView(View child) {
        callChildHelper("hideViewInternal", new Class[]{View.class}, child);
    }

	public void unhideView(View child) {
        // Only a view in the hidden list is restored; its saved importance is applied or deferred
        // the same way as in hideView.
        callChildHelper("unhideViewInternal", new Class[]{View.class}, child);
    }

	/**
	 * Calls the named method of the child helper in host; RecyclerView keeps those methods to its
	 * own package.
	 */
	private Object callChildHelper(String name, Class[] types, Object... args) {
		try {
			Method method = host.getClass().getDeclaredMethod(name, types);
			method.setAccessible(true);
			return method.invoke(host, args);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
