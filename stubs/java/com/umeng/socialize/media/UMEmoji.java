// Stand-in for the Umeng social SDK's emoji (animated image) media (not served by any registry): remembers its path.
package com.umeng.socialize.media;

import android.content.Context;

public class UMEmoji extends UMediaObject {
    public UMEmoji(Context context, String path) {
        super(path, 0);
    }
}
