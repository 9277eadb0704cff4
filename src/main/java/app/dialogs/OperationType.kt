package app.dialogs

/** What a chosen destination folder is for. */
enum class OperationType { Copy, Move, Extract }
