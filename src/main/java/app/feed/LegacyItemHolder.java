package app.feed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Fields only. The protected constructor passes null instead of an item view.
 */
public class LegacyItemHolder extends RecyclerView.ViewHolder {

    ImageView iconView;
    TextView titleText, subtitleText, statusText;
    TextView countText, dateText, nameText;
    LinearLayout leftLayout, rightLayout;

    protected LegacyItemHolder() {
        super(null);
    }
}
