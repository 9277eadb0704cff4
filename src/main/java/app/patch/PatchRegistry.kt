package app.patch

import maps.TagMap
import tags.DataTag

public class PatchRegistry {
    public val patches: TagMap<DataTag, Patch> = TagMap()

    /**
     * Returns normally only when no patch is stored for tag.
     */
    public fun assertNotRegistered(tag: DataTag, message: String) {
        // A patch already stored for the tag is not handled and fails here.
        if (patches.getOrDefault(tag, null) != null) {
            throw NullPointerException()
        }
    }
}
