package com.valdano.pv.core.widget.searchablelist

/**
 * One choice of a searchable list: the name it shows, the value (identifier) it stands for, its
 * icon, and whether it is picked. Two items are equal when their identifiers are, so the same
 * choice listed under several groups is one key of the view model's position map.
 */
class ListItem(val itemName: String?) {
    var identifier: String? = null
    var imageUrl: String? = null
    var isSelected: Boolean = false

    override fun equals(other: Any?): Boolean = other is ListItem && other.identifier == identifier

    override fun hashCode(): Int = identifier?.hashCode() ?: 0
}
