/*
 * Runnable posted after the video feed's playing position moved. Kind 4 redraws the row that was
 * current before and the row that is current now, so the old one pauses and the new one starts
 * when VideoAdapter binds them again.
 */
package app.tasks2;

import video.VideoAdapter;

public final class PositionUpdateTask implements Runnable {
    public final int kind;
    public final VideoAdapter adapter;
    public final int oldPosition;

    public PositionUpdateTask(VideoAdapter adapter, int oldPosition, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.oldPosition = oldPosition;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                // -1 means no row was current yet, so there is no old row to redraw.
                if (oldPosition >= 0) {
                    adapter.notifyItemChanged(oldPosition);
                }
                adapter.notifyItemChanged(adapter.currentPosition);
                break;
        }
    }
}
