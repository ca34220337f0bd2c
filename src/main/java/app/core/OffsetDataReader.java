/*
 * Wraps another DataReader so that position, peek position and length appear shifted back by a
 * fixed offset, letting a stream that starts mid-data look as if it starts at zero. Those queries
 * subtract the offset, while reads, peeks and skips go to the delegate. Several of those calls
 * cast the delegate to DefaultDataReader, so the wrapper works fully only over that type.
 */
package app.core;

import java.io.EOFException;

public final class OffsetDataReader implements DataReader {
    public final DataReader delegate;
    public final long offset;

    public OffsetDataReader(DataReader delegate, long position) {
        this.delegate = delegate;
        // The offset may not exceed the delegate's length, so the shifted length is not negative
        // at construction. For example, length 100 with position 40 reports length 60.
        CryptoHelpers.checkArgument(delegate.getLength() >= position);
        this.offset = position;
    }

    @Override
    public final boolean peekOptional(byte[] target, int offset, int length, boolean allowEndOfInput) {
        return delegate.peekOptional(target, 0, 8, true);
    }

    @Override
    public final int peekAtMost(byte[] target, int offset, int length) {
        throw null;
    }

    @Override
    public final boolean readOptionalFixed(byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException {
        return delegate.readOptionalFixed(target, 0, 8, true);
    }

    /**
     * Requires the delegate to be a DefaultDataReader; any other reader fails with
     * ClassCastException.
     */
    @Override
    public final void readFully(byte[] target, int offset, int length) {
        ((DefaultDataReader) delegate).peekOptional(target, offset, length, false);
    }

    @Override
    public final void peekFully(byte[] target, int offset, int length) throws EOFException {
        ((DefaultDataReader) delegate).readOptionalFixed(target, offset, length, false);
    }

    @Override
    public final int skipBytes(int length) {
        throw null;
    }

    /**
     * Shifted view: with offset 40 and a delegate peek position of 55, this reports 15.
     */
    @Override
    public final long getPeekPosition() {
        return delegate.getPeekPosition() - offset;
    }

    @Override
    public final long getLength() {
        return delegate.getLength() - offset;
    }

    /**
     * Same shift as the peek position: delegate position 40 with offset 40 reads as 0.
     */
    @Override
    public final long getPosition() {
        return delegate.getPosition() - offset;
    }

    @Override
    public final void resetPeekPosition() {
        delegate.resetPeekPosition();
    }

    /**
     * Also casts the delegate to DefaultDataReader, passing false as the second argument of
     * movePeek.
     */
    @Override
    public final void advancePeek(int length) {
        ((DefaultDataReader) delegate).movePeek(length, false);
    }

    @Override
    public final int readAtMost(byte[] target, int offset, int length) {
        return delegate.readAtMost(target, offset, length);
    }

    @Override
    public final void skipFully(int length) {
        ((DefaultDataReader) delegate).skipAhead(length, false);
    }
}
