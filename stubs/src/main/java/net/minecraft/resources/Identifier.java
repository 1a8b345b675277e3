// Oyunun yerine geçen sade sınıf (stand-in): yalnızca istemcinin kullandığı üyeler.
package net.minecraft.resources;

public final class Identifier {
    private final String namespace, path;

    private Identifier(String namespace, String path) { this.namespace = namespace; this.path = path; }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        if (!gecerli(namespace, false) || !gecerli(path, true)) throw new IllegalArgumentException("Geçersiz kimlik: " + namespace + ":" + path);
        return new Identifier(namespace, path);
    }

    public static Identifier withDefaultNamespace(String path) { return fromNamespaceAndPath("minecraft", path); }

    public static Identifier parse(String s) {
        int i = s.indexOf(':');
        return i < 0 ? withDefaultNamespace(s) : fromNamespaceAndPath(i == 0 ? "minecraft" : s.substring(0, i), s.substring(i + 1));
    }

    public static Identifier tryParse(String s) {
        try { return parse(s); } catch (IllegalArgumentException e) { return null; }
    }

    private static boolean gecerli(String s, boolean yol) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || yol && c == '/')) return false;
        }
        return true;
    }

    public String getNamespace() { return namespace; }
    public Identifier withSuffix(String ek) { return fromNamespaceAndPath(namespace, path + ek); }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof Identifier i && namespace.equals(i.namespace) && path.equals(i.path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
}
