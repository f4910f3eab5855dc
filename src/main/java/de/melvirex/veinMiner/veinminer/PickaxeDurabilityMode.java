/*
 * Two settings for how vein mining wears down a pickaxe. Each carries a readable description of
 * its effect.
 */
package de.melvirex.veinMiner.veinminer;

public enum PickaxeDurabilityMode {
    DEFAULT("Only the ore mined of the vein will reduce the durability"),
    PER_ORE("Every single ore in the vein will reduce the durability")
    ;


    private final String description;

    PickaxeDurabilityMode(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
