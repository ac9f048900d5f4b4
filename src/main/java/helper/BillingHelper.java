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

import app.media.Charsets;
import app.media.ProductQuery;
import app.media.ProductQueryBuilder;
import app.media.SessionCallback;

import ts.AdtsReader;
import ts.CaptionReader;
import ts.ConnectHandler;
import ts.DolbyAudioReader;
import ts.DtsReader;
import ts.H262Reader;
import ts.H263Reader;
import ts.H264Reader;
import ts.H265Reader;
import ts.LatmReader;
import ts.MetadataReader;
import ts.MpegAudioReader;
import ts.PayloadReader;
import ts.PesReader;
import ts.SectionPayloadReader;
import ts.SectionReader;
import ts.TrackIds;
import ts.TransportStreamExtractor;

import mediautil.ByteReader;
import mediautil.TimestampAdjuster;

import common.FlowParams;
import dialog.GoogleLoginListener;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.H_2;
import androidx.recyclerview.widget.M_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.d0_2;
import androidx.viewpager2.widget.g_2;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.n_2;
import com.android.billingclient.api.w_2;
import com.google.android.gms.internal.play_billing.zzbg;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;

import app.support.DispatchHolder;
import app.support.ExtractorOutput;

import compat.ResponseListener;

import app.ui2.CallbackDispatcher2;

import bitstream.BitReader;
import consume.ConsumeRequest;
import diagnostics.ErrorMessages;
import flow.ProductParamsBuilder;
import options.OptionParams;
import stream.StreamInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which concrete objects the Object fields hold depends entirely on the constructor used, so every
 * method casts them to the types its own mode stored.
 */
public final class BillingHelper implements SectionPayloadReader {
	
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
    
    public BillingHelper(H_2 h2, BillingCallback listener) {
    	type = 0;
    	
    	productDetailsCache = new ConcurrentHashMap<>();
    	
    	host = h2;
        // The DispatchHolder receives a Handler bound to the main looper along with the listener,
        // so it has the main thread available when it reports results.
        Handler mainH = new Handler(Looper.getMainLooper());
        state = new DispatchHolder(13, mainH, listener);
        
        // The builder's purchases listener (c) and pending-purchase options (a) are filled in
        // before the validation below, which reads them back through casts.
        androidx.emoji2.text.e_2 builder = new androidx.emoji2.text.e_2(h2);
        builder.c = this;
        builder.a = new OptionParams(6);
        b_2 c;
        if (h2 == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        if ((BillingHelper) builder.c == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        if ((OptionParams) builder.a == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        ((OptionParams) builder.a).getClass();
        if ((BillingHelper) builder.c != null) {
            OptionParams pendingOptions = (OptionParams) builder.a;
            BillingHelper purchasesListener = (BillingHelper) builder.c;
            // builder.a() picks which of the two client classes is built; both receive the same
            // options, context, this helper as purchases listener, and the builder.
            if (builder.a()) {
                c = new w_2(pendingOptions, h2, purchasesListener, builder);
            } else {
                c = new b_2(pendingOptions, h2, purchasesListener, builder);
            }
        } else {
            OptionParams pendingOptions = (OptionParams) builder.a;
            if (builder.a()) {
                c = new w_2(pendingOptions, h2, builder);
            } else {
                c = new b_2(pendingOptions, h2, builder);
            }
        }
        // The client is stored before the connection starts, so callbacks from the connection can
        // already reach it through this helper.
        billingClient = c;
        c.e(new SaveSettingsSuccessListener(this, 0));
    }

    /**
     * Routes a purchase result by its response code: 0 with a list sends each purchase to
     * handlePurchase, 7 re-reads owned purchases, 1 is reported as a cancel, and anything else
     * (including 0 with a null list) is reported as "Purchase failed" together with br.c.
     */
    public void onPurchasesUpdated(com.android.billingclient.api.e_2 br, List<Purchase> purchases) {
		if ((br.a == 0) && (purchases != null)) {
            for (Purchase p : purchases) {
                handlePurchase(p);
            }
        } else if (br.a == 7) {
            queryPurchases();
        } else {
        	DispatchHolder activeListener = (DispatchHolder) state;
            if (br.a == 1) {
            	if (activeListener != null) {
            		activeListener.reportError(br.a, "User canceled");
            	}
            } else {
            	if (activeListener != null) {
            		activeListener.reportError(br.a, "Purchase failed: " + br.c);
            	}
            }
        }
    }

    /**
     * Each id becomes an "inapp" product and all of them go into one query whose answer is
     * delivered to a BillingResponseListener bound to this helper.
     */
    public void queryProductDetails(List<String> productIds) {
        b_2 client = (b_2) billingClient;
        // Returns without doing anything once endConnection has cleared the client.
        if (client == null) return;

        List<com.android.billingclient.api.j_2> products = new ArrayList<>();
        for (String id : productIds) {
        	com.android.billingclient.api.a_2 product = new com.android.billingclient.api.a_2();
        	product.a = id;
        	product.b = "inapp";
        	// The id is checked after it is assigned, but a null id still throws before any query
        	// is sent.
        	if (id == null) {
        		throw new IllegalArgumentException("Product id must be provided.");
        	}
        	products.add(new com.android.billingclient.api.j_2(product));
        }

        ProductQueryBuilder params = new ProductQueryBuilder(28, false);
        // An empty productIds list throws here, so callers must pass at least one id.
        if (products.isEmpty()) {
        	throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet productTypes = new HashSet<>();
        for (com.android.billingclient.api.j_2 product : products) {
        	// "play_pass_subs" products are not counted when checking that all products share one
        	// type; every product built above is "inapp", so the set holds a single entry.
        	if (!"play_pass_subs".equals(product.b)) {
        		productTypes.add(product.b);
        	}
        }
        if (productTypes.size() > 1) {
        	throw new IllegalArgumentException("All products should be of the same product type.");
        }
        // The list is converted and stored on params in the same step; a null result throws.
        if ((params.products = zzbt.zzj(products)) == null) {
        	throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        
        client.d(new ProductQuery(params), new BillingResponseListener(this));
    }
    
    /**
     * Requests the purchases the user already owns; the results go to a BillingResponseListener
     * bound to this helper.
     */
    public void queryPurchases() {
        b_2 client = (b_2) billingClient;
        
        if (client == null) return;
        
        BillingResponseListener listener = new BillingResponseListener(this);
        // a null result means the asynchronous query could not be started
        if (b_2.g(new com.android.billingclient.api.o_2(client, listener), 30000L,
                new n_2(3, client, listener), client.r(), client.f()) == null) {
            // When the task could not be started, a result is made by client.u() and logged with
            // code 9, and the listener still gets exactly one callback, carrying an empty list.
            com.android.billingclient.api.e_2 result = client.u();
            client.z(9, result, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC);
            listener.b(result, zzbt.zzk());
        }
    }

    /**
     * Starts a purchase for one product whose details must already be in productDetailsCache; a
     * missing entry is reported with code -1 and nothing is launched.
     */
    public void launchBillingFlow(String productId, String oldToken, String purchaseToken) {
        b_2 client = (b_2) billingClient;
        if (client == null) return;

        com.android.billingclient.api.h productDetails =
                (com.android.billingclient.api.h) ((ConcurrentHashMap) productDetailsCache).get(productId);
        DispatchHolder activeListener = (DispatchHolder) state;
        if (productDetails == null) {
        	if (activeListener != null) {
        		activeListener.reportError(-1, "ProductDetails not loaded for " + productId);
        	}
            return;
        }
        
        ProductParamsBuilder c = new ProductParamsBuilder('\0', 16);
        c.productDetails = productDetails;
        // An offer token is copied only when productDetails.a() is non-null and carries one;
        // otherwise the params have no offer token.
        if (productDetails.a() != null) {
        	productDetails.a().getClass();
        	String offerToken = productDetails.a().b;
        	if (offerToken != null) {
        		c.offerToken = offerToken;
        	}
        }
        zzbg.zzc((com.android.billingclient.api.h) c.productDetails, "ProductDetails is required for constructing ProductDetailsParams.");
        com.android.billingclient.api.c_2 productDetailsParams = new com.android.billingclient.api.c_2(c);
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
        
        boolean hasProducts = !productDetailsParamsList.isEmpty();
        if (!hasProducts) {
        	throw new IllegalArgumentException("Details of the products must be provided.");
        }
        for (Object params : productDetailsParamsList) {
        	if (params == null) {
        		throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
        	}
        }
        
        FlowParams flowParams = new FlowParams();
        
        // Set only when the first product params' a.d() list is non-empty.
        flowParams.hasProductData = hasProducts && !((com.android.billingclient.api.c_2) productDetailsParamsList.get(0)).a.d().isEmpty();
        flowParams.oldToken = oldSkuPurchaseToken;
        flowParams.externalTransactionId = externalTransactionId;
        
        boolean hasOldSkuInfo = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null));
        boolean noExternalTransaction = TextUtils.isEmpty(null);
        if (hasOldSkuInfo && !noExternalTransaction) {
        	throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        flowParams.updateOptions = new OptionParams(5);
        flowParams.extraParams = new ArrayList();
        flowParams.productParamsList = zzbt.zzj(productDetailsParamsList);
        
        // The flow is launched against the host H_2; code 7 triggers a purchase re-query so the
        // owned item is reported, and any other non-zero code goes to reportError with br.c.
        com.android.billingclient.api.e_2 br = client.c((H_2) host, flowParams);
        if (br.a == 7) {
        	queryPurchases();
        } else if (br.a != 0) {
        	if (activeListener != null) {
        		activeListener.reportError(br.a, "Launch flow failed: " + br.c);
        	}
        }
    }

    /**
     * Reads purchaseState from the purchase JSON, counting a missing field as 1; state 4 is
     * ignored, and every other state is passed to reportPurchase with the first product id, or ""
     * when the purchase lists none.
     */
    public void handlePurchase(Purchase purchase) {
        if (purchase.c.optInt("purchaseState", 1) != 4) {
            b_2 client = (b_2) billingClient;
            if (client == null) return;

            DispatchHolder activeListener = (DispatchHolder) state;
            if (activeListener != null)
                activeListener.reportPurchase(!purchase.b().isEmpty() ? (String) purchase.b().get(0) : "", purchase);
        }
    }
    
    /**
     * A missing client or a null purchase returns quietly, while a purchase without a token
     * throws; the consume result goes to a new CallbackDispatcher2.
     */
    public void consumePurchase(Purchase purchase) {
        b_2 client = (b_2) billingClient;
        if (client == null || purchase == null) return;
        
        String purchaseToken = purchase.c();
        if (purchaseToken == null) {
        	throw new IllegalArgumentException("Purchase token must be set");
        }

        ConsumeRequest request = new ConsumeRequest();
        request.purchaseToken = purchaseToken;
        client.a(request, new CallbackDispatcher2(16));
    }

    /**
     * The cache is cleared even when the client was already gone, so cached details never outlive
     * a connection; after this, every client method returns early.
     */
    public void endConnection() {
    	b_2 client = (b_2) billingClient;
        if (client != null) {
            client.b();
            billingClient = null;
        }
        ((ConcurrentHashMap) productDetailsCache).clear();
    }
	
	/**
	 * The 5-byte scratch buffer is exactly the size of one elementary-stream header entry that
	 * consume decodes bit by bit.
	 */
	public BillingHelper(TransportStreamExtractor tsPayloadReader, int originalPid) {
    	type = 1;
    	
    	this.productDetailsCache = tsPayloadReader;
		this.host = new BitReader(new byte[5], 5);
		this.state = new SparseArray<>();
		this.billingClient = new SparseIntArray();
		this.pid = originalPid;
	}

	/**
	 * Hidden children are tracked twice: the GoogleLoginListener marks positions, and the
	 * ArrayList keeps the hidden views themselves.
	 */
	public BillingHelper(SaveSettingsSuccessListener callback) {
		type = 2;
		
		host = callback;
		state = new GoogleLoginListener(1);
		billingClient = new ArrayList<>();
	}
	
	/**
	 * Nothing is set up here; consume gets everything it needs from the extractor held in
	 * productDetailsCache.
	 */
	@Override
	public void init(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIds idGenerator) {
	}
	
	/**
	 * Parses one program map section: the header gives the program number and PCR PID, then a
	 * 5-byte entry plus descriptors is read for each stream, and finally the readers are
	 * initialised and registered with the extractor, which is then told that tracks have ended.
	 */
	@Override
	public void consume(ByteReader data) {
		// only program map sections are handled
    	if (data.readUnsignedByte() != 2) {
    		return;
    	}

		TransportStreamExtractor atomReader = (TransportStreamExtractor) productDetailsCache;
		// The extractor's first timestamp adjuster is handed to every reader created from this
		// section.
		TimestampAdjuster section = (TimestampAdjuster) atomReader.timestampAdjusters.get(0);
    	// A clear top bit in the second byte (the section syntax indicator) means the section is
    	// ignored.
    	if ((data.readUnsignedByte() & 0x80) == 0) {
    		return;
    	}

    	// Skips the rest of the section length, reads the 16-bit program number, then skips the
    	// three version and section-number bytes.
    	data.skipBytes(1);
		int programNumber = data.readUnsignedShort();
		data.skipBytes(3);
		BitReader bits = (BitReader) host;
		data.readBytes(bits.data, 0, 2);
		bits.setPosition(0);
		bits.skipBits(3);
		// The 13 low bits after 3 reserved bits form the PCR PID, which is stored on the
		// extractor.
		atomReader.pcrPid = bits.readBits(13);
		data.readBytes(bits.data, 0, 2);
		bits.setPosition(0);
		bits.skipBits(4);
		// The 12-bit program info length is used only to skip the program-level descriptors.
		data.skipBytes(bits.readBits(12));
    	
    	@SuppressWarnings("unchecked")
		SparseArray<Object> esstreams = (SparseArray<Object>) state;
		// Both maps are cleared so that only the streams of this section are registered below.
		esstreams.clear();

		SparseIntArray elementaryStreamSchedule = (SparseIntArray) billingClient;
		elementaryStreamSchedule.clear();

		int bytesLeft = data.bytesLeft();
		SparseBooleanArray essTrackMappingTable = atomReader.trackIds;
		// Each stream entry has 8 bits of stream type, 3 reserved bits, a 13-bit PID, 4 reserved
		// bits and a 12-bit descriptor length; ODS and odl mark where that stream's descriptors
		// start and end.
		while (bytesLeft > 0) {
			data.readBytes(bits.data, 0, 5);
			bits.setPosition(0);
			int format = bits.readBits(8);
			bits.skipBits(3);
			int streamId = bits.readBits(13);
			bits.skipBits(4);
			int essTrackConfig = bits.readBits(12);
			int ODS = data.position;
			int odl = ODS + essTrackConfig;
			int essTrackId = -1;
			String odi = null;
			ArrayList<ConnectHandler> armd = null;

			// walk the descriptors of this elementary stream
			while (data.position < odl) {
				// Each descriptor is a tag byte, a length byte and a body; od is where the body
				// ends.
				int odatt = data.readUnsignedByte();
				int odattlen = data.readUnsignedByte();
				int od = data.position + odattlen;

				// A descriptor running past the stream's descriptor area stops the walk;
				// setPosition(odl) below still realigns the reader.
				if (od > odl) {
					break;
				}
				// A tag 5 body starts with a 32-bit identifier; four fixed values map to type ids
				// 129, 135, 172 and 36, and any other value leaves the id unchanged.
				if (odatt == 5) {
					long json_convertObject = data.readUnsignedInt();
					if (json_convertObject == 1094921523L) {
						essTrackId = 129;
					} else if (json_convertObject == 1161904947L) {
						essTrackId = 135;
					} else if (json_convertObject == 1094921524L) {
						essTrackId = 172;
					} else if (json_convertObject == 1212503619L) {
						essTrackId = 36;
					}
				} else if (odatt == 106) {
					essTrackId = 129;
				} else if (odatt == 122) {
					essTrackId = 135;
				} else if (odatt == 127) {
					// Tag 127 sets 172 only when its first body byte is 21.
					if (data.readUnsignedByte() == 21) {
						essTrackId = 172;
					}
				} else if (odatt == 123) {
					essTrackId = 138;
				} else if (odatt == 10) {
					// The three-character ASCII code becomes odi and is passed to the audio
					// readers created below.
					odi = data.readString(3, Charsets.ASCII).trim();
				} else if (odatt == 89) {
					// Tag 89 bodies are read as repeated 8-byte entries: a 3-character code, one
					// ignored byte, and 4 bytes kept with the code in a ConnectHandler.
					armd = new ArrayList<>();
					while (data.position < od) {
						String odelabel = data.readString(3, Charsets.ASCII).trim();
						data.readUnsignedByte();
						byte[] json_object = new byte[4];
						data.readBytes(json_object, 0, 4);
						armd.add(new ConnectHandler(odelabel, json_object));
					}

					essTrackId = 89;
				} else if (odatt == 111) {
					essTrackId = 257;
				}
				// Jumps to the end of the descriptor no matter how many body bytes the branch
				// read, so unknown tags are skipped whole.
				data.skipBytes(od - data.position);
			}
			data.setPosition(odl);
			// The raw descriptor bytes are copied into the StreamInfo, which the video readers'
			// caption factory uses.
			StreamInfo stack = new StreamInfo(essTrackId, odi, armd, Arrays.copyOfRange(data.data, ODS, odl));
			// Stream types 5 and 6 take the id found in the descriptors; for example, type 6 with
			// a tag 106 descriptor becomes 129 and gets a DolbyAudioReader, while type 6 with no
			// matching descriptor stays -1 and gets no reader.
			int odsType = format == 6 || format == 5 ? essTrackId : format;
			// Counts the 5-byte header plus the descriptor bytes; this happens before the skip
			// below, so skipped PIDs still shorten the loop.
			bytesLeft -= essTrackConfig + 5;
			// A PID that an earlier map section already set up is left out.
			if (essTrackMappingTable.get(streamId)) {
				continue;
			}
			SaveSettingsSuccessListener factory = atomReader.readerFactory;
			Object essettings2;
			// Types 134 and 257 get section readers; every other known type gets a PesReader
			// around its elementary reader, and an unknown type gets null.
			switch (odsType) {
			case 2:
			case 128:
				essettings2 = new PesReader(new H262Reader(new CaptionReader(factory.formatsFor(stack), 1)));
				break;
			case 3:
			case 4:
				essettings2 = new PesReader(new MpegAudioReader(odi));
				break;
			case 15:
				essettings2 = new PesReader(new AdtsReader(false, odi));
				break;
			case 16:
				essettings2 = new PesReader(new H263Reader(new CaptionReader(factory.formatsFor(stack), 1)));
				break;
			case 17:
				essettings2 = new PesReader(new LatmReader(odi));
				break;
			case 21:
				essettings2 = new PesReader(new MetadataReader());
				break;
			case 27:
				essettings2 = new PesReader(new H264Reader(new CaptionReader(factory.formatsFor(stack), 0), false, false));
				break;
			case 36:
				essettings2 = new PesReader(new H265Reader(new CaptionReader(factory.formatsFor(stack), 0)));
				break;
			case 89:
				essettings2 = new PesReader(new MetadataReader((List) stack.subtitleInfos));
				break;
			case 129:
			case 135:
				essettings2 = new PesReader(new DolbyAudioReader(odi, 0));
				break;
			case 134:
				essettings2 = new SectionReader(new SessionCallback("application/x-scte35", 11));
				break;
			case 138:
				essettings2 = new PesReader(new DtsReader(odi));
				break;
			case 172:
				essettings2 = new PesReader(new DolbyAudioReader(odi, 1));
				break;
			case 257:
				essettings2 = new SectionReader(new SessionCallback("application/vnd.dvb.ait", 11));
				break;
			default:
				essettings2 = null;
				break;
			}

			// Unknown types are stored as well, so their PIDs are still marked as handled below.
			elementaryStreamSchedule.put(streamId, streamId);
			esstreams.put(streamId, essettings2);
		}

		// This second pass marks every PID in trackIds and trackPids, but only initialises and
		// registers the readers that are non-null.
		int size = elementaryStreamSchedule.size();

		for (int i2 = 0; i2 < size; i2++) {
			int streamId = elementaryStreamSchedule.keyAt(i2);
			int essId = elementaryStreamSchedule.valueAt(i2);
			essTrackMappingTable.put(streamId, true);
			atomReader.trackPids.put(essId, true);
			PayloadReader ess = (PayloadReader) esstreams.valueAt(i2);
			if (ess == null) {
				continue;
			}

			// 8192 is passed as the third TrackIds argument, beside the program number and the
			// stream PID.
			ess.init(section, atomReader.output, new TrackIds(programNumber, streamId, 8192));
			atomReader.payloadReaders.put(essId, ess);
		}

		// Removing this section reader's own PID and zeroing remainingPmtCount makes the first
		// handled map section final; endTracks and tracksEnded then close track discovery.
		atomReader.payloadReaders.remove(this.pid);
		atomReader.remainingPmtCount = 0;
		atomReader.output.endTracks();
		atomReader.tracksEnded = true;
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
    			return ((GoogleLoginListener) state).toString() + ", hidden list:" + ((ArrayList) billingClient).size();
    		}
    	}
    	
    	return super.toString();
    }
	
	/**
	 * Hidden views still count as RecyclerView children, so they are subtracted: 5 children with 2
	 * hidden gives 3.
	 */
	public int getVisibleChildCount() {
        return ((RecyclerView) ((SaveSettingsSuccessListener) host).owner).getChildCount() - ((ArrayList) billingClient).size();
    }

    /**
     * Index into all children, hidden ones included, with no offset translation.
     */
    public View getUnfilteredChildAt(int index) {
        return ((RecyclerView) ((SaveSettingsSuccessListener) host).owner).getChildAt(index);
    }

    /**
     * The visible offset is translated to a raw index, its bit is removed from the set, and the
     * holder gets flag 256 before the RecyclerView detaches the child.
     */
    public void detachViewAt(int offset) {
        offset = toChildIndex(offset);
        ((GoogleLoginListener) state).remove(offset);
        RecyclerView recyclerView = (RecyclerView) ((SaveSettingsSuccessListener) host).owner;
        View view = recyclerView.getChildAt(offset);
        if (view != null) {
            d0_2 viewHolder = RecyclerView.P(view);
            if (viewHolder != null) {
                // Throws when l() is true and q() is false on the holder; otherwise flag 256 is
                // set.
                if (viewHolder.l() && !viewHolder.q()) {
                    throw new IllegalArgumentException(ErrorMessages.build(recyclerView, new StringBuilder("called detach on an already detached child ").append(viewHolder)));
                } else {
                    if (RecyclerView.B0) {
                        Log.d("RecyclerView", "tmpDetach " + viewHolder);
                    }
                    viewHolder.a(256);
                }
            }
        } else if (RecyclerView.A0) {
            throw new IllegalArgumentException(ErrorMessages.build(recyclerView, new StringBuilder("No view at offset ").append(offset)));
        }
        RecyclerView.b(recyclerView, offset);
    }

    public View getChildAtOffset(int offset) {
        offset = toChildIndex(offset);
        return ((RecyclerView) ((SaveSettingsSuccessListener) host).owner).getChildAt(offset);
    }

    /**
     * Counts every child, hidden ones included, unlike getVisibleChildCount.
     */
    public int getChildCount2() {
        return ((RecyclerView) ((SaveSettingsSuccessListener) host).owner).getChildCount();
    }

    /**
     * A negative offset appends at the end; otherwise the visible offset is translated, and the
     * hidden bit is inserted at that raw index before the view is reattached.
     */
    public void attachViewToParent(View child, int offset, ViewGroup.LayoutParams layoutParams, boolean hidden) {
        RecyclerView recyclerView = (RecyclerView) ((SaveSettingsSuccessListener) host).owner;
        if (offset < 0) offset = recyclerView.getChildCount();
        else offset = toChildIndex(offset);
        ((GoogleLoginListener) state).insert(offset, hidden);

        if (hidden) hideView(child);

        d0_2 viewHolder = RecyclerView.P(child);
        if (viewHolder != null) {
            if (!viewHolder.l() && !viewHolder.q()) {
                throw new IllegalArgumentException(ErrorMessages.build(recyclerView, new StringBuilder("Called attach on a child which is not detached: ").append(viewHolder)));
            }
            if (RecyclerView.B0) {
                Log.d("RecyclerView", "reAttach " + viewHolder);
            }
            // ANDing with -257 clears only the 256 flag that detachViewAt set, marking the holder
            // attached again.
            viewHolder.j &= -257;
        } else if (RecyclerView.A0) {
            throw new IllegalArgumentException(ErrorMessages.build(recyclerView, new StringBuilder("No ViewHolder found for child: ").append(child).append(", index: ").append(offset)));
        }
        RecyclerView.a(recyclerView, child, offset, layoutParams);
    }

    /**
     * Adds a new child at the translated index, records its hidden bit, and lets the adapter see
     * the holder through g.
     */
    public void attachView(View child, int index, boolean hidden) {
        RecyclerView recyclerView = (RecyclerView) ((SaveSettingsSuccessListener) host).owner;
        if (index < 0) index = recyclerView.getChildCount();
        else index = toChildIndex(index);
        ((GoogleLoginListener) state).insert(index, hidden);

        if (hidden) {
            hideView(child);
        }

        recyclerView.addView(child, index);
        d0_2 viewHolder = RecyclerView.P(child);
        androidx.recyclerview.widget.D_2 adapter = recyclerView.m;
        if (!(adapter == null || viewHolder == null)) {
            adapter.g(viewHolder);
        }
        ArrayList arrayList = recyclerView.C;
        if (arrayList != null) {
            // Each registered g_2 callback requires the page's layout params to be -1
            // (match_parent) in both width and height, and throws otherwise.
            for (int i2 = arrayList.size() - 1; i2 >= 0; i2--) {
                g_2 callback = (g_2) recyclerView.C.get(i2);
                callback.getClass();
                ViewGroup.MarginLayoutParams marginLayoutParams = (M_2) child.getLayoutParams();
                if (marginLayoutParams.width != -1 || marginLayoutParams.height != -1) {
                    throw new IllegalStateException("Pages must fill the whole ViewPager2 (use match_parent)");
                }
            }
        }
    }
    
    /**
     * Finds the raw index by repeated correction: with children 0 to 4 and raw 1 hidden, index 2
     * starts at offset 2 with 1 hidden before it, so diff is 1 and offset becomes 3; at 3 diff is
     * 0 and 3 is not hidden, so 3 is returned.
     */
    public int toChildIndex(int index) {
        if (index >= 0) {
            final int limit = ((RecyclerView) ((SaveSettingsSuccessListener) host).owner).getChildCount();
            int offset = index; // candidate position among all children
            while (offset < limit) {
                int hiddenCount = ((GoogleLoginListener) state).countSetBefore(offset); // hidden views before offset
                int diff = index - (offset - hiddenCount); // distance still missing among visible views
                if (diff == 0) {
                    while (((GoogleLoginListener) state).isSet(offset)) offset++; // skip hidden
                    return offset;
                } else {
                    offset += diff;
                }
            }
        }
        // A negative index, or one past the last visible child, returns -1.
        return -1;
    }

	/**
	 * The view's current accessibility importance is saved in p (q when it is not -1), and 4 is
	 * applied now, or deferred through q and u0 while S() is true.
	 */
	public void hideView(View child) {
        ((ArrayList) billingClient).add(child);
        d0_2 viewHolder = RecyclerView.P(child);
        if (viewHolder != null) {
            viewHolder.p = viewHolder.q != -1 ? viewHolder.q : ResponseListener.getImportantForAccessibility(viewHolder.a);
            RecyclerView recyclerView = (RecyclerView) ((SaveSettingsSuccessListener) host).owner;
            if (recyclerView.S()) {
                viewHolder.q = 4;
                recyclerView.u0.add(viewHolder);
            } else {
                ResponseListener.setImportantForAccessibility(viewHolder.a, 4);
            }
        }
    }

	public void unhideView(View child) {
        // Only a view in the hidden list is restored; its saved importance is applied or deferred
        // the same way as in hideView, and p is reset to 0.
        if (((ArrayList) billingClient).remove(child)) {
            d0_2 viewHolder = RecyclerView.P(child);
            if (viewHolder != null) {
                int viewState = viewHolder.p;
                RecyclerView recyclerView = (RecyclerView) ((SaveSettingsSuccessListener) host).owner;
                if (recyclerView.S()) {
                    viewHolder.q = viewState;
                    recyclerView.u0.add(viewHolder);
                } else {
                    ResponseListener.setImportantForAccessibility(viewHolder.a, viewState);
                }
                viewHolder.p = 0;
            }
        }
    }
}
