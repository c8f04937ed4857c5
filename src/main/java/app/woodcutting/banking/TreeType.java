/*
 * Each tree the plug-in can chop, with the item id of its logs and the name that its tree objects
 * and logs share.
 */
package app.woodcutting.banking;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum TreeType {
    TEAK(6333, "Teak"),
    MAHOGANY(6332, "Mahogany"),
    REDWOOD(19669, "Redwood");

    private final int itemId;
    private final String treeName;
}
