// Replacement for the favourite button library's listener (no published library).
package com.likeanimation;

/**
 * Replacement for the favourite button library's listener (no published library): told when a
 * tap checks or unchecks a {@link FavButtonView}.
 */
public interface OnFavoriteListener {
    void onFavorite(FavButtonView view);

    void onUnfavorite(FavButtonView view);
}
