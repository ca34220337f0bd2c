package app.core;

/**
 * A parsed ChaCha20-Poly1305 key: variant, key bytes and the id it must carry (null for none).
 */
public final class ChaChaKey implements ParsedKey {
    public final ChaChaVariant variant;
    public final KeyMaterial keyMaterial;
    public final Integer idRequirement;

    public ChaChaKey(ChaChaVariant variant, KeyMaterial keyMaterial, Integer idRequirement) {
        this.variant = variant;
        this.keyMaterial = keyMaterial;
        this.idRequirement = idRequirement;
    }

    public static ChaChaKey create(ChaChaVariant variant, KeyMaterial keyMaterial, Integer idRequirement) {
        return new ChaChaKey(variant, keyMaterial, idRequirement);
    }
}
