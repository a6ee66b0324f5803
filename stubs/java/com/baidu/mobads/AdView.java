// Stand-in for the Baidu ads SDK's banner view (not served by any registry): an empty view that never shows an ad.
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public void destroy() {
    }
}
