package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.LayoutIds;
import app.ViewIds;
import c.c.a.l;

import app.model.AppInfo;

import java.util.ArrayList;

/**
 * Binds AppInfo rows to more_app_info_view and caches each row's child views in a ViewHolder kept
 * in the view tag.
 */
public class AppListAdapter extends ArrayAdapter<AppInfo> {

    Activity activity;
    ArrayList<AppInfo> apps;

    public AppListAdapter(Activity context,
                          ArrayList<AppInfo> apps) {
        super(context, LayoutIds.more_app_info_view, apps);
        this.activity = context;
        this.apps = apps;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Child lookups happen only for newly inflated rows. Recycled rows reuse the holder stored
        // in their tag.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(LayoutIds.more_app_info_view, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.layout = (LinearLayout) view.findViewById(ViewIds.uParentLayout);
            holder.icon = (ImageView) view.findViewById(ViewIds.uAppIcon);
            holder.title = (TextView) view.findViewById(ViewIds.uAppTitle);
            holder.description = (TextView) view.findViewById(ViewIds.uAppDesc);
            view.setTag(holder);
        }

        AppInfo app = apps.get(position);

        // A null entry leaves a recycled row showing whatever it last displayed.
        if (app != null) {

            ViewHolder holder = (ViewHolder) view.getTag();
            l.a(activity).a(app.getIconUrl()).a(holder.icon);
            holder.title.setText(app.getTitle());
            holder.description.setText(app.getDescription());
            // A new listener is set on every bind, so a recycled row opens the app it now shows.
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
