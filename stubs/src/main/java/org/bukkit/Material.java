/*
 * Stand-in for Bukkit's Material: only the materials that FireFreeze's config.yml names.
 */
package org.bukkit;

public enum Material {

    PACKED_ICE;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
