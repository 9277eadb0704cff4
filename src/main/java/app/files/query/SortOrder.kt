package app.files.query

/** List order; the ordinal is the stored "sizeSortNumber". */
enum class SortOrder { NEWFIRST, OLDFIRST, LARGEFIRST, SMALLFIRST, ATOZ, ZTOA }
