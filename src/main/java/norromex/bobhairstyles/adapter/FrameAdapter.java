/*
 * Feeds a fixed array of bitmaps to a RecyclerView. Each row is inflated from the layout id given
 * to the constructor, shows the bitmap at its position and replays the animation id each time it
 * is bound. The listener from setClick is read when a tap happens, so it may be set after the rows
 * exist, but it must be set before any row is tapped.
 */
package norromex.bobhairstyles.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import norromex.bobhairstyles.R;

/**
 * Shows the frames, one itemLayout each (an image view id_rv_img), playing itemAnim as each is
 * bound. A tap reports the frame's position.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

    public interface OnClickListener {
        void onClickFrame(int position);
    }

    private final Context context;
    private final Bitmap[] frames;
    private final int itemLayout, itemAnim;
    private OnClickListener click;

    public FrameAdapter(Context context, Bitmap[] frames, int itemLayout, int itemAnim) {
        this.context = context;
        this.frames = frames;
        this.itemLayout = itemLayout;
        this.itemAnim = itemAnim;
    }

    public void setClick(OnClickListener click) {
        this.click = click;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false));
        // The position is asked for when the tap happens rather than captured here, so a recycled
        // row reports the position it shows now.
        holder.itemView.setOnClickListener(view -> click.onClickFrame(holder.getBindingAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.image.setImageBitmap(frames[position]);
        // The animation is loaded and started on each bind, so a row animates again whenever it
        // scrolls back into view.
        holder.itemView.startAnimation(AnimationUtils.loadAnimation(context, itemAnim));
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }

    /**
     * Any layout used with this holder needs an ImageView with id id_rv_img. StickerAdapter reuses
     * this holder too.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.id_rv_img);
        }
    }
}
