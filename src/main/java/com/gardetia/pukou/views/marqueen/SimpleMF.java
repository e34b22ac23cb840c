/*
 * Marquee factory that turns each CharSequence item into a plain TextView showing that text, built
 * with the context held by MarqueeFactory.
 */
package com.gardetia.pukou.views.marqueen;

import android.content.Context;
import android.widget.TextView;

public class SimpleMF<E extends CharSequence> extends MarqueeFactory<TextView, E> {
    public SimpleMF(Context context) {
        super(context);
    }

    @Override
    public TextView generateMarqueeItemView(E data) {
        TextView marqueeView = new TextView(mContext);
        marqueeView.setText(data);
        return marqueeView;
    }
}
