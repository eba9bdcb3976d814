/*
 * Follows FrameAdapter's pattern, but with the fixed layout rv_sticker_img, no bind animation and
 * FrameAdapter's own ViewHolder, so that layout must also hold an id_rv_img image view. A tap
 * calls the listener from setClick with the row's current position, read when the tap happens.
 */
package norromex.bobhairstyles.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import norromex.bobhairstyles.R;

/** Shows the stickers, one rv_sticker_img each. A tap reports the sticker's position. */
public class StickerAdapter extends RecyclerView.Adapter<FrameAdapter.ViewHolder> {

    public interface OnClickListener {
        void onClickSticker(int position);
    }

    private final Context context;
    private final Bitmap[] stickers;
    private OnClickListener click;

    public StickerAdapter(Context context, Bitmap[] stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    public void setClick(OnClickListener click) {
        this.click = click;
    }

    @NonNull
    @Override
    public FrameAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameAdapter.ViewHolder holder = new FrameAdapter.ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.rv_sticker_img, parent, false));
        holder.itemView.setOnClickListener(view -> click.onClickSticker(holder.getBindingAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FrameAdapter.ViewHolder holder, int position) {
        // Only the bitmap is set; unlike FrameAdapter, nothing animates on bind.
        holder.image.setImageBitmap(stickers[position]);
    }

    @Override
    public int getItemCount() {
        // The array is kept as given rather than copied, so its length at call time sets the row
        // count.
        return stickers.length;
    }
}
