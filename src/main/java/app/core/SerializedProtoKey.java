package app.core;

import okio.ByteString;

/**
 * A key serialized as a protocol buffer: its type URL, the encoded key, its output prefix and the id
 * it must carry (null for none).
 */
public final class SerializedProtoKey implements KeySerialization {
    public final String typeUrl;
    public final ByteString value;
    public final PrefixKind prefixKind;
    public final Integer idRequirement;

    public SerializedProtoKey(String typeUrl, ByteString value, PrefixKind prefixKind, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.prefixKind = prefixKind;
        this.idRequirement = idRequirement;
    }
}
