/*
 * Holds the views of one native ad row built on the ironSource LevelPlay classes. The constructor
 * assigns none of the fields, so they stay null until the code that creates the holder sets each
 * one before the ad is bound.
 */
package app.chat;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView;
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout;

public class AdViewHolder extends RecyclerView.ViewHolder {
    // 광고 컴포넌트들을 ViewHolder에 저장
    public LevelPlayMediaView mediaView;    // 미디어(이미지/비디오)
    public Button callToActionButton;       // 클릭 유도 버튼
    public ImageView iconView;              // 광고 아이콘
    public TextView titleText;              // 광고 제목
    public TextView bodyText;               // 광고 본문
    public NativeAdLayout nativeAdLayout;   // 광고 전체 레이아웃

    public AdViewHolder(View itemView) {
        super(itemView);

    }
}
