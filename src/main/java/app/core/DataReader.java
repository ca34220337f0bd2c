package app.core;

import java.io.EOFException;

/**
 * Reads bytes from an input, with a peek position that runs ahead of the read position.
 */
public interface DataReader {
    boolean peekOptional(byte[] target, int offset, int length, boolean allowEndOfInput);

    int peekAtMost(byte[] target, int offset, int length);

    boolean readOptionalFixed(byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException;

    void readFully(byte[] target, int offset, int length);

    void peekFully(byte[] target, int offset, int length) throws EOFException;

    int skipBytes(int length);

    long getPeekPosition();

    long getLength();

    long getPosition();

    void resetPeekPosition();

    void advancePeek(int length);

    int readAtMost(byte[] target, int offset, int length);

    void skipFully(int length);
}
