// Stand-in for the Umeng social SDK's image media (not served by any registry): remembers its resource id or path.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMediaObject {
    public UMImage(Context context, int resourceId) {
        super(null, resourceId);
    }

    public UMImage(Context context, String path) {
        super(path, 0);
    }
}
