/*
 * Loads remote images into ImageView instances through the shared auto-fitting Volley ImageLoader
 * held by IpApplication, with a drawable resource as the fallback. Each method checks the path
 * first: a null or empty path shows the default resource at once, and otherwise the request
 * listener fills the view asynchronously. The methods differ only in where the bitmap ends up: the
 * view's background, its image source, or its image source after rounding.
 */
package com.gardetia.pukou.utils;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.gardetia.hoperun.intelligenceportal.IpApplication;
import com.gardetia.hoperun.intelligenceportal.utils.ImageUtil;

public class ImgUtils {

    /**
     * Sets the result as the view background, so it is stretched to the view bounds and the
     * ImageView scale type does not apply.
     */
    public static void loadImage(final ImageView imageView, String path, final int defaultImageResId){
        if (path != null && !path.equals("")) {
            IpApplication.getInstance().getAutofitImageLoader().get(
                    path,
                    new ImageLoader.ImageListener(){

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // Volley's ImageLoader calls onResponse immediately with a null bitmap
                            // when the image is not cached, then again when it arrives; skipping
                            // null keeps the current background while waiting.
                            if(response.getBitmap() != null){
                                imageView.setBackground(new BitmapDrawable(IpApplication.getInstance().getResources(),
                                        response.getBitmap()));
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any load failure replaces the background with the default resource.
                            imageView.setBackground(ContextCompat.getDrawable(IpApplication.getInstance(), defaultImageResId));
                        }
                    }
            );
        } else
            imageView.setBackground(ContextCompat.getDrawable(IpApplication.getInstance(), defaultImageResId));
    }

    public static void loadImageSrc(final ImageView imageView, String path, final int defaultImageResId){
        if (path != null && !path.equals("")) {
            // The default resource is decoded and shown before the request starts, so the view has
            // a placeholder while waiting; a cache hit replaces it within this same call through
            // the immediate response.
            imageView.setImageBitmap(BitmapFactory.decodeResource(IpApplication.getInstance().getResources(), defaultImageResId));
            IpApplication.getInstance().getAutofitImageLoader().get(
                    path,
                    new ImageLoader.ImageListener(){
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            if(response.getBitmap() != null){
                                imageView.setImageBitmap(response.getBitmap());
                            }

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On failure the default resource is decoded again and put back in
                            // place.
                            imageView.setImageBitmap(BitmapFactory.decodeResource(IpApplication.getInstance().getResources(), defaultImageResId));
                        }
                    }
            );
        } else
            imageView.setImageBitmap(BitmapFactory.decodeResource(IpApplication.getInstance().getResources(), defaultImageResId));
    }

    /**
     * Only an empty path shows the default resource here; with a non-empty path the view keeps
     * whatever it already shows until a bitmap arrives.
     */
    public static void loadRoundImageSrc(final ImageView imageView, String path, final int defaultImageResId){
        if (path != null && !path.equals("")) {
            IpApplication.getInstance().getAutofitImageLoader().get(
                    path,
                    new ImageLoader.ImageListener(){
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            if(response.getBitmap() != null){
                                // Each delivered bitmap goes through ImageUtil.getRoundBitmap
                                // before it is set as the image source.
                                imageView.setImageBitmap(ImageUtil.getRoundBitmap(response.getBitmap()));
                            }

                        }

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }
            );
        } else
            imageView.setImageBitmap(BitmapFactory.decodeResource(IpApplication.getInstance().getResources(), defaultImageResId));
    }

}
