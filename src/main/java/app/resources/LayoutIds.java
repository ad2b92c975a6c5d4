/*
 * Holds the ad container view's resource id as a constant.
 */
package app.resources;

import com.jalletia.R;

public final class LayoutIds {
    public final static int ADS_LAYOUT = R.id.admob_view_container;
}
