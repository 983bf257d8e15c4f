/*
 * Six list kinds: NEW, OLD and RENT, plus three LOOK_HOUSE kinds.
 */
package com.obbeza.ui.list;

public enum ListType {
    NEW, OLD, RENT, LOOK_HOUSE, OLD_LOOK_HOUSE, RENT_LOOK_HOUSE
}
