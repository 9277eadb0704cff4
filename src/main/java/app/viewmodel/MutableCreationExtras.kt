/*
 * Creation extras that start as a copy of another set's entries.
 */
package app.viewmodel

public class MutableCreationExtras(initialExtras: CreationExtras = CreationExtras.Empty) :
    CreationExtras() {

    init {
        this.map.putAll(initialExtras.map)
    }

}
