/*
 * Six comparators over ApplicationModel. The descending ones swap the operands instead of negating
 * the result, so two equal values still compare as 0.
 */
package apps

import app.model.ApplicationModel

// The app list orders, numbered as the "sizeSortNumber" preference stores them.

/** 0: newest first. */
class SortComparator0 : Comparator<ApplicationModel> {
    /**
     * Example: lastModified values 200 (a) and 100 (b) give 100.compareTo(200) = -1, so the newer
     * app sorts first.
     */
    override fun compare(a: ApplicationModel, b: ApplicationModel) = b.lastModified.compareTo(a.lastModified)
}

/** 1: oldest first. */
class SortComparator1 : Comparator<ApplicationModel> {
    override fun compare(a: ApplicationModel, b: ApplicationModel) = a.lastModified.compareTo(b.lastModified)
}

/** 2: largest first. */
class SortComparator2 : Comparator<ApplicationModel> {
    override fun compare(a: ApplicationModel, b: ApplicationModel) = b.size.compareTo(a.size)
}

/** 3: smallest first. */
class SortComparator3 : Comparator<ApplicationModel> {
    override fun compare(a: ApplicationModel, b: ApplicationModel) = a.size.compareTo(b.size)
}

/** 4: name A to Z, ignoring case. */
class SortComparator4 : Comparator<ApplicationModel> {
    /**
     * With ignoreCase, "apple" and "Apple" compare as 0, so their relative order is left to the
     * sorting call.
     */
    override fun compare(a: ApplicationModel, b: ApplicationModel) = a.name.compareTo(b.name, ignoreCase = true)
}

/** 5: name Z to A, ignoring case. */
class SortComparator5 : Comparator<ApplicationModel> {
    override fun compare(a: ApplicationModel, b: ApplicationModel) = b.name.compareTo(a.name, ignoreCase = true)
}
