/*
 * Holder for a native ad row. It looks up the ad layout and its title, body, call-to-action, icon
 * and media views once, so binding does not search the view tree again.
 */
package ads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView;
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {

	public final NativeAdLayout adLayout;
	public final TextView titleView;
	public final TextView bodyView;
	public final Button callToActionButton;
	public final ImageView iconView;
	/**
	 * findViewById returns null when the layout has no such view. Only this field is marked
	 * nullable, and the binding code checks it before use.
	 */
	@Nullable
	public final LevelPlayMediaView mediaView;

	public NativeAdViewHolder(@NonNull View itemView) {
		super(itemView);
		adLayout = itemView.findViewById(2131362674);
		titleView = itemView.findViewById(2131361919);
		bodyView = itemView.findViewById(2131361914);
		callToActionButton = itemView.findViewById(2131361915);
		iconView = itemView.findViewById(2131361916);
		mediaView = itemView.findViewById(2131361918);
	}
}
