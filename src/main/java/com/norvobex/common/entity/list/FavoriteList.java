/*
 * Parses a JSON favorites response into a FavoriteList with Gson. It then applies
 * FillContentHelper's single-image-size, source and image-URL setters to each favorite's status,
 * and to its retweeted status when one is present. Unlike a comment, the favorite object itself is
 * not passed to setSource. Null or empty input yields null.
 */
package com.norvobex.common.entity.list;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvobex.common.FillContentHelper;
import com.norvobex.common.entity.Favorite;

import java.util.ArrayList;

public class FavoriteList {

    public ArrayList<Favorite> favorites;
    public int total_number;

    public static FavoriteList parse(String jsonData) {
        FavoriteList favoriteList = null;
        if (!TextUtils.isEmpty(jsonData)) {
            favoriteList = new Gson().fromJson(jsonData, FavoriteList.class);
            for (Favorite favorite : favoriteList.favorites) {

                FillContentHelper.setSingleImgSizeType(favorite.status);
                FillContentHelper.setSource(favorite.status);
                FillContentHelper.setImgUrl(favorite.status);

                // The retweet is the only null-checked level, so the favorites list and each
                // status are expected in the response.
                if (favorite.status.retweeted_status != null) {
                    FillContentHelper.setSingleImgSizeType(favorite.status.retweeted_status);
                    FillContentHelper.setSource(favorite.status.retweeted_status);
                    FillContentHelper.setImgUrl(favorite.status.retweeted_status);
                }
            }
        }
        return favoriteList;
    }


}
