/*
 * Binds a list of AppInfo entries to rows inflated from one layout, loading each icon with Glide
 * and attaching an AppClickListener that opens the app or its store page. A ViewHolder kept as the
 * row's tag holds the looked-up child views, so a recycled row skips the lookups.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalletia.gen.R;

import app.model.AppInfo;

import java.util.ArrayList;

public class AppListAdapter extends ArrayAdapter<AppInfo> {

    /**
     * Package-visible so that AppClickListener can start activities from it. The same list is also
     * passed to the ArrayAdapter superclass.
     */
    Activity activity;
    ArrayList<AppInfo> apps;

    public AppListAdapter(Activity context,
                          ArrayList<AppInfo> apps) {
        super(context, R.layout.more_app_info_view, apps);
        this.activity = context;
        this.apps = apps;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Only new rows are inflated and tagged. A recycled view already carries its ViewHolder,
        // which is read back below.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.more_app_info_view, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.layout = (LinearLayout) view.findViewById(R.id.uParentLayout);
            holder.icon = (ImageView) view.findViewById(R.id.uAppIcon);
            holder.title = (TextView) view.findViewById(R.id.uAppTitle);
            holder.description = (TextView) view.findViewById(R.id.uAppDesc);
            view.setTag(holder);
        }

        AppInfo app = apps.get(position);

        // For a null entry the row is returned unchanged, so a recycled row keeps the icon, text
        // and listener of the entry it showed before.
        if (app != null) {

            ViewHolder holder = (ViewHolder) view.getTag();
            Glide.with(activity).load(app.getIconUrl()).into(holder.icon);
            holder.title.setText(app.getTitle());
            holder.description.setText(app.getDescription());
            holder.layout.setOnClickListener(new AppClickListener(this, app));
        }
        return view;
    }

    static class ViewHolder {

        LinearLayout layout;
        ImageView icon;
        TextView title;
        TextView description;

    }
}
