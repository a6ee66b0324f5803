// Stand-in for the Umeng social SDK's media base (not served by any registry): holds an image/emoji's path or resource id.
package com.umeng.socialize.media;

public abstract class UMediaObject {
    private final String path;
    private final int resourceId;

    UMediaObject(String path, int resourceId) {
        this.path = path;
        this.resourceId = resourceId;
    }

    /** The path or URL given to the constructor, or null when built from a resource id. */
    public String getPath() {
        return path;
    }

    /** The drawable resource id given to the constructor, or 0 when built from a path. */
    public int getResourceId() {
        return resourceId;
    }
}
