// Stands in for the ads SDK's (obfuscated) options type one StringSplitter constructor takes.
package app.core;

public interface da0 {
}
