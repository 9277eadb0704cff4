package topics

import java.util.HashSet
import java.util.Objects

/**
 * Holds a list of [Topic]. Two instances are equal when their lists have the same size
 * and the same elements, in any order.
 */
class Topics(topics: List<Topic>) {
    /**
     * The topics held by this result.
     */
    val topics: List<Topic>

    init {
        // The list is kept as given, not copied.
        this.topics = topics
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is Topics) {
            return false
        }
        val topics: Topics = o as Topics
        val size: Int = this.topics.size
        // Sizes must match before the set comparison, which ignores order and counts duplicates
        // once.
        if (size != topics.topics.size) {
            return false
        }
        val topicsSet = HashSet<Topic>(this.topics)
        val otherTopicsSet = HashSet<Topic>(topics.topics)
        return topicsSet == otherTopicsSet
    }

    override fun hashCode(): Int {
        // Hashed as a set, as equals compares, so the order of the elements does not count.
        return Objects.hash(HashSet<Topic>(topics))
    }

    override fun toString(): String {
        return "Topics=" + topics
    }
}
