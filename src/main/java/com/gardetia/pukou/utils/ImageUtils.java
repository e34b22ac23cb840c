package com.gardetia.pukou.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide wrappers. A defaultImageResId of -1 means no placeholder or error image. Any other value
 * is used for both.
 */
public class ImageUtils {

    /**
     * 加载原始图片
     * @Title: loadImage
     * @param view  目标View
     * @param path  图片路径
     * @param defaultImageResId  默认图片
     * @param context
     * void
     */
    public static void loadImage(ImageView view, String path, int defaultImageResId, Context context) {
        // With -1, no placeholder is shown while loading, and a failed load leaves the view
        // unchanged.
        if(defaultImageResId == -1){
            RequestOptions options =  new RequestOptions();
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .into(view);
        }else{
            RequestOptions options =  new RequestOptions()
                    .placeholder(defaultImageResId)
                    .error(defaultImageResId);
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .into(view);
        }
    }

    /**
     * 加载圆型图片
     * @Title: loadRoundImage
     * @param view
     * @param path
     * @param defaultImageResId
     * @param context
     * void
     */
    public static void loadRoundImage(ImageView view, String path, int defaultImageResId, Context context) {
        // Both branches crop to a circle; only the one with a default image sets placeholder and
        // error images.
        if(defaultImageResId == -1){
            RequestOptions options =  new RequestOptions()
                    .circleCrop();
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .into(view);
        }else{
            RequestOptions options =  new RequestOptions()
                    .placeholder(defaultImageResId)
                    .error(defaultImageResId)
                    .circleCrop();
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .into(view);

        }
    }


    /**
     * 加载图片
     * @Title: loadRoundImage
     * @param view
     * @param path
     * @param defaultImageResId
     * @param context
     * void
     */
    public static void loadRoundImage(ImageView view, String path,int w ,int defaultImageResId, Context context) {
        // Neither branch applies a crop or transformation. The result matches loadImage with the
        // same arguments.
        if(defaultImageResId == -1){
            RequestOptions options = new RequestOptions()
                   ;
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .into(view);
        }else{
            RequestOptions options =  new RequestOptions()
                    .placeholder(defaultImageResId)
                    .error(defaultImageResId);
            Glide.with(context)
                    .load(path)
                    .apply(options)
                    .into(view);

        }
    }

}
