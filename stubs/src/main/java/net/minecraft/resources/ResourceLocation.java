// Stand-in for Minecraft's ResourceLocation (stubs/): a namespace:path identifier.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    /**
     * Accepts any text here, unlike Minecraft, which throws when either part has characters
     * invalid in an id.
     */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    public static ResourceLocation parse(String value) {
        ResourceLocation id = tryParse(value);
        if (id == null) throw new IllegalArgumentException("Invalid resource location: " + value);
        return id;
    }

    /** Null when the text is not a valid id; a bare word takes the minecraft namespace. */
    public static ResourceLocation tryParse(String value) {
        int colon = value.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : value.substring(0, colon);
        String path = value.substring(colon + 1);
        if (namespace.isEmpty() || !namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) return null;
        return new ResourceLocation(namespace, path);
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
