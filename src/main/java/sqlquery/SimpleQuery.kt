/*
 * Wraps a fixed SQL string and optional positional arguments as a SqlQuery. bindTo hands the
 * arguments to ArgBinder, which binds them to the statement in order.
 */
package sqlquery

import android.annotation.SuppressLint

/**
 * Simple raw query implementation
 *
 * @param query query text
 * @param args query arguments
 */
class SimpleQuery @JvmOverloads constructor(
    private val query: String,
    private val args: Array<Any?>? = null
) : SqlQuery {
    override fun getQuery(): String = query

    override fun bindTo(statement: FileAdapter) {
        ArgBinder.bindArgs(statement, args)
    }

    object ArgBinder {

        // Binds each argument at its 1-based position according to its runtime type
        @SuppressLint("SyntheticAccessor")
        @JvmStatic
        fun bindArgs(statement: FileAdapter, args: Array<Any?>?) {
            // A null array binds nothing, and so does an empty one.
            if (args == null) return
            // Positions count from 1, so args[0] binds at index 1.
            var i = 1

            for (obj in args) {
                when (obj) {
                    // Byte, Short, Int and Boolean widen to Long, with true becoming 1L, and Float
                    // widens to Double; bindDouble takes the value before the index. Any other
                    // type, such as Char, throws at its position and leaves the earlier arguments
                    // bound.
                    null -> statement.bindNull(i)
                    is String -> statement.bindString(i, obj)
                    is Byte -> statement.bindLong(i, obj.toLong())
                    is Short -> statement.bindLong(i, obj.toLong())
                    is Int -> statement.bindLong(i, obj.toLong())
                    is Long -> statement.bindLong(i, obj)
                    is Float -> statement.bindDouble(obj.toDouble(), i)
                    is Double -> statement.bindDouble(obj, i)
                    is Boolean -> statement.bindLong(i, if (obj) 1L else 0L)
                    is ByteArray -> statement.bindBlob(i, obj)
                    else -> throw IllegalArgumentException(
                        "Cannot bind ${obj} at index $i Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                    )
                }
                // Advances after a null as well, so a null still takes up its position.
                i++
            }
        }
    }
}
