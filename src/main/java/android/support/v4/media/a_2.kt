/*
 * One Parcelable.Creator class rebuilds many parcelled types, and the constructor's type number
 * picks which type createFromParcel reads and which element type newArray allocates. Both when
 * blocks must keep the same number-to-type table, and any number above 28 falls through to
 * PictureFrame in both. Most branches hand the parcel to the target type's own Parcel constructor,
 * which then owns the read order. A few branches read fields here, so their read order must match
 * the order in which the fields were written.
 */
package android.support.v4.media

import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.os.ResultReceiver
import android.util.SparseBooleanArray
import android.util.SparseIntArray
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.media3.extractor.metadata.dvbsi.AppInfoTable
import androidx.media3.extractor.metadata.emsg.EventMessage
import androidx.media3.extractor.metadata.flac.PictureFrame
import androidx.versionedparcelable.ParcelImpl
import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.AuthenticationTokenClaims
import com.facebook.AuthenticationTokenHeader
import com.facebook.FacebookRequestError
import com.facebook.GraphRequest.ParcelableResourceWithMimeType
import com.facebook.Profile
import com.google.android.material.internal.ParcelableSparseBooleanArray
import com.google.android.material.internal.ParcelableSparseIntArray
import com.linecorp.linesdk.LineAccessToken
import com.linecorp.linesdk.LineApiError
import com.linecorp.linesdk.LineCredential
import com.linecorp.linesdk.LineFriendProfile
import com.linecorp.linesdk.LineGroup
import com.linecorp.linesdk.LineIdToken
import com.linecorp.linesdk.LineProfile
import com.linecorp.linesdk.auth.LineAuthenticationConfig
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginResult
import com.linecorp.linesdk.internal.pkce.PKCECode

/**
 * Each instance serves exactly one type, fixed for its lifetime by type.
 */
class a_2(val type: Int) : Parcelable.Creator<Any?> {
	override fun createFromParcel(input: Parcel): Any? {
		when (type) {

			// Converts a platform MediaDescription into MediaDescriptionCompat and returns null
			// when the platform creator yields null.
			0 -> {
				val mediaDescription: MediaDescription? =
					MediaDescription.CREATOR.createFromParcel(input)
				return if (mediaDescription != null) {
					val mediaId: String? = mediaDescription.mediaId
					val title: CharSequence? = mediaDescription.title
					val subtitle: CharSequence? = mediaDescription.subtitle
					val descriptionText: CharSequence? = mediaDescription.description
					val iconBitmap: Bitmap? = mediaDescription.iconBitmap
					val iconUri: Uri? = mediaDescription.iconUri
					var extras: Bundle? = mediaDescription.extras
					if (extras != null) {
						extras = MediaSessionCompat.unparcelWithClassLoader(extras)
					}
					val mediaUri: Uri? = if (extras != null) {
						extras.getParcelable<Parcelable>("android.support.v4.media.description.MEDIA_URI") as Uri?
					} else {
						null
					}
					// the media URI travels inside the extras; strip it back out
					if (extras != null && mediaUri != null) {
						if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
							&& extras.size() == 2) {
							extras = null
						} else {
							extras.remove("android.support.v4.media.description.MEDIA_URI")
							extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
						}
					}
					// The description's own media URI is consulted only when the extras carried no URI.
					val resolvedMediaUri: Uri? = mediaUri ?: mediaDescription.mediaUri
					val descriptionCompat = MediaDescriptionCompat(
						mediaId,
						title,
						subtitle,
						descriptionText,
						iconBitmap,
						iconUri,
						extras,
						resolvedMediaUri
					)
					// The source MediaDescription is kept in the result's private mDescriptionFwk.
					MediaDescriptionCompat::class.java.getDeclaredField("mDescriptionFwk").apply { isAccessible = true }.set(descriptionCompat, mediaDescription)
					descriptionCompat
				} else {
					null
				}
			}

			1 -> {
				return MediaMetadataCompat(input)
			}

			2 -> {
				// The style is read before the value, which is the order the writer must use.
				val ratingStyle = input.readInt()
				val rating = input.readFloat()
				return RatingCompat(ratingStyle, rating)
			}

			3 -> {
				return ActivityResult.CREATOR.createFromParcel(input)
			}

			4 -> {
				// The `!!` throws NullPointerException if the parcel held a null sender, while the
				// fill intent may be null.
				val intentSender =
					input.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!
				val fillIntent = input.readParcelable<Intent>(Intent::class.java.classLoader)
				val flagsMask = input.readInt()
				val flagsValues = input.readInt()
				return IntentSenderRequest.Builder(intentSender).setFillInIntent(fillIntent).setFlags(flagsValues, flagsMask).build()
			}

			5 -> {
				// The receiver's own creator reads the binder and wraps it as the remote receiver.
				return ResultReceiver.CREATOR.createFromParcel(input)
			}

			6 -> {
				return AccessToken(input)
			}

			7 -> {
				return AuthenticationToken(input)
			}

			8 -> {
				return AuthenticationTokenClaims(input)
			}

			9 -> {
				return AuthenticationTokenHeader(input)
			}

			10 -> {
				// The fields are read as three ints followed by four strings, and that order must
				// match the writer; the last three constructor arguments are fixed to null, null
				// and false.
				val httpStatusCode = input.readInt()
				val errorCode = input.readInt()
				val subErrorCode = input.readInt()
				val errorType = input.readString()
				val errorMessage = input.readString()
				val errorUserTitle = input.readString()
				val errorUserMessage = input.readString()
				return FacebookRequestError(
					httpStatusCode,
					errorCode,
					subErrorCode,
					errorType,
					errorMessage,
					errorUserTitle,
					errorUserMessage,
					null,
					null,
					false
				)
			}

			11 -> {
				return ParcelableResourceWithMimeType<Parcelable?>(input)
			}

			12 -> {
				return Profile(input)
			}

			13 -> {
				// The count comes first, then the key array, then the value array. readIntArray
				// and readBooleanArray throw RuntimeException when the stored length differs from
				// size. Example: size 2, keys [3, 7], values [true, false] gives {3: true, 7:
				// false}, and size 0 gives an empty array.
				val size = input.readInt()
				val array: SparseBooleanArray = ParcelableSparseBooleanArray(size)
				val keys = IntArray(size)
				val values = BooleanArray(size)
				input.readIntArray(keys)
				input.readBooleanArray(values)
				for (i in 0 until size) {
					array.put(keys[i], values[i])
				}
				return array
			}

			14 -> {
				// This follows the same layout as type 13 with int values. Example: size 1, keys
				// [4], values [9] gives {4: 9}.
				val size = input.readInt()
				val array: SparseIntArray = ParcelableSparseIntArray(size)
				val keys = IntArray(size)
				val values = IntArray(size)
				input.readIntArray(keys)
				input.readIntArray(values)
				for (i in 0 until size) {
					array.put(keys[i], values[i])
				}
				return array
			}

			15 -> {
				return LineAccessToken(input)
			}

			16 -> {
				return LineApiError(input)
			}

			17 -> {
				return LineCredential(input)
			}

			18 -> {
				return LineFriendProfile(input)
			}

			19 -> {
				return LineGroup(input)
			}

			20 -> {
				return LineIdToken(input)
			}

			21 -> {
				return LineProfile(input)
			}

			22 -> {
				return ParcelImpl.CREATOR.createFromParcel(input)
			}

			23 -> {
				return LineAuthenticationConfig(input)
			}

			24 -> {
				return LineAuthenticationParams(input)
			}

			25 -> {
				return LineLoginResult(input)
			}

			26 -> {
				// The id is read before the control code even though the constructor takes the
				// code first. The `!!` throws on a null id.
				val id = input.readString()!!
				val controlCode = input.readInt()
				return AppInfoTable(controlCode, id)
			}

			27 -> {
				return PKCECode(input)
			}

			28 -> {
				return EventMessage.CREATOR.createFromParcel(input)
			}

			else -> {
				// Every type outside 0 to 28 lands here, including negative numbers.
				return PictureFrame.CREATOR.createFromParcel(input)
			}

		}
	}

	/**
	 * Returns an array of nulls of the requested size, and its element type must mirror the type
	 * read by createFromParcel for the same number.
	 */
	override fun newArray(size: Int): Array<out Any?> {
        when (type) {

            0 -> return arrayOfNulls<MediaDescriptionCompat>(size)

            1 -> return arrayOfNulls<MediaMetadataCompat>(size)

            2 -> return arrayOfNulls<RatingCompat>(size)

            3 -> return arrayOfNulls<ActivityResult>(size)

            4 -> return arrayOfNulls<IntentSenderRequest>(size)

            5 -> return arrayOfNulls<ResultReceiver>(size)

            6 -> return arrayOfNulls<AccessToken>(size)

            7 -> return arrayOfNulls<AuthenticationToken>(size)

            8 -> return arrayOfNulls<AuthenticationTokenClaims>(size)

            9 -> return arrayOfNulls<AuthenticationTokenHeader>(size)

            10 -> return arrayOfNulls<FacebookRequestError>(size)

            11 -> return arrayOfNulls<ParcelableResourceWithMimeType<*>>(size)

            12 -> return arrayOfNulls<Profile>(size)

            13 -> return arrayOfNulls<ParcelableSparseBooleanArray>(size)

            14 -> return arrayOfNulls<ParcelableSparseIntArray>(size)

            15 -> return arrayOfNulls<LineAccessToken>(size)

            16 -> return arrayOfNulls<LineApiError>(size)

            17 -> return arrayOfNulls<LineCredential>(size)

            18 -> return arrayOfNulls<LineFriendProfile>(size)

            19 -> return arrayOfNulls<LineGroup>(size)

            20 -> return arrayOfNulls<LineIdToken>(size)

            21 -> return arrayOfNulls<LineProfile>(size)

            22 -> return arrayOfNulls<ParcelImpl>(size)

            23 -> return arrayOfNulls<LineAuthenticationConfig>(size)

            24 -> return arrayOfNulls<LineAuthenticationParams>(size)

            25 -> return arrayOfNulls<LineLoginResult>(size)

            26 -> return arrayOfNulls<AppInfoTable>(size)

            27 -> return arrayOfNulls<PKCECode>(size)

            28 -> return arrayOfNulls<EventMessage>(size)

        }
		// This mirrors the default branch of createFromParcel, so unknown numbers get PictureFrame
		// arrays.
		return arrayOfNulls<PictureFrame>(size)
	}
}
