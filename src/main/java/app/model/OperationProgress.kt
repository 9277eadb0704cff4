package app.model

/** Progress of a running file operation, as the progress dialogs show it. */
data class OperationProgress(
    var sourcePath: String = "",
    var destinationPath: String = "",
    var fileSize: String = "",
    var percentage: Int = 0,
    var transferSpeed: String = "0",
    var processedFiles: Int = 0,
    var totalFiles: Int = 0,
    var processedBytes: Long = 0,
    var totalBytes: Long = 0
)
