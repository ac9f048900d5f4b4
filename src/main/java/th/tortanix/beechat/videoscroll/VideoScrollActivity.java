/*
 * Shows a vertically swiped video feed in a ViewPager2, requests the feed from a server once at
 * creation, and runs a swipe-count policy for rewarded ads. onCreate builds the pager and adapter
 * over the shared videoItems list and sends a tagged Volley GET handled by VideosLoadListener. It
 * then prepares ads and picks a random ad interval, and the page callback weighs the daily count
 * from preferences and swipeCount against adInterval. The lifecycle methods pause or resume the
 * adapter's current player, and onDestroy releases it and cancels requests by REQ_TAG.
 */
package th.tortanix.beechat.videoscroll;

import androidx.core.view.WindowCompat;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.insets.SystemBarInsets;
import app.tasks2.PositionUpdateTask;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ironsource.mediationsdk.IronSource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import ads.IronSourceAds;

import th.tortanix.beechat.R;
import th.tortanix.beechat.app.App;

import video.VideosLoadListener;
import video.VideoAdapter;
import video.VideoItem;

public class VideoScrollActivity extends AppCompatActivity {

    public static final int NO_VIDEO = 0;   // ค่าตัวแปร videoId เป็น 0 แปลว่า ยังไม่มี videoId

    public ViewPager2 viewPager;  // ViewPager สำหรับเลื่อนวิดีโอ
    public VideoAdapter adapter;
    /**
     * The same list instance goes to VideoAdapter, so the adapter sees whatever is added to it.
     */
    public final ArrayList videoItems = new ArrayList();
    /**
     * Sent as the videoId query parameter, so NO_VIDEO (0) is sent when the Intent has no extra.
     */
    public int currentVideoId = NO_VIDEO; // ใช้ NO_VIDEO ก่อน
    public boolean isLoading = false;  // กันโหลดซ้ำ
    // ===== Ad Policy =====

    public int adInterval = 10;     // ทุกๆกี่สไลด์
    /**
     * Counts settled swipes that passed the daily checks; resetAdInterval sets it back to 0.
     */
    public int swipeCount = 0;              // ตัวนับสไลด์
    /**
     * Compared with the current time in the page callback; while it is 0 the 3-second gap never
     * blocks.
     */
    public long lastShownTime = 0;          // เวลาโฆษณาแสดงครั้งล่าสุด
    public final Random random = new Random();  // ตัวสุ่ม interval
    public static void logVolleyError (String tag, VolleyError error){

        // -1 marks that there is no HTTP response at all, as with a null error or a timeout.
        final int statusCode = (error != null && error.networkResponse != null)  // รหัส HTTP
                ? error.networkResponse.statusCode : -1;
        String body = null;

        // อ่านข้อความ error body แบบปลอดภัยด้วย try-catch
        try {

            // The body is decoded as UTF-8 only when raw bytes exist; otherwise it stays null and
            // the log prints null.
            if (error != null && error.networkResponse != null && error.networkResponse.data != null) body = new String(error.networkResponse.data, StandardCharsets.UTF_8);
        } catch (Exception ignored) {}
        Log.e("VideoScroll", tag + " error: status=" + statusCode + ", e=" + error + ", body=" + body);  // ลง log
    }

    // Tag ของ request ในหน้านี้ (ใช้ยกเลิกตอน onDestroy)
    private static final String REQ_TAG = "VideoScrollActivity";

    /**
     * Writes the like state into item and then the views: the count is clamped so -1 becomes 0,
     * and the icon switches between the two drawables by liked.
     */
    public static void updateSoundIcon (VideoItem item, ImageView imgSound, TextView txtLikeCount, boolean liked, int newCount){
        item.myLike = liked;
        item.likesCount = Math.max(0, newCount);
        txtLikeCount.setText(String.valueOf(item.likesCount));

        imgSound.setImageResource(liked ? R.drawable.ic_happy_box : R.drawable.ic_sad_box);
    } // อัปเดต UI ให้ตรงกับข้อมูล

    @Override
    public final void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_scroll);

        // ===== ตั้งค่าหน้าต่าง =====
        // The decor does not fit the system windows, so the pages draw behind the bars and the
        // insets below keep the content clear of them.
        boolean decorFitsSystemWindows = false;
        WindowCompat.setDecorFitsSystemWindows(getWindow(), decorFitsSystemWindows);

        // ===== ตั้งค่า insets ของหน้า =====
        SystemBarInsets.apply(
                findViewById(R.id.video_scroll_activity),   // root ของหน้า
                null,
                findViewById(R.id.viewpager)
        );

        // ===== ตั้งค่า ViewPager2 =====
        viewPager = findViewById(R.id.viewpager);  // อ้างอิง ViewPager2 จากหน้า XML
        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);  // เลื่อนขึ้น-ลง แนวตั้ง

        adapter = new VideoAdapter(this, videoItems); // สร้าง adapter
        viewPager.setAdapter(adapter);  // ผูก adapter ให้ ViewPager2

        // ตั้งค่า RecyclerView ภายในของ ViewPager2
        RecyclerView rv = (RecyclerView) viewPager.getChildAt(0);
        // getChildAt(0) is the pager's internal RecyclerView; caching 2 item views keeps
        // neighbouring pages ready without rebinding.
        if (rv != null) {
            rv.setItemViewCacheSize(2);
            rv.setHasFixedSize(true);
        }

        // === รับ videoId จาก Intent (ถ้ามี) ===
        if (getIntent().hasExtra("videoId")) {  // ตรวจว่ามี extra ชื่อ videoId ใน Intent
            // NO_VIDEO is the fallback only if the extra is not a long, since hasExtra already
            // passed.
            long extra = getIntent().getLongExtra("videoId", NO_VIDEO);  // อ่านค่าเป็น long
            // The cast keeps the low 32 bits, so a value above Integer.MAX_VALUE wraps to a
            // different id.
            currentVideoId = (int) extra;  // แปลงเป็น int (ถ้าใหญ่เกิน int ต้องพิจารณา type ใหม่)
            Log.d("VideoScroll", "start videoId=" + currentVideoId); // log ดูค่าเริ่มต้น
        }

        // === ใส่ accountId ===
        long accountId = App.getInstance().getId();  // ดึง id ของบัญชีผู้ใช้

        // === สร้าง URL + ต่อพารามิเตอร์ ===
        String url = "https://app.example/api/videoscroll/get_videos.php?videoId=" + currentVideoId + "&accountId=" + accountId;

        // === สร้าง request ยิง Volley แบบ JSONObject ===
        JsonObjectRequest request = new JsonObjectRequest(
                JsonObjectRequest.Method.GET,  // ใช้ GET
                url,
                null,
                new VideosLoadListener(this),  // ตอนสำเร็จ
                new VideosLoadListener(this)   // ตอนล้มเหลว
        );

        // onDestroy cancels by this same tag, so the response is not delivered after the activity
        // is gone.
        request.setTag(REQ_TAG);  // ใช้ Tag เดียวกับตอนยกเลิก
        // Caching is off so each open fetches a fresh feed for the current account.
        request.setShouldCache(false); // ไม่เก็บ cache

        // Each attempt times out after 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, // timeout สั้นหน่อยพอ
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // === ยิง request ผ่านคิวของแอป ===
        App.getInstance().addToRequestQueue(request);

        // === เตรียมโฆษณา IronSource ===
        IronSourceAds.initialize(this);
        // Requested early so an ad may be loaded by the time the policy allows one.
        IronSourceAds.requestInterstitial();  // ขอโหลดวิดีโอ interstitial ล่วงหน้า

        // With both flags false the interval is a plain random value from 3 to 12, and swipeCount
        // starts at 0.
        resetAdInterval(false, false);
        Log.d("AdPolicy", "currentInterval=" + adInterval);

        // The page that is selected, by a swipe or by auto-next, becomes the one that plays:
        // PositionUpdateTask redraws the old and the new row.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                int oldPosition = adapter.currentPosition;
                if (position == oldPosition) return;
                adapter.currentPosition = position;
                viewPager.post(new PositionUpdateTask(adapter, oldPosition, 4));
            }
        });

        // ViewPager2 may call onPageSelected at other times too; the SETTLING check keeps only
        // selections made while a swipe settles.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {  // ผูก callback นับการสไลด์
                   @Override
                    public void onPageSelected(int position) {  // เรียกเมื่อหน้าที่เลือกเปลี่ยน
                       // นับเฉพาะการเปลี่ยนหน้าระหว่างที่ ViewPager2 อยู่ในสถานะ SETTLING
                         if (viewPager.getScrollState() != ViewPager2.SCROLL_STATE_SETTLING) return;

                                 // ไม่ยิงถ้าครบโควตาของวันนี้แล้ว หรือจำนวนวันนี้ยังไม่ถึงเกณฑ์
                                 int dailyCount       = getDailyAdCount();
                                 int dailyLimit       = 30;
                                 int dailyRewardGoal  = 10;
                                 // Ads are considered only when today's count is from 10 to 29; a
                                 // count of 5 or 30 returns early, so the swipe is not even
                                 // counted.
                                 if (dailyCount >= dailyLimit || dailyCount < dailyRewardGoal) return;

                                 // The swipe is counted before the time-gap check, so swipes
                                 // within 3 seconds of the last ad still add up.
                                 swipeCount++;                                            // นับสไลด์
                                 // เว้นระยะอย่างน้อย 3 วินาทีจากโฆษณาครั้งล่าสุด
                                 if (System.currentTimeMillis() - lastShownTime < 3000) return;

                                 // The >= test still passes once swipeCount has gone past
                                 // adInterval.
                                 if (swipeCount >= adInterval) {                            // ถึงรอบโฆษณา
                                         Log.d("AdPolicy", "try show reward, swipeCount=" + swipeCount);
                                         IronSourceAds.showRewardedVideo(VideoScrollActivity.this);                            // ยิง reward
                                     }

                            }
            });

    }

    @Override
    public final void onDestroy(){
        if(adapter != null && adapter.currentPlayer != null){
            // The reference is cleared after release() so later code sees no player to touch.
            adapter.currentPlayer.release();
            adapter.currentPlayer = null;
        }
        // The null check guards the call when the app has no request queue.
        if(App.getInstance().getRequestQueue() != null) App.getInstance().getRequestQueue().cancelAll(REQ_TAG);
        super.onDestroy();
    } // ปล่อยทรัพยากรฝั่ง adapter

    // ====== วงจรชีวิต + IronSource ======

    @Override
    public final void onPause(){
        super.onPause();
        // IronSource expects this call on every pause of an activity that shows its ads.
        IronSource.onPause(this);   // บอก SDK ว่าแอป/แอกติวิตี “พัก”
        if (adapter != null) {
            // The paused flag is set first, and only then is the player told b0(false).
            adapter.paused = true;                   // ตั้งสถานะพักให้ adapter
            if (adapter.currentPlayer != null) adapter.currentPlayer.setPlayWhenReady(false); // พักเสียง/วิดีโอ
        }
    }

    @Override
    public final void onResume(){
        super.onResume();
        IronSource.onResume(this);  // บอก SDK ว่าแอป/แอกติวิตี “กลับมาใช้งาน”
        if (adapter != null) {
            adapter.paused = false;  // เลิกพัก
            if (adapter.currentPlayer != null) adapter.currentPlayer.setPlayWhenReady(true); // เล่น
        }
    }

    @Override
    public final void onStop(){
        super.onStop();
        if (adapter != null) {
            // Repeats the pause from onPause, so the adapter stays paused whether or not onPause
            // ran just before.
            adapter.paused = true;  // คุมสถานะ paused ใน Activity
            if (adapter.currentPlayer != null) adapter.currentPlayer.setPlayWhenReady(false); // ปุ่ม Home/สลับแอป = พักก่อน
        }
    }

     // ===== Ad policy helper =====

    public final int getDailyAdCount ()
        {SharedPreferences sp = getSharedPreferences("ad_policy_pref", MODE_PRIVATE);  // ไฟล์ pref
        int lastDay = sp.getInt("day", -1);  // วันที่บันทึกไว้ล่าสุด
        int lastCount = sp.getInt("count", 0); // จำนวนโฆษณาที่โชว์ในวันนั้น
        Calendar c = Calendar.getInstance();  // เอาเวลาปัจจุบัน
        // The key is year*1000 plus the day of the year; day-of-year is at most 366, so each day
        // gets a unique key, and day 45 ends in 045.
        int today = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);  // รหัสวันสำหรับเทียบ
        if (lastDay != today) {  // ถ้าขึ้นวันใหม่แล้ว
            // On a new day the stored count is reset to 0 and 0 is returned without waiting for
            // apply, which writes asynchronously.
            sp.edit().putInt("day", today).putInt("count", 0).apply(); // รีเซ็ต
            return 0;  // วันใหม่ คืนได้ 0
        }
        return lastCount;  // คืนจำนวนที่ยิงไปแล้ววันนี้
    }


    public final void resetAdInterval ( boolean afterShow, boolean canDouble){
        int min = 3;  // ช่วงต่ำสุด 3
        int max = 12;   // ช่วงสูงสุด 12
        // nextInt(10) gives 0 to 9, so base falls in 3..12.
        int base = min + random.nextInt(max - min + 1); // สุ่ม 3..12
        if (afterShow) base = Math.max(min, base - 2); // หลังแสดงโฆษณา ลดลง 2 แต่ไม่ต่ำกว่า min
        // With both flags set, base 7 goes to 5 and back to 7, while base 3 stays 3 and then rises
        // to 5; the clamps keep every result in 3..12.
        if (canDouble) base = Math.min(max, base + 2); // เพิ่มอีก +2 แต่ไม่เกิน max
        adInterval = base; // อัปเดตเป้าหมายรอบถัดไป
        swipeCount = 0;  // เคลียร์ตัวนับ สไลด์
        Log.d("AdPolicy", "resetInterval -> currentInterval=" + adInterval);
    }

}
