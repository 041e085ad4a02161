package com.norvobex.common;

import android.text.TextUtils;

import com.norvobex.common.entity.Comment;
import com.norvobex.common.entity.Status;

/**
 * Post-processing of freshly parsed circle entities: plain-text sources, the three sizes of each
 * picture URL, and the kind of a post's single picture.
 */
public class FillContentHelper {

    /**
     * The server sends the source as an HTML link (&lt;a href="…"&gt;name&lt;/a&gt;); keep the link
     * text. A source without a tag stays as it is.
     */
    public static void setSource(Status status) {
        status.source = linkText(status.source);
    }

    public static void setSource(Comment comment) {
        comment.source = linkText(comment.source);
    }

    /**
     * Takes the text between the first '>' and the next "</". For <a href="x">App</a> this gives
     * "App". Null, empty or tagless input comes back unchanged.
     */
    private static String linkText(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        int start = source.indexOf('>');
        // The search starts after '>' so the closing tag is found, not an earlier '<'.
        int end = source.indexOf("</", start + 1);
        if (start < 0 || end < 0) {
            return source;
        }
        return source.substring(start + 1, end);
    }

    /**
     * Each pic_urls entry is a thumbnail URL; the middle and original sizes sit at the same path
     * under "bmiddle" and "large" instead of "thumbnail".
     */
    public static void setImgUrl(Status status) {
        // Cleared first so calling this again does not duplicate entries. The three lists must not
        // be null.
        status.thumbnail_pic_urls.clear();
        status.bmiddle_pic_urls.clear();
        status.origin_pic_urls.clear();
        if (status.pic_urls == null) {
            return;
        }
        for (Status.PicUrl pic : status.pic_urls) {
            String url = pic.thumbnail_pic;
            if (TextUtils.isEmpty(url)) {
                // Empty thumbnails are skipped in all three lists, so equal indices stay the same
                // picture.
                continue;
            }
            status.thumbnail_pic_urls.add(url);
            // replace changes every occurrence of "thumbnail" in the URL: .../thumbnail/a.jpg
            // becomes .../bmiddle/a.jpg.
            status.bmiddle_pic_urls.add(url.replace("thumbnail", "bmiddle"));
            status.origin_pic_urls.add(url.replace("thumbnail", "large"));
        }
    }

    /**
     * Only a post with exactly one picture gets a type: "gif" for an animated picture, "normal"
     * otherwise.
     */
    public static void setSingleImgSizeType(Status status) {
        // Zero, several or an empty thumbnail URL all give null.
        if (status.pic_urls == null || status.pic_urls.size() != 1
                || TextUtils.isEmpty(status.pic_urls.get(0).thumbnail_pic)) {
            status.singleImgSizeType = null;
            return;
        }
        // Only the thumbnail URL's ending is checked, case-insensitively: a.GIF gives "gif".
        status.singleImgSizeType = status.pic_urls.get(0).thumbnail_pic.toLowerCase().endsWith(".gif")
                ? "gif" : "normal";
    }
}
