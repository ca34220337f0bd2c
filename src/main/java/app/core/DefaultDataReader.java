package app.core;

/**
 * The data reader over a whole input, which can also move its peek and read positions with an
 * end-of-input allowance.
 */
public interface DefaultDataReader extends DataReader {
    void movePeek(int length, boolean allowEndOfInput);

    void skipAhead(int length, boolean allowEndOfInput);
}
