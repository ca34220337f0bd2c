/*
 * A message builder seeded with the default KeyFormatMessage instance; both constructors do the
 * same, and the token is ignored.
 */
package app.core;

import app.proto.BuilderToken;

public final class DefaultMessageReader extends MessageBuilder implements MessageBuilderMarker {
    public DefaultMessageReader() {
        super(KeyFormatMessage.getDefaultInstance());
    }

    public DefaultMessageReader(BuilderToken token) {
        super(KeyFormatMessage.getDefaultInstance());
    }
}
