package topics

/**
 * Request for topics made on behalf of the SDK named in [adsSdkName].
 */
class TopicsRequest(adsSdkName: String, shouldRecordObservation: Boolean) {
    /** The ads sdk name from the request.  */
    val adsSdkName: String

    /**
     * Whether the request call should record an observation.
     */
    val shouldRecordObservation: Boolean

    /**
     * Defaults to an empty SDK name with no observation recorded.
     */
    constructor(): this("", false)

    init {
        this.adsSdkName = adsSdkName
        this.shouldRecordObservation = shouldRecordObservation
    }

    /**
     * Check whether two [TopicsRequest] objects contain the same information.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        // Subclasses count as TopicsRequest too, so equality only looks at the two fields.
        if (o !is TopicsRequest) {
            return false
        }
        val topicsRequest = o as TopicsRequest
        return adsSdkName == topicsRequest.adsSdkName
                && shouldRecordObservation == topicsRequest.shouldRecordObservation
    }

    override fun hashCode(): Int {
        // 1231 and 1237 match Boolean.hashCode, so requests equal on both fields hash alike.
        return adsSdkName.hashCode() * 31 + (if (shouldRecordObservation) 1231 else 1237)
    }

    override fun toString(): String {
        return ("GetTopicsRequest: "
                + "adsSdkName="
                + adsSdkName
                + ", shouldRecordObservation="
                + shouldRecordObservation)
    }

    class Builder
}
