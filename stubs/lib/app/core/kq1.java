// Stands in for the ads SDK's (obfuscated) copy of a one-argument function.
package app.core;

public interface kq1 {
    Object apply(Object input);
}
