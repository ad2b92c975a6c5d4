package app.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fields only. A subclass hands its row's item view to the protected constructor.
 */
public class LegacyItemHolder extends RecyclerView.ViewHolder {

    ImageView iconView;
    TextView titleText, subtitleText, statusText;
    TextView countText, dateText, nameText;
    LinearLayout leftLayout, rightLayout;

    protected LegacyItemHolder(View itemView) {
        super(itemView);
    }
}
