/*
 * Rewrites a tree of declaration nodes depth-first. applyPatch dispatches on the node kind, and
 * each container kind is rebuilt from a copy of its declaration. That copy's children, list items
 * or collection entries are passed back through applyPatch, and any other node is returned
 * unchanged. patchChildren flattens the one-node lists that applyPatch returns and keeps child
 * order. A node with an id anywhere in the tree throws NullPointerException, which escapes every
 * enclosing call, so no partial tree is returned.
 */
package app.patch

import adapters.ClassDecl
import adapters.CollectionDecl
import adapters.ListDecl
import adapters.Node
import adapters.RowDecl
import adapters.SectionDecl
import adapters.TableDecl
import context.PatchContext
import levels.LogLevel
import logging.Logger

public class PatchApplier(public val patch: Patch) {
    private val appliedIds = LinkedHashSet<String>()

    public fun applyPatch(node: Node, ctx: PatchContext): List<Node> {
        // Nodes carrying an id are not handled and fail here.
        if (node.identifier().id != null) {
            throw NullPointerException()
        }
        // Wrapped in a one-element list so callers can addAll the result; every branch of the when
        // yields exactly one node.
        return listOf(
            when (node) {
                is Node.Spec -> patchSpec(node.decl, ctx)
                is Node.Collection -> patchCollection(ctx, node.decl)
                is Node.ListNode -> patchList(node.decl, ctx)
                is Node.Row -> patchRow(node.decl, ctx)
                is Node.Section -> patchSection(node.decl, ctx)
                is Node.Table -> patchTable(node.decl, ctx)
                else ->  node
            }
        )
    }

    public fun patchSpec(decl: ClassDecl, ctx: PatchContext): Node.Spec {
        return Node.Spec(decl.copy(children = patchChildren(decl.children, ctx)))
    }

    public fun patchSection(decl: SectionDecl, ctx: PatchContext): Node.Section {
        return Node.Section(decl.copy(children = patchChildren(decl.children, ctx)))
    }

    public fun patchRow(decl: RowDecl, ctx: PatchContext): Node.Row {
        return Node.Row(decl.copy(children = patchChildren(decl.children, ctx)))
    }

    public fun patchTable(decl: TableDecl, ctx: PatchContext): Node.Table {
        return Node.Table(decl.copy(children = patchChildren(decl.children, ctx)))
    }

    public fun patchList(decl: ListDecl, ctx: PatchContext): Node.ListNode {
        // Items with a null node are kept as they are; an item whose node has an id throws before
        // applyPatch is reached.
        val items = decl.items.map { item ->
            item.node
                ?.identifier()?.id
                ?.let { throw NullPointerException() }
            item.node
                ?.let { applyPatch(it, ctx) }
                ?.takeIf { it.size == 1 }
                ?.let {
                    // The item is rebuilt field by field with only its node replaced; if
                    // applyPatch does not give exactly one node, the original item is kept.
                    ListDecl.Item(
                        keyType = item.keyType,
                        valueType = item.valueType,
                        node = it.first(),
                        label = item.label,
                        annotations = item.annotations
                    )
                } ?: item
        }
        return Node.ListNode(decl.copy(items = items))
    }

    public fun patchCollection(ctx: PatchContext, decl: CollectionDecl): Node.Collection {
        val entries = decl.entries.map { entry ->
            applyPatch(entry.node, ctx)
                .takeIf { it.size == 1 }
                ?.let {
                    CollectionDecl.Entry(
                        node = it.first(),
                        key = entry.key,
                        value = entry.value
                    )
                } ?: entry.also {
                    // An entry whose node is not replaced by exactly one node is logged at error
                    // level and kept unchanged.
                    Logger.log(LogLevel.ERROR)
                }
        }
        return Node.Collection(decl.copy(entries = entries))
    }

    public fun patchChildren(children: List<Node>?, ctx: PatchContext): ArrayList<Node> {
        // A null child list yields an empty list; for children [a, b] the result is [patched a,
        // patched b].
        return children
            ?.fold(arrayListOf()) { acc, c ->
                acc.apply { addAll(applyPatch(c, ctx)) }
            }
            ?: arrayListOf()
    }

}
